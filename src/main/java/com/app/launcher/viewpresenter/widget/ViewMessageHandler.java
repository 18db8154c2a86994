/*
 * Runs HomeView's deferred scroll and focus steps on the given Looper. Each code calls one
 * HomeView method with msg.obj cast to View, and other codes are ignored.
 */
package com.app.launcher.viewpresenter.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Handles messages for focus transitions and scrolling.
 */
class ViewMessageHandler extends Handler {

    final HomeView homeView;

    ViewMessageHandler(HomeView homeView, Looper looper) {
        super(looper);
        this.homeView = homeView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                homeView.scrollContentToItem((View) msg.obj);
                break;
            // PosterFocusListener posts this code after 100 ms when the navigation list was still
            // scrolling.
            case 1:
                homeView.scrollNaviToItem((View) msg.obj);
                break;
            case 2:
                homeView.selectNaviItem((View) msg.obj);
                break;
            case 3:
                homeView.focusContentRow((View) msg.obj);
                break;
        }
    }
}
