/*
 * Applies the chosen category index to SearchResultViewManager. It records the title as both
 * current category and result type, scrolls to that category's first position and records a
 * pending focus there.
 */
package com.app.search.search.manager;

/**
 * Shows the selected tab's category: its first row goes to the top and is the row LEFT from the
 * tabs focuses.
 */
class CategoryLoadRunnable implements Runnable {
    final SearchResultViewManager manager;

    CategoryLoadRunnable(SearchResultViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // An index at or past the end of categoryTitles does nothing rather than throwing.
        if (manager.cateSelectedIndex >= manager.categoryTitles.size()) {
            return;
        }
        manager.currentCategory = manager.categoryTitles.get(manager.cateSelectedIndex);
        manager.resultType = manager.currentCategory;
        int position = manager.getCurrentCategoryFirstSelectedPosition(manager.cateSelectedIndex);
        manager.recyclerView.setSelectionWithOffset(position, -1);
        // Focus is not moved here; the position and the pendingCateFocus flag are left on the
        // manager.
        manager.pendingFocusPosition = position;
        manager.pendingCateFocus = true;
    }
}
