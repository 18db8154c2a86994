/*
 * Builds the web screen. initPageManager creates a WebPageManager, binds the activity to it and
 * stores the router Uri in MemoryStorage under WebPageManager.ROUTER_VALUE_KEY. initPage inflates
 * the layout and attaches one WebViewManager to the focus layout, then either restores saved state
 * or calls initViews, which reads that stored Uri.
 */
package com.app.web;

import android.os.Bundle;
import android.view.View;

import app.image.MemoryStorage;
import app.drawable.ResourceManager;

import com.app.web.manager.WebPageManager;
import com.app.web.manager.WebViewManager;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

/**
 * Hosts a single WebViewManager; the URL comes from the router Uri stored in MemoryStorage.
 */
public class WebActivity extends MedusaActivity {
    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        View view = ResourceManager.getInstance().inflateLayout(R.layout.activity_web, null, false);
        setContentView(view);
        WebViewManager webViewManager = new WebViewManager();
        // WebPageManager passes its bound activity on to this view manager when it is added, so
        // bindActivity must already have run.
        pageManager.addViewManager(webViewManager);
        webViewManager.bindView(findViewById(R.id.web_focus_manager_layout));

        // With saved state the URL comes from the bundle, not from the router Uri; initViews runs
        // only on a fresh start.
        if (savedInstanceState != null) {
            pageManager.onRevertBundle(savedInstanceState);
        } else {
            pageManager.initViews();
        }
    }

    @Override
    public void initPageManager() {
        pageManager = new WebPageManager();
        pageManager.bindActivity(getSingleActivity());
        MemoryStorage.getInstance().put(WebPageManager.ROUTER_VALUE_KEY, getRouterUri());
    }
}
