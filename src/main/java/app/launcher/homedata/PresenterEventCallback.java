/*
 * Base event feedback that holds a DataCallback presenter for subclasses and ignores every
 * feedback itself; FeedbackEventCallback overrides onFeedback.
 */
package app.launcher.homedata;

import com.app.launcher.viewpresenter.base.DataCallback;
import com.lib.trans.event.EventParams;

public class PresenterEventCallback implements EventParams.EventFeedback {

    public DataCallback presenter;

    public PresenterEventCallback(DataCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public <T> void onFeedback(final int eventId, final String eventName, final boolean success, T obj) {

    }
}
