/*
 * Turns the delayed message from the associate-word list into a search request. It reads and
 * writes shared state on the view manager: currentIndex picks what to search, words and hotRequest
 * record what was requested, and the chosen index is saved in storage. Results come back through
 * the manager's eventListener.
 */
package com.app.search.search.manager;

import android.os.Handler;
import android.os.Message;

import app.core.AppBootstrap;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.parser.SearchRequests;
import com.app.search.search.stats.SearchStats;

class AssociateWordHandler extends Handler {
    final SearchAssociateWordViewManager viewManager;

    AssociateWordHandler(SearchAssociateWordViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The request-start event is sent before either branch issues its request.
        viewManager.listener.onEvent(SearchPageManager.requestStartedId, 0, null);
        // Index 0 is the header row and searches the typed keywords as pinyin. Any other index
        // maps to items one position earlier, so index 3 requests items.get(2).title.
        if (viewManager.currentIndex == 0) {
            AppBootstrap.getStorageManager().putValue(SearchConstants.associateWordPosition, "" + 0);
            viewManager.hotRequest = false;
            viewManager.words = viewManager.keyWords;
            SearchRequests.requestPinyinResult(viewManager.keyWords, viewManager.contentType,
                    viewManager.pageToken, viewManager.eventListener);
        } else {
            AppBootstrap.getStorageManager().putValue(SearchConstants.associateWordPosition, "" + viewManager.currentIndex);
            viewManager.hotRequest = true;
            viewManager.words = viewManager.items.get(viewManager.currentIndex - 1).title;
            SearchRequests.requestChineseWords(viewManager.words, viewManager.contentType,
                    viewManager.pageToken, viewManager.eventListener);
            // Only picking a suggested word is reported as a click, paired with the original
            // keywords.
            SearchStats.reportAssociateClick(viewManager.keyWords, viewManager.words);
        }
    }
}
