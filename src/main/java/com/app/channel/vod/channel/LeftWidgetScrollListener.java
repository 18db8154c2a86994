package com.app.channel.vod.channel;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;

/**
 * Keeps VodLeftWidget.scrolling in step with the list's scroll state.
 */
class LeftWidgetScrollListener extends FocusRecyclerView.OnScrollListener {
    final VodLeftWidget widget;

    LeftWidgetScrollListener(VodLeftWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // state 0 is idle
        widget.scrolling = (newState != 0);

    }

    @Override
    public void onScrolled(FocusRecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
