/*
 * Hosts the launcher's shared root layout, which LauncherInitHelper owns and hands to each
 * activity instance. On the first creation the page is built once the launcher is ready: either at
 * once in initPage, or later through preLoadCallback. It then sets the layout as content and shows
 * a loading view until data arrives. Later creations reattach the existing layout and check for an
 * update instead. Presenter callbacks are registered on resume and cleared on stop, key events go
 * to the root layout, and the first status-bar refresh hides the loading view.
 */
package com.app.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.imageloader.ImageLoaderHelper;
import app.launcher.homedata.LauncherInitHelper;
import app.log.LogRegistry;
import app.presenter.LauncherPresenterManager;
import app.theme.ThemeManager;

import com.app.launcher.viewpresenter.base.LauncherRootLayout;
import com.app.launcher.viewpresenter.base.UiRefreshCallback;
import com.lib.baseView.MedusaActivity;
import com.lib.ota.OtaUpdateManager;
import com.star.android.AppApplication;
import launcher.table.LauncherConstants;

public class LauncherActivity extends MedusaActivity implements UiRefreshCallback, LauncherInitHelper.PreLoadCallback {

    private static final String TAG = "LauncherActivity";
    /**
     * Set by initLauncher, so setup runs at most once per activity instance, whichever of initPage
     * or preLoadCallback gets there first.
     */
    private boolean isInit = false;
    /**
     * Lets preLoadCallback ignore a callback that arrives before initPage.
     */
    private boolean isCreated = false;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        isCreated = true;

        LogRegistry.getLogger().log(TAG, "onCreate start");
        // The preload callback is registered before the readiness check. If the launcher is not
        // ready yet, preLoadCallback can finish the setup later.
        initEvent();
        // When this is the first creation and the launcher is not ready, nothing is shown yet;
        // setup waits for preLoadCallback.
        if (LauncherInitHelper.getInstance().isFirstOnCreate()) {
            if (LauncherInitHelper.getInstance().isLauncherReady() && !isInit) {
                LogRegistry.getLogger().log(TAG, "onCreate init");
                initLauncher();
            }
        } else {
            // Later creations reuse the root layout that was already built, so initLauncher and
            // the loading view are skipped.
            LogRegistry.getLogger().log(TAG, "reset");
            ThemeManager.getInstance(AppApplication.instance).preloadTheme();
            try {
                // If this throws, the catch detaches the layout from its current parent and
                // retries once.
                setContentView(LauncherInitHelper.getInstance().getRootLayout());
            } catch (Exception e) {
                e.printStackTrace();
                LogRegistry.getLogger().log(TAG, "setContentView Exception");
                try {
                    // The shared root layout may still be attached to a previous parent
                    ViewParent viewParent = LauncherInitHelper.getInstance().getRootLayout().getParent();
                    LogRegistry.getLogger().log(TAG, "setContentView viewParent:" + viewParent);
                    // Only a ViewGroup parent can remove the child. With any other parent, or
                    // none, there is no retry and the content stays unset.
                    if (viewParent != null && viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(LauncherInitHelper.getInstance().getRootLayout());
                        LogRegistry.getLogger().log(TAG, "setContentView removeView");
                        setContentView(LauncherInitHelper.getInstance().getRootLayout());
                        LogRegistry.getLogger().log(TAG, "setContentView again");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // The update check runs even when both attempts at setting the content failed.
            checkUpdate();
        }
        LogRegistry.getLogger().log(TAG, "onCreate finish");
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
    }

    @Override
    protected void onPageResume() {
        LogRegistry.getLogger().log(TAG, "onResume");
        super.onPageResume();
        // Registered again on every resume because onPageStop clears the presenter callback.
        LauncherPresenterManager.getInstance().setPresenterCallback(this);
        LauncherPresenterManager.getInstance().onResume();
        // Tells the image loader the launcher is in the foreground; onPageStop sets this back to
        // false.
        ImageLoaderHelper.getInstance().setLauncherIsOnResume(true);
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Whenever the root layout exists, its result is returned as is, even false. The default
        // activity dispatch runs only when the layout is null or throws.
        try {
            LauncherRootLayout rootLayout = LauncherInitHelper.getInstance().getRootLayout();
            if (rootLayout != null) {
                return rootLayout.dispatchKeyEvent(event);
            }
        } catch (Exception e) {
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        LogRegistry.getLogger().log(TAG, "onStop");
        LauncherPresenterManager.getInstance().onStop();
        clearListener();
        ImageLoaderHelper.getInstance().setLauncherIsOnResume(false);
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        LauncherPresenterManager.getInstance().release();
        LogRegistry.getLogger().log(TAG, "onDestroy");
    }

    public void initEvent() {
        LauncherInitHelper.getInstance().setPreLoadCallback(this);
        LauncherPresenterManager.getInstance().setPresenterCallback(this);
    }

    /**
     * invalidate forces the shared layout to redraw after it is set as content in this window.
     */
    public void initComponents() {
        LogRegistry.getLogger().log(TAG, "setContentView start");
        setContentView(LauncherInitHelper.getInstance().getRootLayout());
        LauncherInitHelper.getInstance().getRootLayout().invalidate();
        LogRegistry.getLogger().log(TAG, "setContentView finish");
    }

    /**
     * Clearing the first-create flag makes every later activity instance take the reuse branch in
     * initPage.
     */
    private void initLauncher() {
        isInit = true;
        LogRegistry.getLogger().log(TAG, "init start");
        LauncherInitHelper.getInstance().setFirstOnCreate(false);

        initComponents();

        showLoadingIfNeeded();
        LogRegistry.getLogger().log(TAG, "init end");
    }

    private void showLoadingIfNeeded() {
        // The loading view is shown only while the data is not loaded yet. It is hidden in
        // refreshUICallback on the first status-bar refresh.
        if (!LauncherInitHelper.getInstance().isDataLoaded()) {
            LogRegistry.getLogger().log(TAG, "showLoading");
            LauncherInitHelper.getInstance().showLoadingView();
            LauncherInitHelper.getInstance().waitForCmsData();
        }
    }

    private void checkUpdate() {
        OtaUpdateManager.getInstance().showUpdateDialog();
    }

    private void clearListener() {
        LauncherPresenterManager.getInstance().clearPresenterCallback(null);
    }

    @Override
    public void refreshUICallback(LauncherConstants.PresenterKind presenterKind) {
        // Only a status-bar presenter refresh ends the initial loading. The isLoadFirst flag
        // limits the hide and the update check to one run until it is set again.
        if (presenterKind == LauncherConstants.PresenterKind.LAUNCHER_STATUS_BAR_PRESENTER) {
            try {
                LogRegistry.getLogger().log(TAG, "refreshUICallback");
                if (LauncherInitHelper.getInstance().isLoadFirst()) {
                    LauncherInitHelper.getInstance().hideLoadingView();

                    LauncherInitHelper.getInstance().setLoadFirst(false);
                    checkUpdate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void initPageManager() {

    }

    @Override
    public void preLoadCallback() {
        // Ignored before onCreate or after setup. A late setup also resumes presenters, as
        // onPageResume does.
        if (isCreated && !isInit) {
            LogRegistry.getLogger().log(TAG, "preLoadCallback init");
            initLauncher();
            LauncherPresenterManager.getInstance().onResume();
        }
    }
}
