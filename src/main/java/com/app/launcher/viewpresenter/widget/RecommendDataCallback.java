package com.app.launcher.viewpresenter.widget;

import app.log.LogRegistry;
import app.launcher.homedata.LauncherDataHelper;
import launcher.table.LauncherTableInfos;
import launcher.table.LoadCallback;

import com.lib.data.table.TableInfo;
import com.lib.trans.event.http.Result;

/**
 * Callback fired when the home recommend data load completes. On success
 * the fresh {@link LauncherTableInfos} is retained; otherwise we fall back
 * to whatever is stored in the {@link LauncherDataHelper} data cache.
 */
class RecommendDataCallback implements LoadCallback {

    final WidgetModel model;

    RecommendDataCallback(WidgetModel model) {
        this.model = model;
    }

    @Override
    public <T> void onResult(boolean ok, T t) {
        LogRegistry.getLogger().debug("LauncherWidgetModel", "onStartRequestData homeRecommendInfo feedback:" + ok);
        // A failed load, a null result or a payload that is not a TableInfo falls back to the
        // stored cache. The cached copy is flagged with windowFlag.
        if (!ok || t == null || !(t instanceof Result) || ((Result) t).data == null || !(((Result) t).data instanceof TableInfo)) {
            model.recommendInfo = LauncherDataHelper.getInstance().loadHomeRecommendData();
            if (model.recommendInfo != null) {
                model.recommendInfo.windowFlag = true;
                LogRegistry.getLogger().debug("LauncherWidgetModel", "onStartRequestData resourceFromCache");
            }
            // Called even when the cache is empty too. tryStartLoad does nothing while
            // recommendInfo is null.
            model.tryStartLoad();
            return;
        }
        LogRegistry.getLogger().debug("LauncherWidgetModel", "onStartRequestData homeRecommendInfo success And dealWithData");
        // The payload must be a LauncherTableInfos. The check above only proves it is a TableInfo.
        model.recommendInfo = (LauncherTableInfos) ((Result) t).data;
        model.tryStartLoad();
    }
}
