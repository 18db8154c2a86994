/*
 * Coordinates app self-update for the whole process. A check request leads to the parser storing
 * otaInfo, then to CheckFeedbackListener, startApkDownload, ApkDownloadTask,
 * DownloadProgressListener and finally reportDownloadResult. On success that method offers the
 * update dialog, which calls installApk. The helper classes read and write the package-private
 * fields directly, so otaInfo, downloadProgress, updateCallback and checkTimer are shared state.
 * Periodic checks start only after startAutoCheck, and setIsUICalled and setCanShowUpdateDialog
 * gate whether the dialog appears.
 */
package com.lib.ota;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import app.request.HttpRequests;
import app.log.LogRegistry;
import app.monitor.OtaUpdateStatusMonitor;
import app.page.PageManager;
import app.drawable.ResourceManager;
import app.theme2.BaseTimer;
import app.theme2.CommonUtil;
import app.ota.OcpInfo;

import com.app.tools.app.AppManager;
import com.app.tools.app.listener.AppStatusListener;
import com.lib.baseView.alert.AnimatedDialog;
import com.lib.control.activity.SingleActivity;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.tv.R;

import java.util.List;

public class OtaUpdateManager {

	private static final String TAG = "OTA-OtaUpdateManager";
	private static final String APK_NAME = "StarTV.apk";
	private static final String PACKAGE_NAME = "com.star.tv";
	private static final int CHECK_INTERVAL_MS = 3600 * 1000; // 检测更新间隔一小时
	private static OtaUpdateManager instance;
	BaseTimer checkTimer;
	/**
	 * Receives progress and results; it may be null.
	 */
	UpdateCallback updateCallback;
	/**
	 * When true, a successful download only reports through updateCallback and does not open the
	 * dialog itself.
	 */
	private boolean isUICalled;
	private boolean canShowUpdateDialog;
	/**
	 * Set once the dialog is shown and never reset here, so this singleton shows the dialog at
	 * most once.
	 */
	private boolean hasShownUpdateDialog;
	/**
	 * Written by OtaVersionParser after each parsed reply; it is null until the first one.
	 */
	OtaInfo otaInfo;
	/**
	 * Holds a percentage from 0 to 100: set to 100 after success and 0 after failure.
	 */
	int downloadProgress;
	/**
	 * The partner-app package list for this channel (CP bag); null until the first parse, then
	 * replaced as a whole by each parse.
	 */
	private List<OcpInfo> ocpInfos;

	private OtaUpdateManager() {
		checkTimer = new BaseTimer();
		isUICalled = false;
		canShowUpdateDialog = true;
		hasShownUpdateDialog = false;
		downloadProgress = 0;

		cancelListener = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				// Backing out of the dialog quits every activity only when the update is forced.
				if (isForceUpdate()) {
					LogRegistry.getLogger().info(TAG, "exit");
					PageManager.getInstance().finishAllActivities();
				}
			}
		};

		installListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				installApk();
			}
		};

		ignoreListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Ignoring the update stops the check timer, so no further hourly checks run.
				if (checkTimer != null) {
					checkTimer.stop();
				}
			}
		};

		feedbackListener = new CheckFeedbackListener(this);

		progressListener = new DownloadProgressListener(this);

		autoCheckListener = new AutoCheckCallback(this);

		// AppManager is initialised only when a context is already available at construction.
		if (CommonUtil.getContext() != null) {
			AppManager.getInstance().init(CommonUtil.getContext());
		}

	}

	public void showUpdateDialog(){
		Log.e("网络","checkServerNewVersion:4 "+System.currentTimeMillis());
		LogRegistry.getLogger().debug(TAG, "showUpdateDialog mCanShowUpdateDialog:" + canShowUpdateDialog + ",mHasShowUpdateDialog:" + hasShownUpdateDialog);

		// The dialog is skipped while it is suppressed or after it has already been shown.
		if (!canShowUpdateDialog || hasShownUpdateDialog) {
			LogRegistry.getLogger().debug(TAG, "showUpdateDialog break");
			return;
		}

		final boolean hasNewVersion = this.hasNewVersion();
		LogRegistry.getLogger().debug(TAG, "showUpdateDialog hasNewVersion:" + hasNewVersion);

		final Activity activity = PageManager.getInstance().getTopActivity();
		// The dialog is offered only on a SingleActivity page with a new version available;
		// otherwise nothing happens, and a later call can try again.
		if (activity instanceof SingleActivity && hasNewVersion) {
			// The dialog opens 3 seconds later on the main thread, using the activity captured
			// now.
			CommonUtil.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.e("网络","checkServerNewVersion:5 "+System.currentTimeMillis());
					AnimatedDialog.Builder builder = new AnimatedDialog.Builder(activity);
					builder.setTitle("发现新版本 "+otaInfo.apkVersion)
							.setMessage(otaInfo.description);

					// A forced update gets only the update button; both branches put that button
					// in the negative slot.
					if (otaInfo.forceUpdate) {
						builder.setNegativeButton(ResourceManager.getInstance().getString(R.string.APP_UPDATE_NOW), installListener);
					} else {
						builder.setNegativeButton(ResourceManager.getInstance().getString(R.string.APP_UPDATE_NOW), installListener);
						builder.setPositiveButton(ResourceManager.getInstance().getString(R.string.APP_UPDATE_IGNORE), ignoreListener);
					}

					builder.setOnCancelListener(cancelListener);
					builder.show();

					// This flag is set only when the delayed task actually runs.
					hasShownUpdateDialog = true;
					LogRegistry.getLogger().debug(TAG, "showUpdateDialog mHasShownUpdateDialog:" + hasShownUpdateDialog);
				}
			}, 3 * 1000);
		}
	}

	/**
	 * Every download outcome passes through here. Failures are classified by the text of the
	 * reason, e.g. "file not found" from ApkDownloadTask contains "not found", which gives
	 * DOWNLOAD_FALSE_URL_ERR. An empty reason keeps DOWNLOAD_FALSE and skips the status monitor.
	 */
	final void reportDownloadResult(boolean success, String reason) {
		DownloadResult otaDownloadType = OtaUpdateManager.DownloadResult.DOWNLOAD_FALSE;
		if (success) {
			this.downloadProgress = 100;
			otaDownloadType = OtaUpdateManager.DownloadResult.DOWNLOADED_SUCCESS;
			OtaUpdateStatusMonitor.getInstance().notifyOtaStatus(true); // 下载成功
			if (!this.isUICalled) {
				showUpdateDialog();
			}
		} else {
			// Nothing valid was kept, so OK on the update page must not install.
			this.downloadProgress = 0;
			if (!TextUtils.isEmpty(reason)) {
				if (reason.contains("md5 error")) {
					otaDownloadType = OtaUpdateManager.DownloadResult.DOWNLOAD_FALSE_MD5_CHECK_FALSE;
				} else if (reason.contains("not found")) {
					otaDownloadType = OtaUpdateManager.DownloadResult.DOWNLOAD_FALSE_URL_ERR;
				}
				OtaUpdateStatusMonitor.getInstance().notifyOtaStatus(false);// 下载失败
			}
		}

		LogRegistry.getLogger().info(TAG, "reportDownloadResult : mIsUICalled = " + this.isUICalled + " otaDownloadType = " + otaDownloadType);
		if (this.updateCallback != null) {
			this.updateCallback.onResult(otaDownloadType);
		}

	}

	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnClickListener installListener;
	private DialogInterface.OnClickListener ignoreListener;

	EventParams.EventFeedback feedbackListener;
	AppStatusListener progressListener;
	BaseTimer.TimerListener autoCheckListener;

	public void startAutoCheck() {
		LogRegistry.getLogger().info(TAG, "startAutoCheck");
		checkTimer.stop();
		// The timer is stopped first, and the first check runs after 5 seconds; AutoCheckCallback
		// then re-arms it hourly.
		checkTimer.startDelayed(5 * 1000, autoCheckListener);
	}

	public static OtaUpdateManager getInstance() {
		// The instance is created on the first call.
		if (instance == null) {
			instance = new OtaUpdateManager();
		}
		return instance;
	}

	public int getDownloadProgress() {
		LogRegistry.getLogger().info(TAG, "mDownloadProgress : " + this.downloadProgress);
		return this.downloadProgress;
	}

	public OtaInfo getOtaInfo() {
		return otaInfo;
	}

	public boolean hasNewVersion() {
		// True only after a parsed reply carried both a version name and a download URL.
		return otaInfo != null && otaInfo.hasNewVersion;
	}

	public void installApk() {
		LogRegistry.getLogger().info(TAG, "start install apk");
		// Installs the file by APK_NAME, the same name that ApkDownloadTask downloads under.
		CommonUtil.installApk(APK_NAME);
	}

	public boolean isForceUpdate() {
		return otaInfo != null && otaInfo.forceUpdate;
	}

	public List<OcpInfo> getOcpInfos() {
		return ocpInfos;
	}

	public void setOcpInfos(List<OcpInfo> ocpInfos) {
		this.ocpInfos = ocpInfos;
	}

	public void setOtaInfo(OtaInfo otaInfo) {
		this.otaInfo = otaInfo;
	}

	public void setIsUICalled(boolean isUICalled) {
		LogRegistry.getLogger().info(TAG, "setIsUICalled:" + isUICalled);
		this.isUICalled = isUICalled;
	}

	public void setUpdateCallback(UpdateCallback callback) {
		this.updateCallback = callback;
	}

	public void setCanShowUpdateDialog(boolean canShowUpdateDialog) {
		this.canShowUpdateDialog = canShowUpdateDialog;
		if (this.canShowUpdateDialog) {
			showUpdateDialog();
		}
	}

	public void startApkDownload() {
		// The feedback is null because the task reports through reportDownloadResult and the
		// progress listener.
		HttpRequests.sendEvent(null, new Step[]{
				new ApkDownloadTask(this)
		});
	}

	public enum DownloadResult {
		DOWNLOADED_SUCCESS,
		DOWNLOAD_FALSE_URL_ERR,
		DOWNLOAD_FALSE_MD5_CHECK_FALSE,
		DOWNLOAD_FALSE
	}

	public interface UpdateCallback {
		/**
		 * Receives whole percentages, since DownloadProgressListener truncates them.
		 */
		void onProgress(double progress);
		void onResult(DownloadResult result);
	}

}
