/*
 * Mirrors the list's scroll state into VodLeftWidget.scrolling, which the widget returns from
 * isScrolling. Every state other than SCROLL_STATE_IDLE counts as scrolling, and scroll offsets
 * are only passed to the base class.
 */
package com.app.channel.vod.channel;

import androidx.recyclerview.widget.RecyclerView;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;

class LeftWidgetScrollListener extends FocusRecyclerView.OnScrollListener {
    final VodLeftWidget widget;

    LeftWidgetScrollListener(VodLeftWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        widget.scrolling = (newState != RecyclerView.SCROLL_STATE_IDLE);

    }

    @Override
    public void onScrolled(FocusRecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
