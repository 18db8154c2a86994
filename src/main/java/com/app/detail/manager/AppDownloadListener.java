/*
 * Receives download and install callbacks from AppManager and turns them into AppDownloadInfo
 * events, which it sends with code 22 through DetailDataManager. It shares state with its
 * DetailAppActionManager: it reads that manager's downloadingPackage and logTag, and it overwrites
 * that manager's downloadState. Progress, error and download-end updates are forwarded only while
 * the detail home is on top and the package matches the tracked one. Install completion clears the
 * stored state unconditionally.
 */
package com.app.detail.manager;

import android.text.TextUtils;
import android.util.Log;

import com.app.detail.model.AppDownloadInfo;
import com.app.detail.model.DetailInfo;
import com.app.detail.util.DetailAnalytics;
import com.app.detail.util.DetailUtils;
import com.app.tools.app.AppManager;
import com.app.tools.app.listener.AppStatusListener;

class AppDownloadListener implements AppStatusListener {
    /**
     * Owning manager whose tracked package decides which callbacks count, and whose downloadState
     * each forwarded callback replaces.
     */
    final DetailAppActionManager manager;

    AppDownloadListener(DetailAppActionManager manager) {
        this.manager = manager;
    }

    /**
     * 进度更新
     */
    @Override
    public void onProgressChanged(String packageName, double progress) {
        if (DetailUtils.isDetailHomeOnTop() && TextUtils.equals(packageName, manager.downloadingPackage)) {
            DetailUtils.logWarn(manager.logTag, "onProgressChanged : packageName = "
                    + packageName + " progress = " + progress);
            AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
            appDownloadInfo.packageName = packageName;
            // Status 1 is the value sent with progress updates; the double progress is narrowed to
            // float for the event.
            appDownloadInfo.appStatus = 1;
            appDownloadInfo.progress = (float) progress;

            DetailDataManager.getInstance().sendEvent(22, appDownloadInfo);
            // Stored after sending, so getDownloadStateCode reports 1 while this package is still
            // the tracked one.
            manager.downloadState = appDownloadInfo;
        }
    }

    /**
     * app安装完成
     */
    @Override
    public void onInstallFinished(String packageName) {
        Log.e("onInstallFinished", "onInstallFinished: ");
        DetailUtils.logWarn(manager.logTag, "onInstallFinished : packageName = " + packageName);
        // Cleared for any package and page state, so getDownloadStateCode falls back to 0 after
        // any install finishes.
        manager.downloadState = null;
    }

    /**
     * APP下载/安装错误
     */
    @Override
    public void onError(String packageName, String msg) {
        DetailUtils.logWarn(manager.logTag, "onError : packageName = " + packageName + " errorMsg = " + msg);
        if (DetailUtils.isDetailHomeOnTop() && TextUtils.equals(packageName, manager.downloadingPackage)) {
            AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
            appDownloadInfo.packageName = packageName;
            appDownloadInfo.appStatus = 3;
            appDownloadInfo.errorInfo = msg;
            DetailDataManager.getInstance().sendEvent(22, appDownloadInfo);
            manager.downloadState = appDownloadInfo;
        }
    }

    /**
     * app下载完成，准备安装
     */
    @Override
    public void onDownloadEnd(String packageName) {
        Log.e("onInstallFinished","下载完成");
        DetailUtils.logWarn(manager.logTag, "onDownloadEnd : packageName = " + packageName);
        if (DetailUtils.isDetailHomeOnTop() && TextUtils.equals(packageName, manager.downloadingPackage)) {
            AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
            appDownloadInfo.packageName = packageName;
            // Status 2 is the value this listener sends when a download ends.
            appDownloadInfo.appStatus = 2;

            DetailDataManager.getInstance().sendEvent(22, appDownloadInfo);
            manager.downloadState = appDownloadInfo;
            DetailInfo DetailInfo = DetailDataManager.getInstance().getDetailInfo();
            DetailAnalytics.trackDownload("detail_app_download_complete", packageName, DetailDataManager.getInstance().getSid(),
                    DetailInfo != null ? DetailInfo.title : "");
        } else {
            // Callbacks for untracked packages, or arriving while the page is not on top, detach
            // this listener from that package. The completion is still tracked, with empty sid and
            // title.
            AppManager.getInstance().setListener(packageName, null);
            DetailAnalytics.trackDownload("detail_app_download_complete", packageName, "", "");
        }
    }
}
