/*
 * Sets the vertical gaps between rows of the home content list. Each row's top gap is chosen from
 * its own row view type and from the type of the row above it. Header and footer positions get no
 * offsets. The last row also gets extra space at the bottom.
 */
package com.app.launcher.viewpresenter.widget;

import android.graphics.Rect;
import android.view.View;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.data.table.RecommendContentInfo;

class ItemSpacingDecoration extends FocusRecyclerView.ItemDecoration {

    final HomeView homeView;

    ItemSpacingDecoration(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, FocusRecyclerView recyclerView, FocusRecyclerView.State state) {
        FocusRecyclerView.LayoutParams layoutParams = (FocusRecyclerView.LayoutParams) view.getLayoutParams();
        int position = layoutParams.getViewLayoutPosition();
        // Position 0 gets a fixed top gap and skips the adapter lookups, so the position - 1
        // lookup further down never uses a negative index.
        if (position == 0) {
            rect.top = DimenUtil.scale(90);
        } else {
            // Header and footer positions return before getItem is called, so no offsets are set
            // for them.
            if (homeView.posterAdapter.isFooterPosition(position) || homeView.posterAdapter.isHeaderPosition(position)) {
                return;
            }
            // The last row gets bottom space and still falls through to have its top gap chosen.
            if (position == homeView.posterAdapter.getItemCount() - 1) {
                rect.bottom = DimenUtil.scale(100);
            }
            RecommendContentInfo info = homeView.posterAdapter.getItem(position);
            int type = info.getRowViewType();
            // A row of type -1 gets top 77, and the row right after one gets 25. Any other row
            // gets 48 when shapeType is 2, and 32 otherwise. For example, a type 0 row below a
            // type -1 row gets 25 whatever its shapeType is.
            if (type == -1) {
                rect.top = DimenUtil.scale(77);
            } else {
                int preType = homeView.posterAdapter.getItem(position - 1).getRowViewType();
                if (preType == -1) {
                    rect.top = DimenUtil.scale(25);
                } else {
                    if (info.shapeType == 2) {
                        rect.top = DimenUtil.scale(48);
                    } else {
                        rect.top = DimenUtil.scale(32);
                    }
                }
            }
        }
    }


}
