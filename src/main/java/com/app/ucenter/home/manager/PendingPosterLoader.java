package com.app.ucenter.home.manager;

import app.theme2.CollectionUtil;

import com.lib.trans.event.EventParams;

import java.util.Map;

/**
 * Loader for pending poster loaded.
 */
class PendingPosterLoader implements EventParams.EventFeedback {

    /**
     * The page manager to operate.
     */
    final UCenterPageManager pageManager;

    /**
     * The request code.
     */
    final int requestCode;

    /**
     * The extra data.
     */
    final Map extras;

    /**
     * Constructs with page manager.
     */
    PendingPosterLoader(UCenterPageManager pageManager, int requestCode, Map extras) {
        this.pageManager = pageManager;
        this.requestCode = requestCode;
        this.extras = extras;
    }

    @Override
    public <T> void onFeedback(int command, String msg, boolean success, T arg) {
        // Each feedback removes the head of pendingHistorySids and loads it, so tabs load one after
        // another. When the queue is empty and the current tab index is 1, that tab reloads with
        // scrollToTop set.
        if (CollectionUtil.isListEmpty(pageManager.pendingHistorySids)) {
            if (pageManager.tabInfo != null && 1 == pageManager.tabInfo.index) {
                pageManager.tabInfo.scrollToTop = true;
                pageManager.reloadTabs();
            }
        } else {
            String MetaData = pageManager.pendingHistorySids.remove(0);
            pageManager.loadTabPage(MetaData, requestCode, extras);
        }
    }
}
