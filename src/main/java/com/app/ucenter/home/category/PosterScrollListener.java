/*
 * Keeps the right-hand title view in step with the poster grid's scroll position, and finishes the
 * return-to-top scroll that UCenterPosterViewManager.restFocus starts. It reads and clears the
 * manager's scrollPending flag and drives the manager's grid, right manager and root layout
 * directly.
 */
package com.app.ucenter.home.category;

import android.view.View;

import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;

import com.telvino.lib.uisdk.widget.AbsListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

class PosterScrollListener implements AbsListView.OnScrollListener {

    final UCenterPosterViewManager manager;

    PosterScrollListener(UCenterPosterViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleChild, int visibleChildCount, int totalChildCount) {
        // At adapter position 0, the first visible child is also child index 0. The title shows
        // only while the first row is on screen with its top below the grid's top edge; any other
        // scroll position hides it.
        View firstChild = manager.gridView.getChildAt(firstVisibleChild);
        if (firstVisibleChild == 0 && firstChild != null
            && firstChild.getTop() > 0) {
            manager.rightManager.setTitleViewState(true);
        } else {
            manager.rightManager.setTitleViewState(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // 仅在滚动停止时处理
        if (state != SCROLL_STATE_IDLE) {
            return;
        }

        if (!manager.scrollPending) {
            return;
        }
        // 修改标识
        manager.scrollPending = false;
        // Posting defers the work until the idle layout has settled. It then focuses child 0, pins
        // item 0 at the scaled 150 offset used as the grid's top padding, and makes the root
        // layout non-focusable again now that the scroll is done.
        manager.gridView.post(() -> {
            View child = manager.gridView.getChildAt(0);
            FocusManagerLayout focusManagerLayout = FocusLayoutUtil.findFocusManagerLayout(manager.gridView);
            if (manager.gridView == null || manager.gridView.getParent() == null
                || focusManagerLayout == null) {
                return;
            }
            if (child != null) {
                focusManagerLayout.setFocusedView(child, View.FOCUS_RIGHT);
            }
            manager.gridView.setSelectionFromTop(0, DimenUtil.scale(150));
            manager.rootLayout.setFocusable(false);
        });
    }
}
