/*
 * Drives a detail page. It reads the route uri and makes sure the supported-app list is cached. It
 * then takes program info from DetailDataCacheManager or requests it, shows base info in the minor
 * view and shows recommend rows in the main view. handleLoadResult ORs each finished request's
 * flag into a bitmask and shows the rows once the required set is reached, or once FLAG_MAIN
 * arrives in mainOnly mode. On save the view state and the current uri go into a Bundle, and
 * restoring reloads from them.
 */
package com.app.detail.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;
import app.theme2.StorageUtils;
import app.drawable.ResourceManager;
import app.model.AppModels;
import app.model.AppModels.JumpAppInfo;
import app.ota.OcpInfo;
import app.support.SupportAppRequester;

import com.app.detail.model.DetailInfo;
import com.app.detail.model.DetailModuleData;
import com.app.detail.request.DetailRequests;
import com.app.detail.util.DetailUtils;
import com.app.detail.util.PlayOrderStore;
import com.lib.baseView.alert.AnimatedDialog;
import com.lib.ota.OtaUpdateManager;
import com.lib.router.AppRouterUtil;
import com.lib.router.BackPressHelper;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailHomePageManager extends BasePageManager {

    /**
     * Set by addViewManager and used without null checks in the load paths, so addViewManager must
     * run before initViews or onRevertBundle.
     */
    DetailMainViewManager mainViewManager;
    DetailMinorViewManager minorViewManager;
    Activity activity;
    private static final String TAG = "DetailHomePageManager";
    // true when the page is restored from a saved bundle
    private boolean pageResumed;
    // both FLAG_MAIN and FLAG_MINOR
    private int requiredFlags = 3;
    /**
     * When true, recommend rows are shown as soon as FLAG_MAIN arrives, without waiting for
     * FLAG_MINOR.
     */
    boolean mainOnly;
    /**
     * Bitmask of finished requests. It is only ever ORed here, so its bits stay set for the life
     * of this manager.
     */
    private int loadedFlags;
    private static final int FLAG_MAIN = 1;
    private static final int FLAG_MINOR = 2;
    private EventParams.EventFeedback dataListener = new ProgramInfoCallback(this);

    //离开detail界面缓存的uri的key
    private static final String CACHE_URI_KEY = "detail_home_cache_uri";

    /**
     * Volume keys get the default handling; other keys go to the main view
     * unless the summary view is shown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if ((KeyEvent.KEYCODE_VOLUME_DOWN == keyEvent.getKeyCode())
                || (KeyEvent.KEYCODE_VOLUME_UP == keyEvent.getKeyCode())) {
            return super.dispatchKeyEvent(keyEvent);
        }

        // While the summary view shows, keys skip the main view and get the default handling.
        if (null != minorViewManager && minorViewManager.isSummaryViewShow()) {
            return super.dispatchKeyEvent(keyEvent);
        }
        if (null != mainViewManager && mainViewManager.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    EventParams.EventFeedback eventListener = new RefreshCallback(this);

    /** Listener for events of the page's views */
    private EventListener viewListener = new PageEventRelay(this);



    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
        DetailDataManager.getInstance().setActivity(activity);
    }

    @Override
    public void addViewManager(ViewManager[] managers) {
        // The casts rely on the array order; any other manager type at index 1 or 2 throws
        // ClassCastException.
        mainViewManager = (DetailMainViewManager) managers[1];
        minorViewManager = (DetailMinorViewManager) managers[2];
        DetailDataManager.getInstance().setPageListener(viewListener);
    }

    @Override
    public void initViews() {
        // Marks a fresh load, so its results are written into DetailDataCacheManager.
        pageResumed = false;
        Uri uri = AppRouterUtil.getCurrPageRouteUri();
        loadDetailPage(uri);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before releaseViews releases DetailDataManager, so the sid is read while it is
        // still held.
        DetailDataCacheManager.getInstance().release(DetailDataManager.getInstance().getSid());
        releaseViews();
    }

    @Override
    public void onRevertBundle(Object object) {
        super.onRevertBundle(object);
        if (null != object && object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            // The view managers restore first. pageResumed then keeps the reload from rewriting
            // the cache, and the uri saved by onSaveBundle drives the reload.
            mainViewManager.onRevertBundle(bundle);
            minorViewManager.onRevertBundle(bundle);
            pageResumed = true;
            Uri uri = bundle.getParcelable(CACHE_URI_KEY);
            loadDetailPage(uri);
        }
    }

    @Override
    public void onSaveBundle(Object object) {
        super.onSaveBundle(object);
        if (null != object && object instanceof Bundle) {
            Bundle bundle = (Bundle) object;
            mainViewManager.onSaveBundle(bundle);
            minorViewManager.onSaveBundle(bundle);
            // Stores the uri held by DetailDataManager so onRevertBundle can reload the same
            // program.
            bundle.putParcelable(CACHE_URI_KEY, DetailDataManager.getInstance().uri);
        }
        // Runs even when object is not a Bundle. With activity null afterwards, handleLoadResult
        // ignores late results and showErrorDialog shows nothing.
        releaseViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mainViewManager) {
            mainViewManager.onStop();
        }
    }

    /**
     * Puts installed apps first in list order, except that the app whose package equals the value
     * PlayOrderStore keeps under the sid moves to the front. Uninstalled apps follow in list
     * order. For example, A installed, B not, C installed and a stored value of C give C, A, B.
     */
    private void sortJumpApps() {
        Log.e("devuser", "updateJumpAppOrder");
        DetailInfo detailInfo = DetailDataManager.getInstance().getDetailInfo();
        if (null != detailInfo) {
            String sid = detailInfo.sid;
            List<JumpAppInfo> appInfoList = detailInfo.jumpInfos;
            List<JumpAppInfo> orderList = new ArrayList<>();
            if (CollectionUtil.isListEmpty(appInfoList)) return;
            String orderSid = PlayOrderStore.getInstance().getString(sid);
            List<JumpAppInfo> localList = new ArrayList<>();
            List<JumpAppInfo> downloadList = new ArrayList<>();
            for (int i = 0; i < appInfoList.size(); i++) {
                JumpAppInfo appInfo = appInfoList.get(i);
                boolean isInstalled = AppRouterUtil.checkApkInstalled(appInfo.packageName);
                if (isInstalled) {
                    if (TextUtils.isEmpty(orderSid)) {
                        localList.add(appInfo);
                    } else if (orderSid.equals(appInfo.packageName)) {
                        localList.add(0, appInfo);
                    } else {
                        localList.add(appInfo);
                    }
                } else {
                    downloadList.add(appInfo);
                }
            }
            orderList.addAll(localList);
            orderList.addAll(downloadList);
            detailInfo.jumpInfos = orderList;
            DetailDataManager.getInstance().setDetailInfo(detailInfo);
            List<AppModels.JumpAppInfo> newList = DetailDataManager.getInstance().getDetailInfo().jumpInfos;
            for (int i = 0; i < newList.size(); i++) {
                AppModels.JumpAppInfo appInfo = newList.get(i);
                Log.e("devuser", "updateJumpAppOrder packageName=" + appInfo.packageName+" appName="+appInfo.appName);
            }
        }
    }

    /**
     * Execute the logic of initializing data
     *
     * @param uri page route uri
     */
    void loadDetailByUri(Uri uri) {
        if (null == uri) {
            DetailUtils.logWarn(TAG, "008-001-1001");
            showErrorDialog(-1);
            return;
        }
        // The id comes from sid, else from linkValue; if both are empty, the error dialog is shown
        // and nothing loads.
        String sid = uri.getQueryParameter("sid");
        if (TextUtils.isEmpty(sid)) {
            sid = uri.getQueryParameter("linkValue");
        }
        if (TextUtils.isEmpty(sid)) {
            DetailUtils.logWarn(TAG, "008-001-1002");
            showErrorDialog(-1);
            return;
        }
        DetailDataManager.getInstance().parseUri(uri);
        DetailUtils.logWarn(TAG, "initData mIsPageResume : " + pageResumed + " sid : " + sid);
        String childSid = null;
        // A value like "100|200" is split in two: 100 is used for the cache lookup, 200 is
        // requested, and DetailDataManager.enabled is turned off. Parts after the second are
        // ignored.
        String[] pids = sid.split("\\|");
        if ((pids.length > 1)) {
            sid = pids[0];
            childSid = pids[1];
            DetailDataManager.getInstance().enabled = false;
        }
        // A cache hit needs stored program info. It is shown at once with the stored rows, and no
        // request or timeout is started.
        if (DetailDataCacheManager.getInstance().isCached(sid)) {
            DetailDataCacheManager.CacheEntry entry = DetailDataCacheManager.getInstance().getCacheEntry(sid);
            if (null != entry && null != entry.programInfo) {
                DetailDataManager.getInstance().setDetailInfo(entry.programInfo);
                applyDetailBaseInfo();
                applyRecommendData(entry.items);
                return;
            }
        }
        // Shows loading, requests the child id when there is one, and posts timeoutTask to run on
        // the main handler after 5000 ms.
        minorViewManager.setLoadingViewVisibility(true);
        DetailRequests.requestProgramInfo(childSid == null ? sid : childSid, dataListener);
        CommonUtil.getMainHandler().postDelayed(timeoutTask, 5 * 1000);
    }

    Runnable timeoutTask = new DelayedRefreshTask(this);

    /** Set view data */
    final void applyDetailBaseInfo() {
        // applyCpOrder runs before sortJumpApps because it may replace package names, and sorting
        // checks installation by package name. Detail info must already be set, since applyCpOrder
        // reads it without a null check.
        DetailUtils.logWarn(TAG, "setDetailBaseInfo!");
        minorViewManager.setLoadingViewVisibility(false);
        applyCpOrder();
        sortJumpApps();
        minorViewManager.setData(DetailDataManager.getInstance().getDetailInfo());
        mainViewManager.updateProgramInfo();
        // Only fresh loads add an entry, and its rows stay null until applyRecommendData fills
        // them.
        if (!pageResumed) {
            // the entry is filled in once the recommend data arrives
            DetailDataCacheManager.getInstance().addCache(DetailDataManager.getInstance().getSid(), null);
        }
    }

    /**
     * Requests the supported app data first when it is not cached yet.
     */
    private void loadDetailPage(Uri uri) {
        // The cached supportAppData counts only as a non-empty Map. Otherwise the list is
        // requested, and DetailRequestCallback receives the uri to continue the load.
        Object cpOrder = StorageUtils.getCached("supportAppData");
        if (null != cpOrder && cpOrder instanceof Map && ((Map) cpOrder).size() > 0) {
            loadDetailByUri(uri);
        } else {
            SupportAppRequester.requestAppList(new DetailRequestCallback(this, uri));
        }
    }

    /** Show error dialog */
    final void showErrorDialog(int retCode) {
        if (null == activity) return;
        String title = ResourceManager.getInstance().getString(R.string.dialog_title_prompt);
        String message = ResourceManager.getInstance().getString(R.string.dialog_failed_get_content_try_again);
        String btnText = ResourceManager.getInstance().getString(R.string.dialog_back_btn);
        // Code -1404 selects the program-offline title and message. Every other code, such as -1
        // or 0 here, gets the generic retry text, and the button text is the same either way.
        if (-1404 == retCode) {
            title = ResourceManager.getInstance().getString(R.string.detail_program_downline_title);
            message = ResourceManager.getInstance().getString(R.string.detail_program_downline_message);
            btnText = ResourceManager.getInstance().getString(R.string.dialog_back_btn);
            DetailUtils.logWarn(TAG, "008-001-1003");
        }
        new AnimatedDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btnText, null)
                .setOnDismissListener(dialog -> BackPressHelper.handleBackPressed())
                .show();
    }

    /**
     * Records a finished request and shows the recommend data once the needed requests are done.
     *
     * @param flag flag of the finished request
     */
    void handleLoadResult(int flag) {
        // Once releaseViews has cleared activity, the flag is not recorded at all.
        if (activity == null) {
            return;
        }
        // For example, FLAG_MAIN gives 1 and then FLAG_MINOR gives 3, which equals requiredFlags
        // and shows the rows. Any later call, even with a repeated flag, shows them again.
        loadedFlags |= flag;
        DetailUtils.logWarn(TAG, "handleDetailReqCallback : " + flag);
        if (mainOnly) {
            if (FLAG_MAIN == flag) {
                applyRecommendData(DetailDataManager.getInstance().buildSimilarRows());
            }
        } else if (requiredFlags == loadedFlags) {
            applyRecommendData(DetailDataManager.getInstance().buildSimilarRows());
        }

    }

    void applyRecommendData(List<DetailModuleData> list) {
        // A null list, including cached rows still null, is ignored. A missing activity or detail
        // info leads to the generic error dialog, which does nothing without an activity.
        if (null == list) return;
        if (activity == null || DetailDataManager.getInstance().getDetailInfo() == null) {
            showErrorDialog(0);
            return;
        }
        DetailUtils.logWarn(TAG, "setDetailPageData is resume : " + pageResumed);
        // Resumed pages leave the cache untouched; fresh loads fill the entry added by
        // applyDetailBaseInfo.
        if (!pageResumed) {
            DetailDataCacheManager.getInstance().updateCache(DetailDataManager.getInstance()
                    .getSid(), list);
        }
        mainViewManager.setViewManagerId(DetailDataManager.PAGE_ID_DETAIL);
        mainViewManager.registerEventListener(viewListener);
        mainViewManager.updateRecommendData(list);
    }

    /** Whether the request of the flag has finished */
    boolean isFlagSet(int flag) {
        // True only when every bit of flag is set. With loadedFlags 1, isFlagSet(1) is true, while
        // isFlagSet(2) and isFlagSet(3) are false.
        return flag == (loadedFlags & flag);
    }

    /** Release view related resources */
    private  void releaseViews() {
        // activity is cleared first, so later results and error dialogs stop.
        activity = null;
        DetailDataManager.release();
        if (null != mainViewManager) {
            mainViewManager.onDestroy();
        }

        if (null != minorViewManager) {
            minorViewManager.onDestroy();
        }
    }

    /**
     * Mutates jumpInfos in place; a match needs both applyName and defaultName, and the first
     * matching OcpInfo wins. Requires detail info to be set.
     */
    private void applyCpOrder() {
        // For each jump app, the first OcpInfo whose applyName equals the app name and whose
        // defaultName equals its package replaces the package, download url and md5 in place. Apps
        // without a match keep their values.
        List<OcpInfo> ocpInfoList = OtaUpdateManager.getInstance().getOcpInfos();
        Log.e("devuser", "handleCPOrder  ocpInfoList is null"+(ocpInfoList == null));
        List<JumpAppInfo> appList = DetailDataManager.getInstance().getDetailInfo().jumpInfos;
        if (!CollectionUtil.isListEmpty(ocpInfoList) && !CollectionUtil.isListEmpty(appList)) {
            for (int i = 0; i < appList.size(); i++) { // 需要根据default_name和apply_name对应才能替换
                JumpAppInfo appInfo = appList.get(i);
                for (int j = 0; j < ocpInfoList.size(); j++) {
                    if (null != appInfo && appInfo.appName.equals(ocpInfoList.get(j).applyName)
                            && appInfo.packageName.equals(ocpInfoList.get(j).defaultName)) {
                        appInfo.packageName = ocpInfoList.get(j).manufacturerName;
                        appInfo.downloadUrl = ocpInfoList.get(j).downloadAddress;
                        appInfo.md5Url = ocpInfoList.get(j).md5;
                        break;
                    }
                }
            }
        }
        // 打印日志
        List<AppModels.JumpAppInfo> newList = DetailDataManager.getInstance().getDetailInfo().jumpInfos;
        for (int i = 0; i < newList.size(); i++) {
            AppModels.JumpAppInfo appInfo = newList.get(i);
            Log.e("devuser", "handleCPOrder packageName=" + appInfo.packageName+" appName="+appInfo.appName);
        }
    }
}
