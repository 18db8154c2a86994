/*
 * Adds spacing at the ends of the navi list: the first item gets a negative scaled top offset of
 * 10, pulling it up, and the last item, found against naviAdapter's item count, gets 100 of scaled
 * bottom space. With a single item only the top offset applies, since position 0 is checked first.
 */
package com.app.launcher.viewpresenter.widget;

import android.graphics.Rect;
import android.view.View;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;

class HomeItemDecoration extends FocusRecyclerView.ItemDecoration {
    final HomeView homeView;

    HomeItemDecoration(HomeView view) {
        super();
        this.homeView = view;
    }

    @Override
    public void getItemOffsets(Rect rect, View childView, FocusRecyclerView parent,
                               FocusRecyclerView.State state) {
        int position = ((FocusRecyclerView.LayoutParams) childView.getLayoutParams())
                .getViewLayoutPosition();

        if (position == 0) {
            rect.top = DimenUtil.scale(-10);
        } else if (position == homeView.naviAdapter
                .getItemCount() - 1) {
            rect.bottom = DimenUtil.scale(100);
        }
    }
}
