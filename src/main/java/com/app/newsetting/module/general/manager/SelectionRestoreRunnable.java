/*
 * Selects focusedIndex with its scroll offset, then posts FocusRunnable so that focus moves on a
 * later message-queue pass.
 */
package com.app.newsetting.module.general.manager;

 class SelectionRestoreRunnable implements Runnable {
    final GeneralViewManager viewManager;
    SelectionRestoreRunnable(final GeneralViewManager p_viewManager) {
        viewManager = p_viewManager;
    }

    @Override
    public void run() {
        viewManager.listView.setSelectionFromTop(viewManager.focusedIndex, viewManager.getScrollOffset(viewManager.focusedIndex));
        viewManager.focusLayout.post(new FocusRunnable(this));
    }
}
