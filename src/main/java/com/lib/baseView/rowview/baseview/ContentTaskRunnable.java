package com.lib.baseView.rowview.baseview;

/**
 * Resumes the content list's rows once the list is laid out again after a resume.
 */
class ContentTaskRunnable implements Runnable {
    final ContentListView listView;

    ContentTaskRunnable(ContentListView contentListView) {
        listView = contentListView;
    }

    @Override
    public void run() {
        listView.resumeRows();
    }
}
