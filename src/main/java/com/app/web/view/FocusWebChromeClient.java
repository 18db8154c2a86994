/*
 * Chrome client that logs each console message from the page. It sets the owning layout's error
 * flag when the message equals one of two fixed error texts, and that flag makes
 * FocusWebManagerLayout stop passing keys to the page.
 */
package com.app.web.view;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.log.LogRegistry;

class FocusWebChromeClient extends WebChromeClient {
    final FocusWebManagerLayout layout;

    FocusWebChromeClient(FocusWebManagerLayout focusWebManagerLayout) {
        this.layout = focusWebManagerLayout;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Once the layout has no web view, returning true ends handling of the message without
        // logging it.
        if (this.layout.webView == null) {
            return true;
        }
        LogRegistry.getLogger().log("WebpageActivity.onConsoleMessage", consoleMessage.message());
        if ("Web Console: exit web page exception".equals(consoleMessage.message()) || "Exception: Android.log is undefined".equals(consoleMessage.message())) {
            this.layout.hasError = true;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
    }
}
