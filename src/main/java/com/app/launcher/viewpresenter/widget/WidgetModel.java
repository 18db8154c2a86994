/*
 * Loads the home recommend table and sends it through a DataCallback. onStart requests the
 * recommend page. RecommendDataCallback stores the result, or the cached copy, in recommendInfo
 * and calls tryStartLoad. Work runs as WidgetLoadTask steps on the app event helper: step 1 for
 * the initial load, 3 after serial data arrives, and 6 or 9 for special cards. recommendInfo is
 * shared by the loader callbacks, the cache thread and the steps, and setting it to null in
 * onFinish turns steps and serial feedback into no-ops.
 */
package com.app.launcher.viewpresenter.widget;

import app.core.AppBootstrap;
import app.launcher.homedata.LauncherDataHelper;
import app.launcher.homedata.LauncherTaskFactory;
import app.launcher.homedata.PresenterCallbackFactory;
import app.theme2.CommonUtil;
import app.device.NetUtils;
import app.log.LogRegistry;
import launcher.home.HomePageLoader;
import launcher.table.LauncherConstants;
import launcher.table.LauncherTableInfos;
import launcher.table.TableRequest;

import com.app.launcher.viewpresenter.base.DataCallback;
import com.app.launcher.viewpresenter.base.NoOpLoadCallback;
import com.lib.data.table.TableDataHelp;
import com.lib.data.table.TableInfo;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Result;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;

public class WidgetModel extends NoOpLoadCallback {
    private static final String TAG = "LauncherWidgetModel";
    /**
     * recommendInfo is set by RecommendDataCallback, the cache thread, serial feedback and the
     * offline path, and cleared by onFinish.
     */
    LauncherTableInfos recommendInfo;
    /**
     * This class keeps its own copy of the callback. release sets it to null, while the copy
     * passed to super in bindCallback is left as is.
     */
    private DataCallback listener;
    private boolean started;

    /**
     * Loading needs both a listener and data. Whichever arrives last, the callback or the
     * recommend result, starts it. started is cleared only when scenario 0 requests the table
     * again, so this sends step 1 at most once per load.
     */
    final void tryStartLoad() {
        if (listener == null || started || recommendInfo == null) {
            return;
        }
        started = true;
        sendTask(1);
    }

    /**
     * recommendInfo is checked again after each slow step, so table data that arrives first is
     * never overwritten by the cache. This path does not call tryStartLoad, so it sends no step 1
     * itself. Exceptions are printed and swallowed.
     */
    public void loadCachedRecommend() {
        new Thread(() -> {
            try {
                if (recommendInfo == null) {
                    LauncherTableInfos cachedInfo = LauncherDataHelper.getInstance().loadHomeRecommendData();
                    if (recommendInfo == null && cachedInfo != null) {
                        TableDataHelp.getInstance().recommendDataFaultTolerance(cachedInfo, LauncherConstants.tableVersion, true);
                        TableRequest request = new TableRequest.Builder().withTable(cachedInfo).build();
                        if (recommendInfo == null) {
                            recommendInfo = cachedInfo;
                            // Passing true checks watch history from the cache rather than live.
                            refreshRecentlyWatched(true);
                            if (listener != null) {
                                // Cached data is delivered through onCachedTableLoaded, which the
                                // presenter handles as the cache-data path.
                                listener.onCachedTableLoaded(request);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onStart() {
        requestRecommend(CommonUtil.getRunningMinutes());
    }

    private void requestRecommend(String time) {
        LogRegistry.getLogger().debug(TAG, "onStartRequestData");
        // Passes RecommendDataCallback and no EventFeedback, the reverse of requestSerialData. The
        // current recommendInfo may be null.
        HomePageLoader.getInstance().loadHomePage(recommendInfo, false, time, null, new RecommendDataCallback(this));
    }

    @Override
    public void onFinish() {
        // After this, pending steps and serial feedback see null and return early. started is not
        // reset here.
        super.onFinish();
        LauncherDataHelper.getInstance().clearData();
        recommendInfo = null;
    }

    @Override
    public void onCancel() {
    }

    /**
     * Drops the data callback; bindCallback gives it a new one.
     */
    public void release() {
        listener = null;
    }

    public void requestCmsData(int scenarioType, String time) {
        LogRegistry.getLogger().debug(TAG, "requestCMSData scenarioType:" + scenarioType);
        if (NetUtils.isNetworkAvailable(AppApplication.instance)) {
            switch (scenarioType) {
                // Scenario 0 clears the data, resets started and requests again.
                // RecommendDataCallback then calls tryStartLoad, which sends step 1 once more.
                case 0:
                    onFinish();
                    started = false;
                    requestRecommend(time);
                    break;
                case 1:
                    requestSerialData(true, time);
                    break;
            }
        } else if (scenarioType == 0) {
            LogRegistry.getLogger().debug(TAG, "requestCMSData network not connect loadCacheData");
            recommendInfo = LauncherDataHelper.getInstance().loadHomeRecommendData();
            sendTask(1);
        } else {
            if (listener != null) {
                listener.onLoadFailed(LauncherTaskFactory.getInstance().createResult(-1, 0, "network not connect"));
            }
        }
    }

    private void requestSerialData(boolean isRequestRecommend, String time) {
        HomePageLoader.getInstance().loadHomePage(recommendInfo, isRequestRecommend, time, new SerialDataFeedback(), null);
    }

    @Override
    public void bindCallback(DataCallback dataCallback) {
        super.bindCallback(dataCallback);
        this.listener = dataCallback;
        // If the recommend data arrived before this callback, the load starts now.
        tryStartLoad();
    }

    private void sendTask(int scenarioType) {
        EventParams params = new EventParams(null, null, EventParams.EventPriority.HIGH,
                new WidgetLoadTask(scenarioType));
        // Each step is queued with HIGH priority as a linked event.
        AppBootstrap.getEventHelper().executeLinkedEvent(params);
    }

    private class WidgetLoadTask extends Step {
        private int scenarioType;

        public WidgetLoadTask(int scenarioType) {
            this.scenarioType = scenarioType;
        }

        @Override
        public boolean isSuccess() {
            // The step's work runs inside isSuccess. It returns true on every path, including a
            // null recommendInfo and a caught exception, so a failure is only printed.
            if (recommendInfo == null) {
                return true;
            }
            try {
                switch (scenarioType) {
                    // Steps 1 and 3 both wrap the current listener in a factory callback. Step 1
                    // builds its request with offset 0 and limit 0; step 3 uses offset 4 and sets
                    // no limit.
                    case 1:
                        LauncherDataHelper.getInstance().runSteps(PresenterCallbackFactory.getInstance().
                                        createCallback(listener, false),
                                LauncherTaskFactory.getInstance().createTask(new TableRequest.Builder()
                                        .withOffset(0).withLimit(0).withTable(recommendInfo).build()));
                        break;
                    case 3:
                        LauncherDataHelper.getInstance().runSteps(PresenterCallbackFactory.getInstance().
                                        createCallback(listener, false),
                                LauncherTaskFactory.getInstance().createTask(new TableRequest.Builder().
                                        withOffset(4).withTable(recommendInfo).build()));
                        break;
                    case 6:
                        refreshRecentlyWatched(false);
                        break;
                    case 9:
                        // Step 9 runs only when both a collect element and a listener exist: it
                        // sets up the OTA info first and then notifies. Other codes do nothing.
                        if (recommendInfo.getCollectElement() != null && listener != null) {
                            LauncherDataHelper.getInstance().initOtaUpdateInfo(recommendInfo.getCollectElement().data);
                            listener.onElementUpdated(recommendInfo.getCollectElement());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public <Params> void setInput(Params params) {

        }

        @Override
        public <TResult> TResult getOutput() {
            return null;
        }
    }

    private class SerialDataFeedback implements EventParams.EventFeedback {

        public SerialDataFeedback() {
        }

        @Override
        public <T> void onFeedback(int errorType, String des, boolean isSuccess, T t) {
            LogRegistry.getLogger().debug(TAG, "SerialRequestDataFeedback status:" + isSuccess + "| t:" + t + "| type:" + errorType);
            // Feedback that arrives after onFinish is ignored.
            if (recommendInfo == null) {
                return;
            }
            try {
                // Only a successful result with code 200 and TableInfo data is used. Changed data
                // replaces recommendInfo, and unchanged data only marks the existing table with
                // isSameToPre. Either way, step 3 follows.
                if (isSuccess && t != null && t instanceof Result && ((Result) t).code == 200 && ((Result) t).data instanceof TableInfo) {
                    if (!((TableInfo) ((Result) t).data).isSameToPre) {
                        recommendInfo = (LauncherTableInfos) ((Result) t).data;
                    } else {
                        recommendInfo.isSameToPre = true;
                    }
                    sendTask(3);
                    LogRegistry.getLogger().debug(TAG, "SerialRequestDataFeedback mTableInfos");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearItems() {
        // Clears visitedCodes; does nothing when no data is loaded.
        if (recommendInfo != null) {
            recommendInfo.visitedCodes.clear();
        }
    }

    public void updateSpecialCard(String cardStyleType) {
        LogRegistry.getLogger().info(TAG, "updateSpecialCard cardStyleType:" + cardStyleType);
        // Calling equals on the literal makes a null cardStyleType fall through, and unknown
        // styles send no step.
        if ("settinglayout".equals(cardStyleType)) {
            sendTask(9);
        } else if ("launRecentlyLayout".equals(cardStyleType)) {
            sendTask(6);
        }
    }

    /**
     * With a recent element, history present updates and notifies, while no history requests
     * serial data. Without one, serial data is requested only when there is history and the table
     * has recommend cards. A serial request leads to step 3 when its feedback succeeds.
     */
    private void refreshRecentlyWatched(boolean isCache) {
        if (recommendInfo == null) {
            return;
        }
        boolean hasHistory;
        if (isCache) {
            hasHistory = LauncherDataHelper.getInstance().hasWatchHistoryFromCache();
        } else {
            hasHistory = LauncherDataHelper.getInstance().hasWatchHistory();
        }
        if (recommendInfo.getRecentElement() != null) {
            if (hasHistory) {
                LauncherDataHelper.getInstance().initRecentlyWatchedInfo(recommendInfo.getRecentElement().data);
                if (listener != null) {
                    listener.onElementUpdated(recommendInfo.getRecentElement());
                }
                LogRegistry.getLogger().debug("launcherRecently", "update info");
            } else {
                requestSerialData(false, CommonUtil.getRunningMinutes());
                LogRegistry.getLogger().debug("launcherRecently", "no history but has RecentlyWatchedElement&HistoryElement");
            }
        } else {
            if (hasHistory && recommendInfo.hasRecommendCards()) {
                requestSerialData(false, CommonUtil.getRunningMinutes());
                LogRegistry.getLogger().debug("launcherRecently", "has history&resourceDataRecentlyWatched but no RecentlyWatchedElement");
            }
        }
    }
}
