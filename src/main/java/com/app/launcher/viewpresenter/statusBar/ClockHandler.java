package com.app.launcher.viewpresenter.statusBar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the looper given by ClockPresenter (the main looper). Code 0 is MSG_UPDATE_TIME; every
 * other code is ignored.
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
            case 0:
                presenter.updateTime();
                break;
            default:
                break;
        }
    }
}
