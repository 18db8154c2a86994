package com.app.newsetting.module.upgrade.manager;

import android.util.Log;

import app.log.LogRegistry;

import com.lib.ota.OtaInfo;
import com.lib.ota.OtaUpdateManager;
import com.lib.trans.event.EventParams;

/**
 * Result of OtaRequest.requestUpdateInfo. The version state is read from OtaUpdateManager rather
 * than from the callback arguments, and isSuccess is only logged.
 */
class CheckFeedbackListener implements EventParams.EventFeedback {
	private final UpgradeViewManager manager;
	CheckFeedbackListener(UpgradeViewManager manager) {
		this.manager = manager;
	}

	@Override
	public <T> void onFeedback(int messageId, String message,boolean isSuccess, T data) {
        Log.e("网络", "checkServerNewVersion:2 "+System.currentTimeMillis());
        LogRegistry.getLogger().log("OTA-UpgradeViewManager", "mCheckFeedback : message = " + message + " success = " + isSuccess);
        OtaInfo mOtaInfo = OtaUpdateManager.getInstance().getOtaInfo();
        LogRegistry.getLogger().logDetail("OTA-UpgradeViewManager","mCheckFeedback otaInfo:"+mOtaInfo);
        boolean hasNew = OtaUpdateManager.getInstance().hasNewVersion();
        boolean showOta = hasNew;
        // Only when a newer version exists does this register the download callback, mark the UI
        // as the caller and start the APK download. Otherwise the installed version is shown.
        if (showOta) {
        	OtaUpdateManager.getInstance().setUpdateCallback(manager.otaListener);
            OtaUpdateManager.getInstance().setIsUICalled(true);
            OtaUpdateManager.getInstance().startApkDownload();
        }
        manager.showVersionInfo(showOta, mOtaInfo);
	}

}
