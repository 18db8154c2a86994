package com.app.launcher.viewpresenter.statusBar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper given by ClockPresenter (the main looper). Only MSG_UPDATE_TIME is handled;
 * every other code is ignored.
 */
class ClockHandler extends Handler {
    final ClockPresenter presenter;

    ClockHandler(ClockPresenter presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ClockPresenter.MSG_UPDATE_TIME:
                presenter.updateTime();
                break;
            default:
                break;
        }
    }
}
