/*
 * Runs after a button click and restores the app buttons through the owning listener's
 * BaseInfoView, but only while DetailUtils.isEnabled() returns true.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.util.Log;

import com.app.detail.util.DetailUtils;

class DelayedAppLaunchTask implements Runnable {
    final AppKeyActionListener owner;

    DelayedAppLaunchTask(AppKeyActionListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        Log.e("DetailDebug", "app can normal go" + DetailUtils.isEnabled());
        // When isEnabled() is false nothing happens, and the buttons keep whatever state the click
        // left them in.
        if (DetailUtils.isEnabled()) {
            owner.baseInfoView.restoreAppButtons();
        }
    }
}
