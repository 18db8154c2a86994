/*
 * Runs after a restore scrolls the grid back. It turns first-focus search back on and focuses the
 * focusable view inside the grid's selected item, the one set by setSelectionFromTop.
 */
package com.app.search.filter.manager;

import android.view.View;

class FocusSelectedTask implements Runnable {
    final FilterViewManager filterViewManager;

    FocusSelectedTask(FilterViewManager filterViewManager) {
        this.filterViewManager = filterViewManager;
    }

    @Override
    public void run() {
        filterViewManager.focusManager.setFindFirstFocusEnable(true);
        View view= filterViewManager.gridView.getFocusableView(filterViewManager.gridView.getSelectedView());
        filterViewManager.focusManager.setFocusedView(view,0);
    }
}
