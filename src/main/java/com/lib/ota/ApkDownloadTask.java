/*
 * Downloads the update APK after a check has found a new version. It runs as the only step of the
 * event that the manager's startApkDownload sends, and it passes an install request to AppManager.
 * Progress and the final result reach the manager through the registered progress listener.
 */
package com.lib.ota;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.theme2.CommonUtil;

import com.app.tools.app.AppManager;
import com.app.tools.app.model.AppInstallInfo;
import com.app.tools.app.model.AppInstallState;
import com.lib.trans.event.http.Step;

import java.io.File;

class ApkDownloadTask extends Step {
	final OtaUpdateManager manager;

	ApkDownloadTask(OtaUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public boolean isSuccess() {

		if (manager.otaInfo == null) {
			return true;
		}
		// The listener is registered before the state check, so a download that is already running
		// also reports to this manager.
		AppManager.getInstance().setListener("com.star.tv", manager.progressListener);

		if (AppManager.getInstance().getInstallState("com.star.tv", 0) == AppInstallState.DOWNLOADING) {
			return true;
		}

		File f = new File(CommonUtil.getContext().getFilesDir() + File.separator + "rec" + File.separator + "StarTV.apk");
		// A leftover file whose MD5 differs from the expected one is deleted, while a file that
		// matches is left in place.
		if (f.exists() && !CommonUtil.verifyMd5(f, manager.otaInfo.apkMd5)) {
			f.delete();
		}

		LogRegistry.getLogger().debug("OTA-OtaUpdateManager", "apk url = " + manager.otaInfo.downloadUrl);
		// An empty URL, or one shorter than 10 characters, counts as missing. The reason "file not
		// found" contains "not found", so reportDownloadResult picks DOWNLOAD_FALSE_URL_ERR.
		if (TextUtils.isEmpty(manager.otaInfo.downloadUrl) || manager.otaInfo.downloadUrl.length() < 10) {
			manager.reportDownloadResult(false, "file not found");
		} else {
			AppInstallInfo appInstallInfo = new AppInstallInfo(
					"StarTV.apk", manager.otaInfo.apkVersion, "com.star.tv",
					manager.otaInfo.downloadUrl, manager.otaInfo.apkMd5, 0);
			appInstallInfo.notifyOnFinish = false;
			// The APK is not installed here; installing waits for the user's choice in the update
			// dialog, which calls installApk.
			appInstallInfo.autoInstall = false;
			AppManager.getInstance().startInstall(appInstallInfo);
		}
		// Returns true on every path, including the early exits; failures reach the manager
		// through reportDownloadResult instead.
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
