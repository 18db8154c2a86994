/*
 * Runs launcher start-up work on its own thread in a fixed order: it applies theme data, registers
 * the history room, shows and starts the launcher widget presenter and sends it the share config,
 * then updates the theme. After that it sets launcherReady and posts the preload callback to the
 * main handler.
 */
package app.launcher.homedata;

import android.content.Context;

import app.presenter.LauncherPresenterManager;
import app.share.AppShareManager;
import app.theme.ThemeManager;
import app.theme2.CommonUtil;

import launcher.table.LauncherConstants;

class PreloadThread extends Thread {

    final LauncherInitHelper initHelper;
    final Context context;

    PreloadThread(LauncherInitHelper launcherInitHelper, final Context context) {
        initHelper = launcherInitHelper;
        this.context = context;
    }

    @Override
    public void run() {
        initHelper.applyThemeData();
        initHelper.registerHistoryRoom();
        LauncherPresenterManager.getInstance().showPresenter(context, LauncherConstants.PresenterKind.LAUNCHER_WIDGET_PRESENTER, initHelper.rootLayout);
        LauncherPresenterManager.getInstance().startPresenter(LauncherConstants.PresenterKind.LAUNCHER_WIDGET_PRESENTER);
        LauncherPresenterManager.getInstance().onStateChanged(LauncherConstants.PresenterKind.LAUNCHER_WIDGET_PRESENTER, AppShareManager.getInstance().getShareConfig(true, true));
        ThemeManager.getInstance(context).updateTheme(null);
        // Set only after every step above has returned; the listener callback then runs on the
        // main thread, not on this one.
        initHelper.launcherReady = true;
        if (initHelper.preLoadListener != null)
            CommonUtil.getMainHandler().post(() -> {
                initHelper.preLoadListener.preLoadCallback();
            });
    }

}
