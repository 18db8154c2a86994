/*
 * Adapts a PageDelegate page to a BasePageManager. initPage lets the subclass create pageManager,
 * then binds it to the page's id and cache taken from the PageRecord. Each later lifecycle hook,
 * saved-state callback and key event is passed to that manager. Every forwarding step tolerates a
 * null pageManager, so a subclass that never assigns one simply gets no-op hooks.
 */
package com.lib.control.page;

import android.os.Bundle;
import android.view.KeyEvent;

import app.page.PageCache;
import app.page.PageManager;

import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;

/**
 * 单Activity用的
 */
public abstract class PageActivity extends PageDelegate {

    protected String pageId;
    protected PageCache pageToken;

    protected BasePageManager<ViewManager> pageManager;

    public abstract void initPageManager();

    @Override
    protected void initPage(Bundle bundle) {
        // Must run first so the subclass has assigned pageManager before it is bound below;
        // create() has already read the record's bundle, so getPageRecord() is non-null here.
        initPageManager();
        pageToken = getPageRecord().cache;
        pageId = getPageRecord().pageId;
        if (pageManager != null) {
            pageManager.bindPageId(pageId);
            pageManager.bindPageToken(pageToken);
        }
    }

    @Override
    protected void onPageSaveState(Bundle outState) {
        if (pageManager != null) {
            pageManager.onSaveBundle(outState);
        }
    }

    @Override
    protected void onPageResume() {
        if (pageManager != null) {
            pageManager.onResume();
        }
    }

    @Override
    protected void onPageStart() {
        if (pageManager != null) {
            pageManager.onStart();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false, leaving the key unconsumed, when no manager was set.
        return pageManager != null && pageManager.dispatchKeyEvent(event);
    }

    @Override
    protected void onPageStop() {
        if (pageManager != null) {
            pageManager.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The delegate's own back handling runs first, then the current page is finished.
        PageManager.getInstance().finishCurrentPage();
    }

    @Override
    protected void onPagePause() {
        if (pageManager != null) {
            pageManager.onPause();
        }
    }

    @Override
    protected void onPageDestroy() {
        if (pageManager != null) {
            pageManager.onDestroy();
        }
    }

    @Override
    public String getTag() {
        // pageRecord becomes null at the end of destroy(), so later calls fall back to an empty
        // tag instead of throwing.
        if (getPageRecord() != null) {
            return getPageRecord().pageClass.getName();
        }
        return "";
    }

    public void onActivityDestroy() {
    }

    public void onActivityResume() {
    }

}
