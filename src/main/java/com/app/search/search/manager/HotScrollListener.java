package com.app.search.search.manager;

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
        // Image loading pauses in scroll states 1 and 2 and resumes in any other state.
        if (newState != 1 && newState != 2) {
            ImageLoader.getInstance().resume();
        } else {
            ImageLoader.getInstance().pause();
        }

    }
}
