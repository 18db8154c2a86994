/*
 * Relays AppManager download events for the fixed package name to the manager. Progress goes to
 * the stored percentage and to the UI callback, while end and error events become
 * reportDownloadResult calls. Events for other packages are ignored.
 */
package com.lib.ota;

import app.log.LogRegistry;

import com.app.tools.app.listener.AppStatusListener;

class DownloadProgressListener implements AppStatusListener {
	final OtaUpdateManager manager;

	DownloadProgressListener(OtaUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onDownloadStart(String packageName) {
	}

	@Override
	public void onDownloadEnd(String packageName) {
		LogRegistry.getLogger().debug("OTA-OtaUpdateManager", "onDownloadEnd : packageName = " + packageName);
		if ("com.star.tv".equals(packageName)) {
			manager.reportDownloadResult(true, "");
		}

	}

	@Override
	public void onProgressChanged(String packageName, double progress) {
		if ("com.star.tv".equals(packageName)) {
			LogRegistry.getLogger().debug("OTA-OtaUpdateManager", "onProgressChanged : progress = " + progress);
			// The cast drops the fraction, e.g. 57.9 becomes 57.
			manager.downloadProgress = (int) progress;
			if (manager.updateCallback != null) {
				manager.updateCallback.onProgress(manager.downloadProgress);
			}

		}
	}

	@Override
	public void onError(String packageName, String errorMsg) {
		LogRegistry.getLogger().debug("OTA-OtaUpdateManager", "onError : packageName = " + packageName + " errorMsg = " + errorMsg);
		if ("com.star.tv".equals(packageName)) {
			// The error text is passed on as the reason, so text containing "md5 error" or "not
			// found" selects a specific failure result.
			manager.reportDownloadResult(false, errorMsg);
		}

	}
}
