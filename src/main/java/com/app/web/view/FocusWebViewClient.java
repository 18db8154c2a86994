/*
 * Web view client that drives the owning layout's state. A page start clears the error flag and
 * shows the spinner. A finished page marks the layout loaded, reveals the web view and hides the
 * spinner. A received error sets the error flag and logs its description.
 */
package com.app.web.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.log.LogRegistry;

class FocusWebViewClient extends WebViewClient {

    final FocusWebManagerLayout layout;

    FocusWebViewClient(FocusWebManagerLayout focusWebManagerLayout) {
        this.layout = focusWebManagerLayout;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        if (this.layout.webView == null) {
            return;
        }
        this.layout.pageLoaded = true;
        this.layout.webView.setVisibility(View.VISIBLE);
        this.layout.setLoading(false);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        if (this.layout.webView == null) {
            return;
        }
        super.onPageStarted(webView, str, bitmap);
        // Clearing hasError on each start lets a new navigation accept keys again after a failure.
        // pageLoaded is not reset here, so it stays true after the first finished page.
        this.layout.hasError = false;
        this.layout.setLoading(true);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        if (this.layout.webView == null) {
            return;
        }
        this.layout.hasError = true;
        LogRegistry.getLogger().logError("FocusWebView", "onReceivedError description=" + str);
    }
}
