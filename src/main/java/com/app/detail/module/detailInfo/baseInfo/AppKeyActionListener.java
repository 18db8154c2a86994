/*
 * Handles the app buttons' click, expand, pack-up and key callbacks coming from
 * DetailButtonAdapter by driving the shared BaseInfoView. A click first runs
 * BaseInfoView.onButtonClick, then schedules DelayedAppLaunchTask 300 ms later to restore the app
 * buttons. Key events drive a two-step sequence kept in BaseInfoView.lastKeyTime, focusPressCount
 * and isHintShown. MENU events arriving within 1 s of each other raise the count to 8. A LEFT
 * event within 2 s then sets isHintShown and binds the focused button's app info into titleView.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AppModels;

import com.app.detail.util.DetailUtils;

/**
 * 应用按钮事件：点击、展开、收起及按键处理
 */
class AppKeyActionListener implements DetailButtonAdapter.ButtonActionListener {
    /**
     * Shared state holder: lastKeyTime, focusPressCount and isHintShown all live on this view, so
     * DetailButtonFocusListener can reset them from outside.
     */
    final BaseInfoView baseInfoView;
    final TextView titleView;

    AppKeyActionListener(BaseInfoView infoView, TextView titleTextView) {
        this.baseInfoView = infoView;
        this.titleView = titleTextView;
    }

    @Override
    public void onItemClick(int position, DetailButtonView buttonView) {
        // When DetailUtils.showJumpOtherToast() returns true, the click is dropped before any work
        // or delayed task is posted.
        if (DetailUtils.showJumpOtherToast()) {
            return;
        }

        this.baseInfoView.onButtonClick(buttonView);
        // The task is posted on the view, so it runs on the UI thread after the click handling
        // above has finished.
        this.baseInfoView.postDelayed(new DelayedAppLaunchTask(this), 300);
    }

    @Override
    public void onExpand() {
        titleView.setVisibility(View.GONE);
    }

    @Override
    public void onPackUp() {
        if (DetailUtils.showJumpOtherToast()) {
            return;
        }

        this.baseInfoView.restoreAppButtons();
    }

    @Override
    public void onItemKey(View view, int keyCode, KeyEvent event) {
        Log.e("DetailDebug", "onAppKey isdebug=" + baseInfoView.isHintShown);
        // Every MENU key event is counted, not only ACTION_DOWN. For example, eight events each
        // under 1 s apart give counts 1, 2, …, 8; a ninth shows the toast and leaves the count at
        // 8.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (System.currentTimeMillis() - this.baseInfoView.lastKeyTime < 1000) {
                if (this.baseInfoView.focusPressCount == 8) {
                    Toast.makeText(this.baseInfoView.getContext(), "请按左键", Toast.LENGTH_SHORT).show();
                } else {
                    this.baseInfoView.focusPressCount++;
                }

                this.baseInfoView.lastKeyTime = System.currentTimeMillis();
            } else {
                // A gap of 1 s or more restarts the sequence at 1 rather than 0, because this
                // event itself counts.
                this.baseInfoView.lastKeyTime = System.currentTimeMillis();
                this.baseInfoView.focusPressCount = 1;
            }
        }

        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            // LEFT only advances the sequence when it follows the last key within 2 s; a slower
            // LEFT resets the count to 0.
            if (System.currentTimeMillis() - this.baseInfoView.lastKeyTime < 2000) {
                this.baseInfoView.lastKeyTime = System.currentTimeMillis();
                // isHintShown makes this branch fire once per sequence until something clears the
                // flag.
                if (this.baseInfoView.focusPressCount == 8 && !this.baseInfoView.isHintShown) {
                    this.baseInfoView.isHintShown = true;
                    AppModels.JumpAppInfo appData = ((DetailButtonView) view).getAppData();
                    if (appData != null) this.baseInfoView.bindAppInfoText(appData, titleView);
                }
            } else {
                this.baseInfoView.focusPressCount = 0;
            }
        }

        // Once the hint is on, every key release on any button rebinds that button's app info, so
        // the text follows the focused button.
        if (this.baseInfoView.isHintShown && event.getAction() == KeyEvent.ACTION_UP) {
            AppModels.JumpAppInfo appData = ((DetailButtonView) view).getAppData();
            if (appData != null) this.baseInfoView.bindAppInfoText(appData, titleView);
        }
    }
}
