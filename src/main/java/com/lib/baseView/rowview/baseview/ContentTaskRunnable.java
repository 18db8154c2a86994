package com.lib.baseView.rowview.baseview;

/**
 * Runnable that defers to ContentListView.performContentTask.
 */
class ContentTaskRunnable implements Runnable {
    final ContentListView listView;

    ContentTaskRunnable(ContentListView contentListView) {
        listView = contentListView;
    }

    @Override
    public void run() {
        listView.performContentTask();
    }
}
