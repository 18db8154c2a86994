/*
 * Ties list scrolling to the shared image loader. Loading pauses while the list is touch-scrolled
 * or flung, if pausing is enabled for that state, and resumes when scrolling goes idle or an
 * end-of-scroll callback arrives. Scroll events are passed to an optional wrapped listener after
 * the loader state is updated.
 */
package com.lib.view.widget.scroll;

import com.telvino.lib.uisdk.widget.AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageScrollListener implements AbsListView.OnScrollListener, AbsListView.OnScrollEndListener {

    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    private final AbsListView.OnScrollListener delegateScrollListener;

    /**
     * The argument order is fling, then scroll. With no delegate, scroll callbacks only affect the
     * loader.
     */
    public ImageScrollListener(boolean pauseOnFling, boolean pauseOnScroll) {
        this(pauseOnFling, pauseOnScroll, null);
    }

    public ImageScrollListener(boolean pauseOnFling, boolean pauseOnScroll, AbsListView.OnScrollListener customListener) {
        this.pauseOnFling = pauseOnFling;
        this.pauseOnScroll = pauseOnScroll;
        this.delegateScrollListener = customListener;
    }

    /**
     * Resumes regardless of the pause flags, and this callback is not forwarded to the delegate.
     */
    @Override
    public void onScrollEnd() {

        ImageLoader.getInstance().resume();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (delegateScrollListener != null) {

            delegateScrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than touch scroll and fling resumes loading, so an unknown state cannot
        // leave the loader paused.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                ImageLoader.getInstance().resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // With pauseOnScroll false, touch scrolling leaves the loader as it was, for
                // example still paused from an earlier fling.
                if (pauseOnScroll) {

                    ImageLoader.getInstance().pause();
                }
                break;
            case SCROLL_STATE_FLING:
                if (pauseOnFling) {

                    ImageLoader.getInstance().pause();
                }
                break;
            default:
                ImageLoader.getInstance().resume();
                break;
        }
        // The delegate sees the state change only after the loader has been paused or resumed.
        if (delegateScrollListener != null) {
            delegateScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
