/*
 * A step that caches a home recommendation response under the key homeRecommendCms and then stores
 * the theme data from its parsed table infos. Off the main thread it waits one second before the
 * first write and ten seconds before the second; on the main thread both writes happen at once.
 */
package app.launcher.homedata;

import android.os.Looper;

import com.lib.trans.event.http.Step;

import launcher.table.LauncherTableInfos;
import launcher.table.StringPair;

class CacheSaveTask extends Step {
    final HomeRecommendTask homeRecommendTask;
    final String cmsResponse;
    final LauncherTableInfos tableInfos;

    CacheSaveTask(HomeRecommendTask recommendTask, String response, LauncherTableInfos infos) {

        homeRecommendTask = recommendTask;
        cmsResponse = response;
        tableInfos = infos;

    }

    @Override
    public boolean isSuccess() {
        try {
            boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
            if (!mainThread)
                Thread.sleep(1000);
            StringPair pair = new StringPair();
            pair.key = "homeRecommendCms";
            pair.value = cmsResponse;
            LauncherDataHelper.getInstance().saveCmsCache(pair);
            if (!mainThread)
                Thread.sleep(10000);
            // tableInfos must be non-null here; a null throws, and the catch only prints the
            // trace, so the theme data is not stored.
            LauncherDataHelper.getInstance().saveLauncherThemeData(tableInfos.themeData);
            // Returns false on both paths, so LauncherDataHelper.runSteps would stop after this
            // step; an interrupted sleep also lands in the catch and skips the writes that follow
            // it.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public <Params> void setInput(Params params) {

    }

    @Override
    public <TResult> TResult getOutput() {
        return null;
    }
}
