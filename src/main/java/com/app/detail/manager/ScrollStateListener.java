package com.app.detail.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

class ScrollStateListener extends FocusRecyclerView.OnScrollListener {
    final DetailMainViewManager mainManager;

    ScrollStateListener(DetailMainViewManager dmvm) {
        this.mainManager = dmvm;
    }

    /**
     * Image loading is paused while dragging or settling and resumed in every other state, so a
     * missed resume leaves images unloaded.
     */
    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 滚动中暂停加载图片
        if(newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING) {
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
