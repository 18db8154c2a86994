/*
 * After the list has been repositioned, gives layout focus to the list's selected row.
 */
package com.app.newsetting.module.general.manager;

class FocusRunnable implements Runnable {
    final SelectionRestoreRunnable task;
    FocusRunnable (final SelectionRestoreRunnable p_task) {
        task = p_task;
    }

    @Override
    public void run() {
        task.viewManager.focusLayout.setFocusedView(task.viewManager.listView.getSelectedView(), 0);
    }
}
