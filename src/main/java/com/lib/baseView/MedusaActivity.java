/*
 * Base activity that links page lifecycle events to AppShareManager state. initPage restarts the
 * image loader while sharing is off, logs creation or restoration and sets a destroy listener on
 * singleActivity. Resume runs a pending share callback once, destroy exits the app unless another
 * activity was opened or a share is pending, and back press can exit the app too.
 */
package com.lib.baseView;

import android.os.Bundle;

import app.log.LogRegistry;
import app.page.PageRecord;
import app.share.AppShareManager;
import app.theme2.CommonUtil;
import app.theme2.KeyHelper;

import com.lib.control.page.PageActivity;
import com.lib.router.BackPressHelper;

public abstract class MedusaActivity extends PageActivity {
    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        if (!AppShareManager.getInstance().isEnabled()) {
            KeyHelper.restartImageLoader();
        }

        PageRecord pageRecord = getPageRecord();
        // Logging happens only when a page record exists; a non-null savedInstanceState marks a
        // recreation from saved state.
        if(pageRecord!=null) {
            String pageName = pageRecord.pageClass.getSimpleName();
            if (savedInstanceState != null) {
                LogRegistry.getLogger().log("MedusaActivity", "onCreate reStore : " + pageName);
            } else {
                LogRegistry.getLogger().log("MedusaActivity", "onCreate : " + pageName);
            }
        }

        if (null != singleActivity) {
            singleActivity.setDestroyListener(CommonUtil.onDestroyListener);
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // The flag is cleared before the callback runs, so each enable triggers the callback only
        // once. Sharing starts enabled with no callback set, so the first page resume may find none.
        if (AppShareManager.getInstance().isEnabled()) {
            AppShareManager.getInstance().setEnabled(false);
            if (AppShareManager.getInstance().getCallback() != null) {
                AppShareManager.getInstance().getCallback().onComplete();
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (!AppShareManager.getInstance().isOpenOtherActivity()&&!AppShareManager.getInstance().shareFlag) {
            AppShareManager.getInstance().exitApp();
        }
        // shareFlag spares a single destroy only, since it is cleared right after the exit check
        // above.
        if (AppShareManager.getInstance().shareFlag) {
            AppShareManager.getInstance().shareFlag = false;
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The flag is cleared on the next resume, so it only covers a destroy that happens while
        // this activity is away.
        if(AppShareManager.getInstance().isOpenOtherActivity()){
            AppShareManager.getInstance().setOpenOtherActivity(false);
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit check runs only after super.onBackPressed and only when handleExtraReturnMode
        // returns false.
        if(BackPressHelper.handleExtraReturnMode()){
            return;
        }
        BackPressHelper.exitAppIfNoActivities();
    }
}
