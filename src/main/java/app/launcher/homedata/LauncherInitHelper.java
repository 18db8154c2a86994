/*
 * Keeps one shared launcher state object that owns the root layout, the loading overlay, the theme
 * background and the readiness flags. preLoad creates the root layout once and starts a
 * PreloadThread, and startPresenter registers a layout callback, starts a WidgetModel and queries
 * watch history on a worker thread. applyThemeData registers a theme listener that chooses between
 * an image URL background and a colour background. It remembers the last theme and which source
 * was drawn, so it can skip redundant redraws. rootLayout must exist before showLoadingView is
 * called, and waitForCmsData then schedules a 7 second data check and a 15 second forced hide of
 * the overlay.
 */
package app.launcher.homedata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.page.PageManager;
import app.log.LogRegistry;
import app.db.manager.DbManager;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;
import app.presenter.LauncherPresenterManager;
import app.drawable.ResourceManager;
import app.device.NetUtils;
import app.ui.theme.DimenUtil;
import app.theme.ThemeManager;

import launcher.table.LauncherConstants.PresenterKind;

import com.app.launcher.viewpresenter.base.LauncherRootLayout;
import com.app.launcher.viewpresenter.base.BasePresenter;
import com.app.launcher.viewpresenter.widget.LauncherWidgetPresenter;
import com.app.launcher.viewpresenter.widget.WidgetModel;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.toast.CustomToast;
import com.lib.baseView.widget.ProgressBar;
import com.lib.data.table.PageColorInfo;
import com.lib.data.table.ThemeData;
import com.lib.router.AppRouterUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.android.AppApplication;
import com.star.tv.R;

public class LauncherInitHelper {
    private static final String TAG = "LauncherInitHelp";
    /**
     * Created lazily by getInstance and never replaced once set.
     */
    public static LauncherInitHelper instance;

    /**
     * Starts true and changes only through setLoadFirst.
     */
    private boolean loadFirst = true;
    /**
     * Starts true, and setFirstOnCreate also copies each new value into AppRouterUtil.
     */
    private boolean firstOnCreate = true;
    /**
     * Set to true only inside the layout callback registered by markDataLoaded, and read through
     * the synchronized isDataLoaded.
     */
    private boolean dataLoaded;
    public boolean visible;
    boolean launcherReady;

    /**
     * Null until getPresenter or startPresenter creates it.
     */
    private WidgetModel presenter;
    /**
     * Null until the first preLoad call; the theme listener and setPageBackground return early
     * while it is null.
     */
    LauncherRootLayout rootLayout;
    /**
     * Last theme the listener accepted; null makes the next theme take the first-theme path, and
     * resetTheme and clearThemeData null it.
     */
    private ThemeData themeData;

    /**
     * True when the current background came from an image URL and false when it came from page
     * colour info, so an unchanged theme can still be redrawn if the other source was last shown.
     */
    private boolean backgroundFromUrl;
    /**
     * Invoked at most once, from the layout callback, and cleared right after.
     */
    private ReadyCallback readyCallback;
    PreLoadCallback preLoadListener;
    /**
     * Non-null only while the overlay is attached; hideLoadingView nulls it on the main thread.
     */
    private FocusRelativeLayout loadingView;

    private LauncherInitHelper() {
    }

    /**
     * Runs 15000 ms after being scheduled whether or not data arrived; if the overlay is already
     * gone, hideLoadingView does nothing.
     */
    private void scheduleLoadingTimeout() {
        CommonUtil.getMainHandler().postDelayed(() -> {
            LogRegistry.getLogger().log("loading", "countdownHideLoading 15 seconds");
            hideLoadingView();
        }, 15000L);
    }

    /**
     * Passes this helper to EmptyEventCallback; any exception from the query is printed and
     * swallowed.
     */
    final void registerHistoryRoom() {
        try {
            DbManager.getInstance().query("historyRoom", new EmptyEventCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs hasWatchHistory off the calling thread and discards its result, and exceptions are only
     * printed.
     */
    private void preloadHomeData() {
        new Thread(() -> {
            try {
                LauncherDataHelper.getInstance().hasWatchHistory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    final void applyThemeData() {
        // The listener ignores null themes and any theme that arrives before preLoad has built
        // rootLayout; such a theme is not stored either.
        ThemeManager.getInstance(AppApplication.instance).addListener((themeData, start, changed) -> {
            if (themeData == null || rootLayout == null) {
                return;
            }
            LogRegistry.getLogger().log(TAG, "themeData:" + themeData.toString());
            // First theme: a non-empty URL wins, and colour is used only when its item list is
            // non-empty, otherwise the background is left as is.
            if (LauncherInitHelper.this.themeData == null) {
                if (!TextUtils.isEmpty(themeData.pageBackGroundUrl)) {
                    setPageBackground(themeData.pageBackGroundUrl, start);
                    backgroundFromUrl = true;
                    LogRegistry.getLogger().log(TAG, "themeData setPageBackGroundUrl first");
                } else {
                    PageColorInfo pageColorInfo = themeData.pageColorInfo;
                    if (pageColorInfo != null && !CollectionUtil.isListEmpty(pageColorInfo.pageItemColorInfoList)) {
                        rootLayout.setBackgroundDrawable(ThemeManager.getInstance(AppApplication.instance).createBackgroundDrawable(themeData.pageColorInfo));
                        backgroundFromUrl = false;
                        LogRegistry.getLogger().log(TAG, "themeData setBackgroundDrawable first");
                    }
                }
            } else if (!TextUtils.isEmpty(themeData.pageBackGroundUrl)) {
                if (changed) {
                    if (!themeData.pageBackGroundUrl.equals(LauncherInitHelper.this.themeData.pageBackGroundUrl)) {
                        setPageBackground(themeData.pageBackGroundUrl, start);
                        backgroundFromUrl = true;
                        LogRegistry.getLogger().log(TAG, "themeData setPageBackGroundUrl--");

                    } else {
                        if (!backgroundFromUrl) {
                            setPageBackground(themeData.pageBackGroundUrl, start);
                            backgroundFromUrl = true;
                        }
                    }
                } else {
                    setPageBackground(themeData.pageBackGroundUrl, start);
                    backgroundFromUrl = true;
                    LogRegistry.getLogger().log(TAG, "themeData setPageBackGroundUrl--");
                }

            } else {
                // With no URL, colour info follows the same changed rules, and null colour info
                // leaves the background untouched.
                PageColorInfo pageColorInfo = themeData.pageColorInfo;
                if (pageColorInfo != null) {
                    if (changed) {
                        if (!pageColorInfo.equals(LauncherInitHelper.this.themeData.pageColorInfo)) {
                            rootLayout.setBackgroundDrawable(ThemeManager.getInstance(AppApplication.instance).createBackgroundDrawable(themeData.pageColorInfo));
                            backgroundFromUrl = false;
                            LogRegistry.getLogger().log(TAG, "themeData setBackgroundDrawable--");

                        } else {
                            if (backgroundFromUrl) {
                                rootLayout.setBackgroundDrawable(ThemeManager.getInstance(AppApplication.instance).createBackgroundDrawable(themeData.pageColorInfo));
                                backgroundFromUrl = false;
                            }
                        }
                    } else {
                        rootLayout.setBackgroundDrawable(ThemeManager.getInstance(AppApplication.instance).createBackgroundDrawable(themeData.pageColorInfo));
                        backgroundFromUrl = false;
                        LogRegistry.getLogger().log(TAG, "themeData setBackgroundDrawable--");
                    }
                }
            }
            // Stored for every accepted theme, even when nothing was redrawn, so the next
            // comparison uses it.
            LauncherInitHelper.this.themeData = themeData;
        });
    }

    public LauncherRootLayout getRootLayout() {
        return rootLayout;
    }

    public boolean isLauncherReady() {
        return launcherReady;
    }

    /**
     * The null check happens on the calling thread, but the removal and the reset to null are
     * posted to the main handler, and failures are logged.
     */
    public void hideLoadingView() {
        if (loadingView != null) {
            CommonUtil.getMainHandler().post(() -> {
                try {
                    LogRegistry.getLogger().log("loading", "hideLoadingView and remove loadingView");
                    rootLayout.removeView(loadingView);
                    loadingView = null;
                } catch (Exception e) {
                    LogRegistry.getLogger().log("loading", "hideLoadingView Exception");
                    e.printStackTrace();
                }
            });
        }
    }

    public boolean isFirstOnCreate() {
        return firstOnCreate;
    }

    public boolean isLoadFirst() {
        return loadFirst;
    }

    /**
     * After 7000 ms, if no layout callback has marked data loaded, cached data is loaded through
     * the LauncherWidgetPresenter. A network toast shows when the top activity reports no network.
     * Separately, the overlay is force-hidden at 15000 ms.
     */
    public void waitForCmsData() {
        LogRegistry.getLogger().log("loading", "loadingWaiting");
        CommonUtil.getMainHandler().postDelayed(() -> {
            if (!isDataLoaded()) {
                LogRegistry.getLogger().log("loading", "loadingWaiting cmsData not callback and hideLoadingView");
                BasePresenter basePresenter = LauncherPresenterManager.getInstance().getPresenter(PresenterKind.LAUNCHER_WIDGET_PRESENTER);
                if (basePresenter != null && basePresenter instanceof LauncherWidgetPresenter) {
                    LogRegistry.getLogger().log("loading", "loadingWaiting cmsData not callback loadCacheForSpecialScenario");
                    ((LauncherWidgetPresenter) basePresenter).loadCachedData();
                }
            }
            if (!NetUtils.isNetworkAvailable(PageManager.getInstance().getTopActivity())) {
                CustomToast.makeText(PageManager.getInstance().getTopActivity(), R.string.network_connection_unusual, CustomToast.DURATION_LONG).showWithDelay();
            }
        }, 7000L);
        scheduleLoadingTimeout();
    }

    /**
     * Forgets the stored theme so the next one takes the first-theme path, then shows a
     * transparent background and clears the theme manager's background cache; a null rootLayout is
     * swallowed by the catch.
     */
    public void resetTheme() {
        try {
            if (themeData != null) {
                themeData = null;
            }
            rootLayout.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.transparent));
            ThemeManager.getInstance(AppApplication.instance).clearBackgroundCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike resetTheme, this only forgets the stored theme and leaves the drawn background as it
     * is.
     */
    public void clearThemeData() {
        themeData = null;
    }

    /**
     * Does not set the flag itself; the registered callback sets dataLoaded and fires a
     * readyCallback that was set before layout completed.
     */
    public void markDataLoaded() {
        LauncherPresenterManager.getInstance().setLayoutCallback(() -> {
            dataLoaded = true;
            if (readyCallback != null) {
                readyCallback.onReady();
                readyCallback = null;
            }
        });
    }

    /**
     * Builds a full-screen transparent overlay on the top activity with a 90 by 90 progress bar at
     * scaled top 495 and a hint text at scaled top 615, both centred horizontally. The overlay is
     * added to rootLayout, which must already exist.
     */
    public void showLoadingView() {
        LogRegistry.getLogger().log("loading", "showLoadingView");
        loadingView = new FocusRelativeLayout(PageManager.getInstance().getTopActivity());
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadingView.setBackgroundColor(ResourceManager.getInstance().getColor(R.color.transparent));

        View progressBar = new ProgressBar(PageManager.getInstance().getTopActivity());
        RelativeLayout.LayoutParams progressBarP = new RelativeLayout.LayoutParams(DimenUtil.scale(90), DimenUtil.scale(90));
        progressBarP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressBarP.topMargin = DimenUtil.scale(495);
        progressBar.setLayoutParams(progressBarP);
        loadingView.addView(progressBar);

        TextView hintTextView = new TextView(PageManager.getInstance().getTopActivity());
        RelativeLayout.LayoutParams hintTextViewP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        hintTextViewP.topMargin = DimenUtil.scale(615);
        hintTextViewP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintTextView.setLayoutParams(hintTextViewP);
        hintTextView.setText(ResourceManager.getInstance().getString(R.string.launcher_loading_text));
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(28));
        hintTextView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));
        loadingView.addView(hintTextView);

        rootLayout.addView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build one instance.
     */
    public static LauncherInitHelper getInstance() {
        if (instance == null) {
            synchronized (LauncherInitHelper.class) {
                if (instance == null) {
                    instance = new LauncherInitHelper();
                }
            }
        }
        return instance;
    }

    public void setLoadFirst(boolean loadFirst) {
        this.loadFirst = loadFirst;
    }

    /**
     * The first call starts the presenter, with the side effects of startPresenter.
     */
    public WidgetModel getPresenter() {
        if (presenter == null) {
            startPresenter();
        }
        return presenter;
    }

    /**
     * Only the first call, made while rootLayout is null, builds the layout and starts
     * PreloadThread with this helper; later calls only log.
     */
    public void preLoad(Context ctx) {
        LogRegistry.getLogger().log("HomeRecommendTask", "launcherPreLoad");
        if (rootLayout == null) {
            rootLayout = new LauncherRootLayout(ctx);
            new PreloadThread(this, ctx).start();
        }
    }

    /**
     * Registers the layout callback first, then creates and starts a new WidgetModel, then starts
     * the watch-history query; each call replaces the previous presenter.
     */
    public void startPresenter() {
        markDataLoaded();
        presenter = new WidgetModel();
        presenter.onStart();
        preloadHomeData();
    }

    /**
     * With start true and a non-empty URL, the layout loads the URL over the default drawable.
     * Otherwise a disc-cached image is decoded on a worker thread and posted back to rootLayout,
     * falling back to URL loading when decoding yields null. An uncached URL loads directly, and
     * any exception leaves only the default drawable.
     */
    private void setPageBackground(String url, boolean start) {
        if (rootLayout == null) {
            return;
        }
        if (start && !TextUtils.isEmpty(url)) {
            LogRegistry.getLogger().log(TAG, "themeData isStart true");
            rootLayout.setBackground(url, ThemeManager.getInstance(AppApplication.instance).getBackgroundDrawable());

        } else {
            try {
                if (ImageLoader.getInstance().getDiscCache().get(url) != null) {
                    new Thread(() -> {
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
                        rootLayout.post(() -> {
                            if (bitmap != null) {
                                LogRegistry.getLogger().log(TAG, "themeData discCache not null && bitmap not null");
                                rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            } else {
                                LogRegistry.getLogger().log(TAG, "themeData discCache not null && bitmap is null");
                                rootLayout.setBackground(url, ThemeManager.getInstance(AppApplication.instance).getBackgroundDrawable());
                            }
                        });
                    }).start();
                } else {
                    LogRegistry.getLogger().log(TAG, "themeData discCache null");
                    rootLayout.setBackground(url, ThemeManager.getInstance(AppApplication.instance).getBackgroundDrawable());
                }
            } catch (Exception e) {
                rootLayout.setBackgroundDrawable(ThemeManager.getInstance(AppApplication.instance).getBackgroundDrawable());
                LogRegistry.getLogger().log(TAG, "themeData setBackgroundDrawable exception");
            }
        }
    }

    /**
     * Keeps the local flag and AppRouterUtil's copy in step.
     */
    public void setFirstOnCreate(boolean firstOnCreate) {
        this.firstOnCreate = firstOnCreate;
        AppRouterUtil.setLauncherFirstOnCreate(firstOnCreate);
    }

    public synchronized boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setPreLoadCallback(PreLoadCallback callback) {
        this.preLoadListener = callback;
    }

    public void setReadyCallback(ReadyCallback callback) {
        this.readyCallback = callback;
    }

    /**
     * Set through setReadyCallback and fired once when the layout callback from markDataLoaded
     * runs.
     */
    public interface ReadyCallback {
        void onReady();
    }

    public interface PreLoadCallback {
        void preLoadCallback();
    }

}
