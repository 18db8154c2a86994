/*
 * Receives the page id and token from its page manager; bindPageToken casts whatever it is given
 * to PageCache.
 */
package com.lib.baseView;

import app.page.PageCache;

import com.lib.trans.page.bus.ViewManager;

public abstract class BasicTokenViewManager extends ViewManager {
    public PageCache pageToken;
    protected String pageId;

    @Override
    public void bindPageId(String id) {
        pageId = id;
    }

    @Override
    public <E> void bindPageToken(E t) {
        pageToken = (PageCache) t;
    }
}
