/*
 * Runs the debounced keyword search posted by the text watcher. It first reports the current
 * keywords as event 768, then either requests associate words for them or, when the text is empty,
 * sends event 256 with no data.
 */
package com.app.search.search.manager;

import com.app.search.search.parser.SearchRequests;

class SearchKeyBoardSearchTask implements Runnable {
    final SearchKeyBoardViewManager viewManager;

    SearchKeyBoardSearchTask(SearchKeyBoardViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void run() {
        viewManager.listener.onEvent(viewManager.getViewManagerId(), 768, viewManager.keywords);
        if (viewManager.keywords.length() > 0) {
            SearchRequests.requestAssociate(viewManager.keywords, viewManager.contentType,
                    viewManager.pageToken, viewManager.eventListener);
        } else {
            viewManager.listener.onEvent(viewManager.getViewManagerId(), 256, null);
        }
    }
}
