/*
 * Step that clears the app cache for the settings page's activity. The work happens inside
 * isSuccess, which always returns true. The step takes no input and returns no output.
 */
package com.app.newsetting.module.home;

import com.app.newsetting.util.ClearCacheHelper;
import com.lib.trans.event.http.Step;

class SettingMainTask extends Step {

    final SettingMainPageManager pageManager;

    SettingMainTask(SettingMainPageManager pageManager) {
        this.pageManager = pageManager;
    }

    @Override
    public <Params> void setInput(Params params) {

    }

    @Override
    public <TResult> TResult getOutput() {
        return null;
    }

    @Override
    public boolean isSuccess() {
        ClearCacheHelper.clearCache(pageManager.activity);
        return true;
    }
}
