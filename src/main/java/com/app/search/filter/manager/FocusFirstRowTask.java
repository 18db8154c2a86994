/*
 * Posted after back resets the grid to the top. It moves focus down to the head's first row and
 * clears the head widget's reset-focus flag.
 */
package com.app.search.filter.manager;

import android.view.View;

class FocusFirstRowTask implements Runnable {
    final FilterViewManager filterViewManager;

    FocusFirstRowTask(FilterViewManager filterViewManager) {
        this.filterViewManager = filterViewManager;
    }

    @Override
    public void run() {
        filterViewManager.focusManager.setFocusedView(this.filterViewManager.headWidget.getFirstRowFocusView(), View.FOCUS_DOWN);
        this.filterViewManager.headWidget.setResetFocus(false);
    }
}
