/*
 * Pauses the process-wide ImageLoader singleton while the list it listens to is being dragged or
 * is settling, and resumes it otherwise, so image loading waits until scrolling comes to rest.
 * Scroll offsets go straight to the base listener, and the base state handling runs before the
 * loader is toggled.
 */
package com.app.search.search.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

class HotScrollListener extends FocusRecyclerView.OnScrollListener {
    final SearchAllHotViewManager manager;

    HotScrollListener(SearchAllHotViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScrolled(FocusRecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Image loading pauses while dragging or settling and resumes in any other state.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }

    }
}
