/*
 * Connects the launcher status bar view to a ClockPresenter and to content events. attach builds
 * the view inside the parent and starts the clock with this presenter as listener, so each tick
 * ends in setTimeText. onResume restarts the clock, while onHide and onStop end it. Content
 * refreshes and selected positions are passed on to the view, and an event with a non-empty
 * licenseUrl loads that image into the view's logo.
 */
package com.app.launcher.viewpresenter.statusBar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import launcher.table.LauncherTableInfos;

import com.app.launcher.viewpresenter.base.BasePresenter;
import com.lib.baseView.focus.HomeFocusStyle;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.updater.ContentUpdateListener;

public class LauncherStatusBarPresenter extends BasePresenter implements ClockPresenter.TimeListener, ContentUpdateListener {
    private LauncherStatusBarView statusBarView;
    private ClockPresenter clockPresenter;

    @Override
    public void attach(Context context, View parent) {
        super.attach(context, parent);
        statusBarView = new LauncherStatusBarView(context);
        statusBarView.attachTo((ViewGroup) parent);
        clockPresenter = new ClockPresenter();
        clockPresenter.setListener(this);
        // The view is created before the clock starts, because onStart delivers its first tick
        // synchronously into onTimeChanged, which writes straight to statusBarView.
        clockPresenter.onStart();
    }

    @Override
    public void onHide() {
        super.onHide();
        clockPresenter.onFinish();
    }

    @Override
    public void onContentRefresh() {
        if (statusBarView != null)
            statusBarView.onContentRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        clockPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        clockPresenter.onCancel();
    }

    @Override
    public void onTimeChanged(String time) {
        statusBarView.setTimeText(time);
    }

    @Override
    public void onEvent(LauncherTableInfos launcherTableInfos) {
        super.onEvent(launcherTableInfos);
        if (launcherTableInfos != null && !TextUtils.isEmpty(launcherTableInfos.licenseUrl)) {
            // Relies on attach having run, since getLogoImg is called on statusBarView without a
            // null check, unlike the other forwarding methods.
            PosterImageLoader.display(HomeFocusStyle.getInstance(), statusBarView.getLogoImg(), launcherTableInfos.licenseUrl, null, null);
        }
    }

    @Override
    public void onPositionSelected(int positionItemCenter) {
        if (statusBarView != null) statusBarView.onPositionSelected(positionItemCenter);
    }
}
