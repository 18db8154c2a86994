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
        // Codes without a case are ignored. 2 and 7 refresh with the current and the initial
        // layout keys.
        switch (msg.what) {
            case 0:
                presenter.showData();
                break;
            case 1:
                presenter.showElement((ElementInfo) msg.obj);
                break;
            case 2:
                presenter.loadLayouts(presenter.layoutKeys);
                break;
            case 3:
                // The theme is reset only in lifecycle state 2.
                if (presenter.lifecycleState == 2) {
                    LauncherInitHelper.getInstance().resetTheme();
                }
                break;
            case 4:
                // Only in state 1: clears pendingDataRetry and, when data is present, registers the
                // presenter as a theme listener.
                if (presenter.lifecycleState == 1) {
                    presenter.pendingDataRetry = false;
                    if (presenter.recommendData != null) {
                        ThemeManager.getInstance(presenter.context).addListener(presenter);
                    }
                }
                break;
            case 6:
                // Notifies the listener, then clears the presenter callback. Any exception is
                // swallowed.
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
            case 7:
                presenter.loadLayouts(presenter.initialLayoutKeys);
                break;
        }
    }
}
