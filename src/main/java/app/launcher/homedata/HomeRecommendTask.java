/*
 * Turns a home recommendation response into launcher table data and reports it as a Result holding
 * either code 200 and the data or code -1 and a message. Outside cached mode the response is first
 * parsed with fastjson. In cached mode, or when that parse fails, the status field is checked, the
 * response data is compared by MD5 with the cached copy, and the response is parsed again with a
 * constructor fallback. Each successful parse also schedules a CacheSaveTask. When a LoadCallback
 * is set, the Result is passed to it and isSuccess returns false.
 */
package app.launcher.homedata;

import android.text.TextUtils;

import app.core.AppBootstrap;
import app.io.Md5Util;
import app.log.LogRegistry;
import app.request.BaseRequestTask;

import com.alibaba.fastjson.JSON;

import com.lib.data.table.EXHomeTableInfo;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Result;

import launcher.table.LauncherTableInfos;
import launcher.table.LoadCallback;

import org.json.JSONObject;

public class HomeRecommendTask extends BaseRequestTask {

    private final String taskTag = "HomeRecommendTask";
    private final LauncherTableInfos cmsRequest;
    private final boolean fromCache;
    private final LoadCallback dataCallback;
    /**
     * Rebuilt at the start of each isSuccess run and returned as it stands by getOutput.
     */
    private Result callbackResult;

    public HomeRecommendTask(LauncherTableInfos mCmsRequest, boolean cache, LoadCallback dataCallback) {
        this.cmsRequest = mCmsRequest;
        this.fromCache = cache;
        this.dataCallback = dataCallback;
    }

    @Override
    public boolean isSuccess() {
        LogRegistry.getLogger().debug(taskTag, "HomeRecommendTask doTask");
        callbackResult = new Result();
        try {
            final LauncherTableInfos result;
            // In cached mode the fastjson pass is skipped here, so the run goes through the status
            // check below.
            if (!fromCache)
                result = parseCmsJson(params.getMessage());
            else
                result = null;
            if (result != null) {
                result.layoutSameToPre = false;
                setResult(true, null, result);
                launchCacheSave(params.getMessage(),result);
                if (dataCallback != null) {
                    dataCallback.onResult(true, callbackResult);
                    LogRegistry.getLogger().debug(taskTag, "mILauncherDataCallback feedback1");
                    // Returns false after the Result has been handed to the callback, and true
                    // when there is no callback; in LauncherDataHelper.runSteps a false ends the
                    // chain.
                    return false;
                } else
                    return true;
            } else {
                JSONObject homeResponse = new JSONObject(params.getMessage());
                // optInt gives 0 when status is missing or is not a number, which sends the run to
                // the failure branch.
                if (homeResponse.optInt("status") == 200) {
                    if(fromCache) {
                        LogRegistry.getLogger().debug(taskTag, "HomeRecommendTask compare");
                        try {
                            String oldCmsJson = LauncherDataHelper.getInstance().getCmsCache("homeRecommendCms");
                            if (!TextUtils.isEmpty(oldCmsJson)) {
                                // If either side has no data object, toString throws on null, the
                                // catch below swallows it and the full parse runs instead.
                                JSONObject cmsData = new JSONObject(oldCmsJson).optJSONObject("data");
                                JSONObject responseData = homeResponse.optJSONObject("data");
                                String md5CmsData = Md5Util.md5Text(cmsData.toString());
                                String md5ResponseData = Md5Util.md5Text(responseData.toString());
                                // Equal digests mean the data part is unchanged, so the table
                                // infos passed to the constructor are returned with isSameToPre
                                // set, and no cache save is scheduled.
                                if (TextUtils.equals(md5CmsData, md5ResponseData)) {
                                    cmsRequest.isSameToPre = true;
                                    setResult(true, null, cmsRequest); //Because the data has not been updated, only the cached data is returned to the home page
                                    LogRegistry.getLogger().debug(taskTag, "doTask sameToPre");
                                    if (dataCallback != null) {
                                        dataCallback.onResult(true, callbackResult);
                                        LogRegistry.getLogger().debug(taskTag, "mILauncherDataCallback feedback2");
                                        return false;
                                    } else
                                        return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached outside cached mode after a failed first parse, or in cached mode
                    // when there is no cache, the data differs or the comparison failed.
                    LauncherTableInfos orgData = parseCmsJson(params.getMessage());
                    if(orgData == null) {
                        LogRegistry.getLogger().debug(taskTag, "orgParser start");
                        // Fallback used when the fastjson path gives null; if this constructor
                        // throws, the outer catch sets code -1.
                        orgData = new LauncherTableInfos(params.getMessage());
                        LogRegistry.getLogger().debug(taskTag, "orgParser finish");
                    }
                    setResult(true, null, orgData); // After parsing, return the home recommendation data
                    launchCacheSave(params.getMessage(),orgData);
                    if (dataCallback != null) {
                        dataCallback.onResult(true, callbackResult);  //After parsing, return the home recommendation data
                        LogRegistry.getLogger().debug(taskTag, "mILauncherDataCallback feedback3");
                        return false;
                    } else
                        return true;
                } else {
                    // The two literals are joined with no space between them. No callback is made
                    // in this branch, and isSuccess returns true.
                    setResult(false, "homeRecommendCms" + "status = -1", null); // request failed
                    LogRegistry.getLogger().debug(taskTag, "001-001-0001-Launcher homeRecommendData request error");
                }
            }
        } catch (Exception e) {
            // Any exception thrown during the run ends here with code -1; the callback is not
            // called, and isSuccess returns true.
            callbackResult.code = -1;
            callbackResult.message = "homeRecommendCms" + "JSON Paraser error";
        }
        return true;
    }

    @Override
    public <TResult> TResult getOutput() {
        // Unchecked cast: the caller must expect a Result.
        return (TResult) callbackResult;
    }

    @Override
    public <Params> void setInput(Params params) {
        super.setInput(params);
    }

    /**
     * Returns null instead of throwing when fastjson cannot map the text onto EXHomeTableInfo or
     * when the mapped table is rejected.
     */
    private LauncherTableInfos parseCmsJson(final String jsonContent) {
        LauncherTableInfos tableInfos = null;
        LogRegistry.getLogger().debug(taskTag, "fastJsonParse start");
        try {
            Class cmsClass = EXHomeTableInfo.class;
            EXHomeTableInfo cmsResult = (EXHomeTableInfo) JSON.parseObject(jsonContent, cmsClass);
            tableInfos = toTableInfos(cmsResult);
            LogRegistry.getLogger().debug(taskTag, "fastJsonParse end");
        } catch (Exception e) {
            e.printStackTrace();
            LogRegistry.getLogger().debug(taskTag, "001-002-0029-fastJsonParse error");
        }
        return tableInfos;
    }

    private LauncherTableInfos toTableInfos(EXHomeTableInfo result) {
        LauncherTableInfos mRecommendData = new LauncherTableInfos();
        // A false from parseHomeTable becomes null, which callers treat as a failed parse.
        if (mRecommendData.parseHomeTable(result))
            return mRecommendData;
        else
            return null;
    }

    /**
     * Writes only the fields for the given outcome; the other fields keep whatever this run's
     * Result already holds.
     */
    private void setResult(boolean status, String errorMsg, LauncherTableInfos eXHomeTableInfos) {
        if (callbackResult == null)
            callbackResult = new Result();
        if (status) {
            callbackResult.code = 200;
            callbackResult.data = eXHomeTableInfos;
        } else {
            callbackResult.code = -1;
            callbackResult.message = errorMsg;
        }
    }

    private void launchCacheSave(final String responseData, final LauncherTableInfos tableInfos) {
        // The save is handed to the app event helper as a high priority event, and CacheSaveTask
        // receives both the raw response text and the parsed infos.
        EventParams dataCallback1 = new EventParams(null, null, EventParams.EventPriority.HIGH, new CacheSaveTask(this, responseData,tableInfos));
        AppBootstrap.getEventHelper().executeLinkedEvent(dataCallback1);
    }

}
