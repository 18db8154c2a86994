/*
 * Forwards OTA download callbacks to the manager's handler as messages, so UpgradeHandler updates
 * the views rather than the callback. A result is stored in downloadType, then DOWNLOADED_SUCCESS
 * posts MSG_DOWNLOAD_SUCCESS and every other result posts MSG_ERROR.
 */
package com.app.newsetting.module.upgrade.manager;

import app.log.LogRegistry;

import com.lib.ota.OtaUpdateManager;

class DownloadListener implements OtaUpdateManager.UpdateCallback {
	
	private final UpgradeViewManager manager;
	DownloadListener(UpgradeViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(double progress) {
		// Progress travels boxed as a Double in obj; UpgradeHandler skips messages whose obj is
		// null.
		manager.handler.sendMessage(manager.handler.obtainMessage(UpgradeViewManager.MSG_PROGRESS, Double.valueOf(progress)));

	}

	@Override
	public void onResult(OtaUpdateManager.DownloadResult downInfo) {
		manager.downloadType = downInfo;
    	LogRegistry.getLogger().log("OTA-UpgradeViewManager", "OtaDownloadType = " + manager.downloadType);
		if (OtaUpdateManager.DownloadResult.DOWNLOADED_SUCCESS == manager.downloadType) {
			manager.handler.sendMessage(manager.handler.obtainMessage(UpgradeViewManager.MSG_DOWNLOAD_SUCCESS));
        }else {
			manager.handler.sendMessage(manager.handler.obtainMessage(UpgradeViewManager.MSG_ERROR));
        }

	}

}
