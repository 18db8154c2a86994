/*
 * Focusable container that builds its own WebView and a centred progress spinner, and hides its
 * focus highlight. The package-private flags pageLoaded and hasError are set by FocusWebViewClient
 * and FocusWebChromeClient, and dispatchKeyEvent reads them to decide whether keys reach the page.
 * The client calls setLoading to toggle the spinner when a page starts and when it finishes.
 */
package com.app.web.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.widget.ProgressBar;

public class FocusWebManagerLayout extends FocusRelativeLayout {
    private static final String TAG = "FocusWebView";
    WebView webView;
    boolean pageLoaded = false;
    boolean hasError = false;
    private ProgressBar progressBar;

    /**
     * Field initializers run before the constructor body calls init, so both clients already exist
     * when initWebView attaches them.
     */
    private WebViewClient webViewClient = new FocusWebViewClient(this);
    private WebChromeClient webChromeClient = new FocusWebChromeClient(this);

    public FocusWebManagerLayout(Context context) {
        super(context);
        init();
    }

    public FocusWebManagerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public FocusWebManagerLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        // The web view is added before the progress bar, so the spinner is drawn above the page.
        setFocusable(true);
        clearFocusDrawable();
        initWebView();
        initProgressBar();
    }

    private void initProgressBar() {
        this.progressBar = new ProgressBar(getContext());
        // The spinner is 90 design units square, scaled through DimenUtil, and centred in the
        // layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtil.scale(90), DimenUtil.scale(90));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(this.progressBar, layoutParams);
    }

    private void initWebView() {
        this.webView = new WebView(getContext());
        // The value -1 is MATCH_PARENT for both width and height.
        addView(this.webView, -1, -1);
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // Remote debugging of page contents is enabled only in debuggable builds on KitKat or
        // later, where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The application cache is capped at 5*1024*1024 = 5,242,880 bytes and shares the app's
        // cache directory with the database files.
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        webSettings.setAllowFileAccess(false);
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDatabasePath(cacheDirPath);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(this.webChromeClient);

        try {
            this.webView.setHorizontalScrollBarEnabled(false);
            this.webView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void clearFocusDrawable() {
        this.focusParams = new FocusParams(1.0f, 1.0f, 0.0f, 0.0f);
        // A transparent focus drawable and zero focus padding keep any focus indicator invisible
        // around the page.
        this.focusParams.setFocusDrawable(new FocusDrawable(new ColorDrawable(Color.TRANSPARENT)));
        setFocusPadding(0, 0, 0, 0);
    }

    // Keys reach the page only once it has loaded without an error.
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Returning false otherwise leaves the key unhandled by this layout.
        return this.pageLoaded && !this.hasError ? this.webView.dispatchKeyEvent(keyEvent) : false;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public void destroyWebView() {
        if (webView == null)
            return;
        webView.destroy();
    }


    public void setLoading(boolean z) {
        if (z) {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout.
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
