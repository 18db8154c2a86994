/*
 * Singleton that handles a jump-app entry on the detail page. It launches the app when it is
 * installed, installs an already downloaded APK whose MD5 matches, or starts a download. It tracks
 * one package at a time. initDownloadStatus and doAppJumpEvent set downloadingPackage and attach
 * the shared AppDownloadListener to AppManager. The listener then writes downloadState back here.
 * getDownloadStateCode reads both fields, and reset clears them.
 */
package com.app.detail.manager;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.AppModels;
import app.ota.OcpInfo;
import app.drawable.ResourceManager;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;

import com.app.detail.model.AppDownloadInfo;
import com.app.detail.model.DetailInfo;
import com.app.detail.util.DetailAnalytics;
import com.app.detail.util.DetailUtils;
import com.app.detail.util.PlayOrderStore;
import com.app.tools.app.AppManager;
import com.app.tools.app.listener.AppStatusListener;
import com.app.tools.app.model.AppInstallInfo;
import com.app.tools.app.model.AppInstallState;
import com.lib.baseView.toast.CustomToast;
import com.lib.ota.OtaUpdateManager;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.star.tv.R;

import java.io.File;
import java.util.List;

public class DetailAppActionManager {

    // 静态成员变量
    private static DetailAppActionManager instance;

    /**
     * Also used by AppDownloadListener as the tag for its log lines.
     */
    final String logTag = DetailAppActionManager.class.getSimpleName();

    /**
     * Only callbacks for this package are forwarded by the listener; reset sets it to empty, which
     * the listener's comparisons against real package names never match.
     */
    String downloadingPackage;

    /**
     * Last status written by the listener or cleared here; reported only while its packageName
     * equals downloadingPackage.
     */
    AppDownloadInfo downloadState;

    private final String APK_SUFFIX = ".apk";

    /**
     * One listener instance is attached to every package this manager starts or finds downloading.
     */
    private final AppStatusListener downloadListener = new AppDownloadListener(this);


    private DetailAppActionManager() {
        // AppManager is initialised on the first getInstance, before any install state is queried.
        AppManager.getInstance().init(CommonUtil.getContext());
    }

    /**
     * 清除状态
     */
    public void reset() {
        downloadState = null;
        downloadingPackage = "";
    }

    // 提供了一个全局的静态方法,全局访问点
    public static DetailAppActionManager getInstance() {
        // Double-checked lock: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each building one.
        if (instance == null) {
            synchronized (DetailAppActionManager.class) {
                if (instance == null) {
                    instance = new DetailAppActionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化AppList
     */
    public void initDownloadStatus(List<AppModels.JumpAppInfo> apps) {
        // A null or empty list changes nothing, so any previously tracked package stays tracked.
        if (CollectionUtil.isListEmpty(apps)) return;

        String downloadingPkg = "";
        for (int i = 0; i < apps.size(); i++) {
            AppInstallState apkStatus = AppManager.getInstance().getInstallState(apps.get(i).packageName, 0);
            DetailUtils.logInfo(logTag, "initAppStatus ApkStatus:" + apkStatus);
            // Only the first downloading package is tracked. For [A installed, B downloading, C
            // downloading], B becomes downloadingPackage and C is never queried.
            if (apkStatus == AppInstallState.DOWNLOADING) {
                downloadingPkg = apps.get(i).packageName;
                break;
            }
        }


        // When nothing in the list is downloading, no event is sent and downloadingPackage keeps
        // its earlier value.
        if (!TextUtils.isEmpty(downloadingPkg)) {
            downloadingPackage = downloadingPkg;
            AppDownloadInfo state = new AppDownloadInfo();
            state.packageName = downloadingPkg;
            // Status 5 is the value sent for a download that was already running when the app list
            // was loaded.
            state.appStatus = 5;
            DetailDataManager.getInstance().sendEvent(22, state);
            AppManager.getInstance().setListener(downloadingPkg, downloadListener);
        }
    }


    /**
     * 触发App 下载/安装/跳转
     */
    public void doAppJumpEvent(AppModels.JumpAppInfo jumpAppInfo) {
        // OTA entries can redirect the target. When an entry's applyName equals the app name and
        // its defaultName equals the current package, the package, URL and MD5 are replaced. Later
        // entries are compared against the replaced package.
        List<OcpInfo> ocpInfos = OtaUpdateManager.getInstance().getOcpInfos();
        if (ocpInfos != null) {
            for (int i = 0; i < ocpInfos.size(); i++) {
                if (jumpAppInfo != null && jumpAppInfo.appName.equals(ocpInfos.get(i).applyName)) {
                    if (jumpAppInfo.packageName.equals(ocpInfos.get(i).defaultName)) {
                        jumpAppInfo.packageName = ocpInfos.get(i).manufacturerName;
                        jumpAppInfo.downloadUrl = ocpInfos.get(i).downloadAddress;
                        jumpAppInfo.md5Url = ocpInfos.get(i).md5;
                    }
                }
            }
        }
        // Cleared before any routing, so a status left from an earlier app is not reported for
        // this one.
        downloadState = null;

        // Both a package and jump info are needed; without them only the OTA override and the
        // cleared state take effect.
        if (jumpAppInfo != null && !TextUtils.isEmpty(jumpAppInfo.packageName) && !TextUtils.isEmpty(jumpAppInfo.jumpInfo)) {
            DetailUtils.logInfo(logTag, "doAppJumpEvent jumpAppInfo:" + jumpAppInfo.toString());
            // 跳转处理
            File destFile = new File(CommonUtil.getContext().getFilesDir()
                    + File.separator + "rec"
                    + File.separator + jumpAppInfo.packageName + APK_SUFFIX);

            // Installed: sends status 4, records a jump event, stores the package in
            // PlayOrderStore under extraInfo, and routes to the app.
            if (AppRouterUtil.checkApkInstalled(jumpAppInfo.packageName)) {
                DetailUtils.setEnabled(true);
                AppDownloadInfo state = new AppDownloadInfo();
                state.packageName = jumpAppInfo.packageName;
                state.appStatus = 4;
                DetailDataManager.getInstance().sendEvent(22, state);
                DetailInfo DetailInfo = DetailDataManager.getInstance().getDetailInfo();
                // 跳转打点
                DetailAnalytics.trackDownload("detail_app_jump", jumpAppInfo.packageName, DetailDataManager.getInstance().getSid(),
                        DetailInfo != null ? DetailInfo.title : "");
                // 跳转应用
                BasicRouterInfo routerInfo = new BasicRouterInfo();
                routerInfo.linkType = 65;
                routerInfo.packageName = jumpAppInfo.packageName;
                routerInfo.jumpParameter = jumpAppInfo.jumpInfo;
                routerInfo.appName = jumpAppInfo.appName;
                PlayOrderStore.getInstance().put(jumpAppInfo.extraInfo, jumpAppInfo.packageName);
                AppRouterUtil.routerTo(CommonUtil.getContext(), routerInfo);
            } else {
                // The listener is attached before the state query, so an already running download
                // for this package also reports to it.
                DetailUtils.setEnabled(false);
                AppManager.getInstance().setListener(jumpAppInfo.packageName, downloadListener);
                AppInstallState apkStatus = AppManager.getInstance().getInstallState(jumpAppInfo.packageName, 0);
                DetailUtils.logInfo(logTag, "doAppJumpEvent ApkStatus:" + apkStatus);
                // A running download is left alone, and downloadingPackage is not changed on this
                // path.
                if (apkStatus == AppInstallState.DOWNLOADING) {
                    return;
                }

                String md5 = jumpAppInfo.md5Url;
                // The APK is looked for at rec/<package>.apk under the app's files directory. It
                // is installed from there only if it exists and matches md5; otherwise a fresh
                // download starts.
                if (destFile.exists() && CommonUtil.verifyMd5(destFile, md5)) {
                    String fileName = jumpAppInfo.packageName + APK_SUFFIX;
                    CommonUtil.installApk(fileName);
                } else {
                    AppInstallInfo appInstallInfo = new AppInstallInfo(jumpAppInfo.packageName + APK_SUFFIX, "", jumpAppInfo.packageName, jumpAppInfo.downloadUrl, md5, 0);
                    appInstallInfo.autoInstall = false;
                    appInstallInfo.showProgress = false;
                    // Set before startInstall, so listener callbacks raised during or right after
                    // the call already match the tracked package.
                    downloadingPackage = jumpAppInfo.packageName;
                    AppManager.getInstance().startInstall(appInstallInfo);
                    // 下载打点
                    DetailInfo mSeries = DetailDataManager.getInstance().getDetailInfo();
                    Log.e("onInstallFinished","开始下载");
                    DetailAnalytics.trackDownload("detail_app_download", jumpAppInfo.packageName, DetailDataManager.getInstance().getSid(),
                            mSeries != null ? mSeries.title : "");
                    // The toast needs an activity from DetailDataManager; the tip string is
                    // formatted with the app name.
                    if (DetailDataManager.getInstance().getActivity() != null) {
                        String downloadTips = String.format(ResourceManager.getInstance().getString(R.string.detail_app_download_tip), jumpAppInfo.appName);
                        CustomToast.getInstance(DetailDataManager.getInstance().getActivity(), downloadTips, Toast.LENGTH_SHORT).showWithDelay();
                    }

                }
            }


        }
    }

    public int getDownloadStateCode() {
        // Reports the stored status only for the tracked package, otherwise 0. With state for
        // pkg.a and downloadingPackage pkg.b it returns 0; after reset downloadState is null,
        // giving 0.
        return downloadState != null && TextUtils.equals(downloadState.packageName, downloadingPackage) ? downloadState.appStatus : 0;
    }


}
