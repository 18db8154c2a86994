/*
 * Ties the shared image loader to the result list's scroll state, pausing loads during drag and
 * settle and resuming them otherwise.
 */
package com.app.search.search.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

class SearchResultScrollListener extends FocusRecyclerView.OnScrollListener {
    final SearchResultViewManager manager;

    SearchResultScrollListener(SearchResultViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        // The base class handling runs first, then the loader follows the new state.
        super.onScrollStateChanged(recyclerView, newState);
        // Posters load only while the result list is not scrolling.
        if (newState != RecyclerView.SCROLL_STATE_DRAGGING && newState != RecyclerView.SCROLL_STATE_SETTLING) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }
    }
}
