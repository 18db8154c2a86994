/*
 * Swaps the title bar and the tip bar as the head scrolls out of view and back into it, and fills
 * the tip bar with the current selection names.
 */
package com.app.search.filter.manager;

import android.view.View;

import com.app.search.filter.view.FilterGridView;

class HeadVisibleListener implements FilterGridView.OnHeadVisibleChangedListener {
    final FilterViewManager filterViewManager;

    HeadVisibleListener(FilterViewManager filterViewManager) {
        this.filterViewManager = filterViewManager;
    }

    @Override
    public void onVisibleChanged(boolean headScrolledAway, int keyCode) {
        // 4 is KeyEvent.KEYCODE_BACK; a change triggered by back also resets the head rows' scroll
        // positions.
        if(keyCode==4){
            filterViewManager.headWidget.resetScrollPositions();
        }

        if(headScrolledAway){
            filterViewManager.tipViews.setVisibility(View.VISIBLE);
            filterViewManager.tipTitle.setText(filterViewManager.getSelectionText());
            filterViewManager.titleViews.setVisibility(View.INVISIBLE);
        }else{
            filterViewManager.tipViews.setVisibility(View.INVISIBLE);
            filterViewManager.titleViews.setVisibility(View.VISIBLE);
        }
    }
}
