/*
 * Page manager for the web screen that holds one view manager and forwards key events and
 * lifecycle calls to it, each after the base class's own handling. bindActivity must run before
 * addViewManager so that the activity reaches a WebViewManager. initViews reads the router Uri
 * from MemoryStorage, picks a query parameter from it and hands that to the view manager as the
 * URL.
 */
package com.app.web.manager;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.image.MemoryStorage;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;

public class WebPageManager extends BasePageManager<ViewManager> {
    public static final int VIEW_MANAGER_ID = 1;
    public static final String ROUTER_VALUE_KEY = "com.app.web.WEB_ROUTER_VALUE";

    private ViewManager viewManager = null;
    private Activity activity;

    @Override
    public void addViewManager(ViewManager... viewManagers) {
        // Only the first argument is kept, and a later call replaces it; an empty varargs call
        // throws ArrayIndexOutOfBoundsException.
        viewManager = viewManagers[0];
        if (viewManager instanceof WebViewManager) {
            ((WebViewManager) viewManager).setActivity(activity);
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return viewManager.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void initViews() {
        Uri uri = (Uri) MemoryStorage.getInstance().getValue(ROUTER_VALUE_KEY);
        String value = uri.getQueryParameter("sid");
        if (TextUtils.isEmpty(value)) {
            value = uri.getQueryParameter("linkValue");
        }
        viewManager.setData(TextUtils.isEmpty(value) ? "" : value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewManager.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        viewManager.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewManager.onResume();
    }

    @Override
    public <E> void onRevertBundle(E e) {
        super.onRevertBundle(e);
        if (viewManager != null)
            viewManager.onRevertBundle(e);
    }

    @Override
    public <E> void onSaveBundle(E e) {
        super.onSaveBundle(e);
        if (viewManager != null)
            viewManager.onSaveBundle(e);
    }

    @Override
    public void onStart() {
        super.onStart();
        viewManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        viewManager.onStop();
    }
}
