/*
 * Scroll listener the list always registers. On each state change it records the state, holds
 * window focus while moving, notifies the row views, pauses or resumes image loading, and updates
 * the position callbacks. It then forwards the event to any caller-supplied listener.
 */
package com.lib.baseView.rowview.baseview;

import androidx.recyclerview.widget.RecyclerView;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

class ContentListScrollListener extends FocusRecyclerView.OnScrollListener {

    final ContentListView list;

    ContentListScrollListener(ContentListView listview) {
        list = listview;
    }

    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);
        list.scrollState = scrollState;
        // Holds the window-focus lock while scrolling and releases it at idle.
        list.getFocusManagerLayout().handleWindowFocus(scrollState != RecyclerView.SCROLL_STATE_IDLE);
        list.dispatchScrollState(scrollState);
        // Image loading pauses during scrolling only when the adapter's image load mode is
        // non-zero; with mode 0 it is resumed on every state change.
        if (list.getAdapter().getScrollConfig().getImageLoadMode() != 0) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                ImageLoader.getInstance().resume();
            } else {
                ImageLoader.getInstance().pause();
            }
        } else {
            ImageLoader.getInstance().resume();
        }
        list.handleScrollState(scrollState, 0);
        if (list.userScrollListener != null) {
            list.userScrollListener.onScrollStateChanged(recyclerView, scrollState);
        }
    }

    @Override
    public void onScrolled(FocusRecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The recorded state is passed with the real dy, so handleScrollState can tell actual
        // movement from the zero-dy calls made on state changes.
        list.handleScrollState(list.scrollState, dy);
        if (list.userScrollListener != null) {
            list.userScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
