/*
 * Binds the focus layout that holds the web view, scales the page to the screen and loads a URL
 * passed through setData. bindView must run before setData or getScale, because both use the
 * layout or context it sets. The last value given to setData is kept in url, written to a Bundle
 * on save and fed back through setData on restore.
 */
package com.app.web.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.app.web.view.FocusWebManagerLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

public class WebViewManager extends ViewManager {
    private static final String TAG = "WebViewManager";
    private static final String BUNDLE_URL_KEY = "web_bundle_url_key";
    private FocusManagerLayout rootLayout;
    private FocusWebManagerLayout webLayout;
    private Context context;
    private String url;
    private Activity activity;

    public WebViewManager() {
        setViewManagerId(WebPageManager.VIEW_MANAGER_ID);
    }

    private Point getDesignSize() {
        return new Point(1280, 720);
    }

    private Point getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        rootLayout = (FocusManagerLayout) view;
        context = rootLayout.getContext();
        webLayout = (FocusWebManagerLayout) rootLayout.findViewById(R.id.web_view);
        // The web view stays hidden until FocusWebViewClient.onPageFinished makes it visible.
        webLayout.getWebView().setVisibility(View.GONE);
        webLayout.getWebView().setInitialScale(getScale());

    }

    public Activity getActivity() {
        return activity;
    }

    // Percentage that scales the design width to the screen width.
    public int getScale() {

        Point screenSize = getScreenSize();
        Point designSize = getDesignSize();
        // This is integer division. A 1920-pixel-wide screen gives 1920*100/1280 = 150, and 1366
        // gives 106.
        return screenSize.x * 100 / designSize.x;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webLayout != null)
            webLayout.destroyWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public <T> void onRevertBundle(T t) {
        super.onRevertBundle(t);
        if (t == null)
            return;
        if (t instanceof Bundle) {
            // A Bundle without the key yields null, which setData ignores.
            url = ((Bundle) t).getString(BUNDLE_URL_KEY);
            setData(url);
        }
    }

    @Override
    public <T> void onSaveBundle(T t) {
        super.onSaveBundle(t);
        if (t == null)
            return;
        if (t instanceof Bundle) {
            ((Bundle) t).putString(BUNDLE_URL_KEY, url);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public <T> void setData(T t) {
        if (t == null)
            return;
        // The value is stored before it is checked, so saved state keeps even a rejected value,
        // and a restore retries it. A non-String argument throws ClassCastException here.
        url = (String) t;
        if (TextUtils.isEmpty(url))
            return;
        if (!isWebUrl(url))
            return;
        webLayout.getWebView().loadUrl(url);
    }

    private static boolean isWebUrl(String value) {
        String scheme = Uri.parse(value.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
