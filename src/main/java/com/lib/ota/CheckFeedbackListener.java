/*
 * Receives the outcome of an update-check request. The version parser has already stored its
 * result on the manager, so a successful request that carries a new version starts the APK
 * download.
 */
package com.lib.ota;

import app.log.LogRegistry;

import com.lib.trans.event.EventParams;

class CheckFeedbackListener implements EventParams.EventFeedback {
	final OtaUpdateManager manager;

	CheckFeedbackListener(OtaUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public <T> void onFeedback(int what, String message, boolean isSuccess, T data) {
		LogRegistry.getLogger().info("OTA-OtaUpdateManager", "mCheckFeedback : message = " + message + " success = " + isSuccess);
		LogRegistry.getLogger().debug("OTA-OtaUpdateManager", "mCheckFeedback mOtaInfo:" + manager.otaInfo);
		if (isSuccess && manager.hasNewVersion()) {
			manager.startApkDownload();
		}
	}
}
