/*
 * Each message is handled on the looper of the thread that built the handler, so download
 * callbacks reach the views through posted messages.
 */
package com.app.newsetting.module.upgrade.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import app.page.PageManager;
import app.drawable.ResourceManager;

import com.app.newsetting.model.SettingConstants;
import com.lib.baseView.toast.CustomToast;
import com.lib.ota.OtaUpdateManager;
import com.star.tv.R;

/**
 * Applies download progress and results to the views of the manager it was built for.
 */
class UpgradeHandler extends Handler{
	final UpgradeViewManager manager;
	
	UpgradeHandler(UpgradeViewManager manager) {
		this.manager = manager;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UpgradeViewManager.MSG_PROGRESS:
                if (msg.obj != null){
                    // obj is the Double from DownloadListener.onProgress; intValue truncates, so
                    // 57.9 becomes 57 and the bar gets 0.57.
                    int progress = ((Double)msg.obj).intValue();
                    manager.showDownloadProgress(progress);
                }
                break;
            case UpgradeViewManager.MSG_DOWNLOAD_ERROR:
            	// The text changes only while the download panel is on screen; otherwise the
            	// message has no effect.
            	if(manager.downloadView.getVisibility() == View.VISIBLE){
                	manager.downloadView.setProgressTxt(R.string.setting_system_update_download_error);
            	}
                break;
            case UpgradeViewManager.MSG_DOWNLOAD_END:
                if(manager.downloadView.getVisibility() == View.VISIBLE){
                	manager.downloadView.setProgress(100);
                	manager.downloadView.setProgressTxt(R.string.setting_system_update_download_end);
                }
                break;
            case UpgradeViewManager.MSG_ERROR:
                // The toast appears over the top activity whichever panel is visible.
                CustomToast.getInstance(PageManager.getInstance().getTopActivity(), ResourceManager.getInstance().getString(R.string.setting_system_update_error), Toast.LENGTH_SHORT).showWithDelay();
                break;
            case UpgradeViewManager.MSG_SPARE:
                break;
            case UpgradeViewManager.MSG_DOWNLOAD_SUCCESS:
            	// Install starts only if the download panel is shown, which happens after the user
            	// pressed ENTER; otherwise nothing happens here and installing is left to the
            	// ENTER path in UpgradeViewManager.
            	if (manager.downloadView != null && manager.downloadView.isShown()) {
					OtaUpdateManager.getInstance().installApk();
					// A forced update keeps the screen open; any other update returns to the
					// parent level once install has been started.
					if(!OtaUpdateManager.getInstance().isForceUpdate()){
						manager.listener.onEvent(manager.getViewManagerId(), 
								SettingConstants.MSG_BACK_TO_PARENT, ResourceManager.getInstance().getString(R.string.setting_title_system_update));
					}
				} 
                break;
            default:
                break;
        }
    }
}
