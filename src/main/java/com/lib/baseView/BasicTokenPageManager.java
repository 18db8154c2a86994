/*
 * Page manager base that keeps a page id and a PageCache token and passes both to each view
 * manager added through addViewManager, so both binds should come before that call.
 */
package com.lib.baseView;

import androidx.annotation.CallSuper;

import app.page.PageCache;

import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;

public abstract class BasicTokenPageManager<T extends ViewManager> extends BasePageManager<ViewManager> {
    public PageCache pageToken;

    @Override
    @CallSuper
    public void addViewManager(ViewManager... viewManagers) {
        if (viewManagers == null) {
            return;
        }
        // Each manager gets the values current at this moment; binding again later does not update
        // managers already added.
        for (ViewManager v : viewManagers) {
            v.bindPageId(pageId);
            v.bindPageToken(pageToken);
        }

    }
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
