package com.app.ucenter.home.manager;

import app.theme2.CollectionUtil;

import com.lib.trans.event.EventParams;

import java.util.Map;

/**
 * Loader for the secondary list of pending tabs.
 */
class PendingTemplateLoader implements EventParams.EventFeedback {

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
    PendingTemplateLoader(UCenterPageManager pageManager, int requestCode, Map extras) {
        this.pageManager = pageManager;
        this.requestCode = requestCode;
        this.extras = extras;
    }

    @Override
    public <T> void onFeedback(int command, String msg, boolean success, T arg) {
        // pendingCollectSids drains in order. Each feedback removes the head and loads it, and
        // an empty queue ends the chain without loading anything more.
        if (CollectionUtil.isListEmpty(pageManager.pendingCollectSids)) {
            if (pageManager.tabInfo != null) {
                int index = pageManager.tabInfo.index;
            }
        } else {
            String MetaData = pageManager.pendingCollectSids.remove(0);
            pageManager.loadTabPageAsync(MetaData, requestCode, extras);
        }
    }
}
