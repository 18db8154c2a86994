/*
 * Lazily creates one factory that wraps a DataCallback presenter in an event feedback. On
 * feedback, a TaskData output goes to the presenter: onTableLoaded with its data and the stored
 * animated flag on success, or onElementUpdated with a result built by LauncherTaskFactory on
 * failure. Any other output is ignored.
 */
package app.launcher.homedata;

import com.app.launcher.viewpresenter.base.DataCallback;

public class PresenterCallbackFactory {
    private static PresenterCallbackFactory instance;

    public static PresenterCallbackFactory getInstance() {
        if (instance == null) {
            // The inner null check under the LauncherInitHelper.class lock keeps two racing
            // callers from each building an instance.
            synchronized (LauncherInitHelper.class) {
                if (instance == null) {
                    instance = new PresenterCallbackFactory();
                }
            }
        }
        return instance;
    }

    private PresenterCallbackFactory() {

    }

    /**
     * autoRun is stored as the animated flag that is passed to onTableLoaded.
     */
    public PresenterEventCallback createCallback(final DataCallback presenter, boolean autoRun) {
        return new FeedbackEventCallback(presenter, autoRun);
    }

    private static class FeedbackEventCallback extends PresenterEventCallback {

        boolean animated;

        public FeedbackEventCallback(final DataCallback presenter, final boolean setAutoRun) {
            super(presenter);
            this.animated = setAutoRun;
        }

        @Override
        public <T> void onFeedback(final int eventId, final String eventName, final boolean success, T obj) {
            // The base class's onFeedback has an empty body.
            super.onFeedback(eventId, eventName, success, obj);
            // The last step's output, a TaskData; none when no step ran.
            if (!(obj instanceof TaskData))
                return;
            if (!success)
                presenter.onElementUpdated(LauncherTaskFactory.getInstance().createResultFrom((TaskData) obj));
            else
                presenter.onTableLoaded(((TaskData) obj).data, animated);
        }

    }
}
