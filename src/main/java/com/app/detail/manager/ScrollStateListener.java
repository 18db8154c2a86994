package com.app.detail.manager;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

class ScrollStateListener extends FocusRecyclerView.OnScrollListener {
    final DetailMainViewManager mainManager;

    ScrollStateListener(DetailMainViewManager dmvm) {
        this.mainManager = dmvm;
    }

    /**
     * Image loading is paused in scroll states 1 and 2 and resumed in every other state, so a
     * missed resume leaves images unloaded.
     */
    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 滚动中暂停加载图片
        if(newState == 1 ||
                newState == 2) {
            ImageLoader.getInstance( ).pause();
        } else {
            ImageLoader.getInstance( ).resume();
        }
    }

    @Override
    public void onScrolled(FocusRecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
