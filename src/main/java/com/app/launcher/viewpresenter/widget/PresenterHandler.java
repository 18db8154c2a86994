/*
 * Runs presenter work on the given Looper by mapping message codes to presenter calls. Several
 * cases check lifecycleState when the message arrives, so deferred work takes effect only if the
 * presenter is still in the expected state. Codes 1 and 2 are literals, and the rest are constants
 * on LauncherWidgetPresenter. Codes not listed are ignored.
 */
package com.app.launcher.viewpresenter.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.presenter.LauncherPresenterManager;
import app.launcher.homedata.LauncherInitHelper;
import app.theme.ThemeManager;
import launcher.table.LauncherConstants;

import com.lib.data.table.ElementInfo;

/**
 * Handles presenter-scoped messages.
 */
class PresenterHandler extends Handler {

    final LauncherWidgetPresenter presenter;

    PresenterHandler(LauncherWidgetPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case LauncherWidgetPresenter.MSG_SHOW_DATA:
                presenter.showData();
                break;
            // msg.obj is cast to ElementInfo; PresenterDataCallback posts only ElementInfo values
            // under this code.
            case 1:
                presenter.showElement((ElementInfo) msg.obj);
                break;
            case 2:
                // Code 2 reloads with layoutKeys, while the delayed refresh below uses
                // initialLayoutKeys.
                presenter.loadLayouts(presenter.layoutKeys);
                break;
            case LauncherWidgetPresenter.MSG_AFTER_STOP:
                // The theme is reset only if the presenter is still stopped when the message runs.
                // If it was restarted in the meantime, nothing happens.
                if (presenter.lifecycleState == LauncherWidgetPresenter.STATE_STOPPED) {
                    LauncherInitHelper.getInstance().resetTheme();
                }
                break;
            case LauncherWidgetPresenter.MSG_RETRY_DATA:
                // Clears pendingDataRetry and, when data is present, registers the presenter as a
                // theme listener.
                if (presenter.lifecycleState == LauncherWidgetPresenter.STATE_RESUMED) {
                    presenter.pendingDataRetry = false;
                    if (presenter.recommendData != null) {
                        ThemeManager.getInstance(presenter.context).addListener(presenter);
                    }
                }
                break;
            case LauncherWidgetPresenter.MSG_RESERVED:
                // The listener is told to refresh before its callback is cleared, and it is
                // cleared only when recommendData exists. Any exception is swallowed.
                try {
                    if (presenter.getListener() != null) {
                        presenter.getListener().refreshUICallback(LauncherConstants.PresenterKind.LAUNCHER_WIDGET_PRESENTER);
                    }
                    if (presenter.recommendData != null) {
                        LauncherPresenterManager.getInstance().clearPresenterCallback(presenter.getListener());
                    }
                } catch (Exception e) {
                }
                break;
            case LauncherWidgetPresenter.MSG_DELAYED_REFRESH:
                presenter.loadLayouts(presenter.initialLayoutKeys);
                break;
        }
    }
}
