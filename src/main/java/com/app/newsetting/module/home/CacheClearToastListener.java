/*
 * Feedback for the cache-clearing event: when the event reports back, it shows a short success
 * toast, with a delay, on the activity at the top of the page stack.
 */
package com.app.newsetting.module.home;

import app.drawable.ResourceManager;
import app.page.PageManager;

import com.lib.baseView.toast.CustomToast;
import com.lib.trans.event.EventParams;
import com.star.tv.R;

class CacheClearToastListener implements EventParams.EventFeedback {

    final SettingMainPageManager pageManager;

    CacheClearToastListener(SettingMainPageManager pageManager){
        this.pageManager = pageManager;
    }

    @Override
    public <T> void onFeedback(int statusCode, String reason, boolean isSuccess, T data) {
        // The success toast is shown on the top activity whatever statusCode, reason or isSuccess
        // say.
        CustomToast.getInstance(PageManager.getInstance().getTopActivity(), ResourceManager.getInstance().getString(R.string.setting_toast_cache_clear_success), CustomToast.DURATION_SHORT).showWithDelay();
    }
}
