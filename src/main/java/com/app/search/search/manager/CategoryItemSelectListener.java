/*
 * Debounces category-tab selection. Each selection made while the tabs hold focus records the
 * index and restarts a 200 ms timer on the manager's handler.
 */
package com.app.search.search.manager;

import android.view.View;

import com.telvino.lib.uisdk.widget.AdapterView;

/**
 * Moving through the category tabs scrolls the results to the category's first row, once the
 * tab selection has rested for a moment.
 */
class CategoryItemSelectListener implements AdapterView.OnItemSelectedListener {
    final SearchResultViewManager manager;

    CategoryItemSelectListener(SearchResultViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Selections made for a focused result (selectItem) leave the list where it is.
        if (manager.tabFocused) {
            // The index is kept on the manager, so the delayed run reads the latest selection
            // rather than this callback's position.
            manager.cateSelectedIndex = position;
            // Removing the pending run first means moving quickly across three tabs loads only the
            // last, 200 ms after the final move.
            manager.handler.removeCallbacks(manager.initRunnable);
            manager.handler.postDelayed(manager.initRunnable, 200L);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
