/*
 * Drives the system update screen. bindView shows the loading view, stops the OTA manager from
 * showing its own update dialog and requests update info. CheckFeedbackListener then calls
 * showVersionInfo and, when a newer version exists, starts the download with DownloadListener,
 * which posts messages to the handler so UpgradeHandler updates downloadView. On key release,
 * ENTER on the info view opens the download panel or installs a finished package, and BACK steps
 * from the download panel to the info panel or leaves the screen. onDestroy lets the OTA manager
 * show its dialog again and clears the download callback.
 */
package com.app.newsetting.module.upgrade.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.log.LogRegistry;
import app.page.PageManager;
import app.drawable.ResourceManager;
import app.device.DeviceInfo;
import app.device.NetUtils;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.module.upgrade.view.SettingUpdateView;
import com.app.newsetting.module.upgrade.view.UpdateDownloadView;
import com.lib.baseView.alert.AnimatedDialog;
import com.lib.baseView.toast.CustomToast;
import com.lib.ota.OtaInfo;
import com.lib.ota.OtaRequest;
import com.lib.ota.OtaUpdateManager;
import com.lib.router.BackPressHelper;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.ViewManager;
import com.star.android.AppApplication;
import com.star.tv.R;

public class UpgradeViewManager extends ViewManager {

    private final static String TAG = "OTA-UpgradeViewManager";
    private Context context;
    private SettingUpdateView infoView;
    /**
     * Package-private because UpgradeHandler reads and updates it directly.
     */
    UpdateDownloadView downloadView;
    private RelativeLayout loadingView;
    /**
     * Last download result from DownloadListener, null until one arrives; the ENTER path checks it
     * for DOWNLOAD_FALSE_URL_ERR.
     */
    OtaUpdateManager.DownloadResult downloadType;

    /**
     * Percent last shown or read from the OTA manager; at MAX_PROGRESS or more, ENTER installs
     * instead of opening the download panel.
     */
    private double progress = 0;
    private boolean backToHome = false;

    private final static int MAX_PROGRESS = 100;

    /**
     * Message codes posted by DownloadListener and handled by UpgradeHandler; MSG_SPARE is handled
     * as a no-op.
     */
    final static int MSG_PROGRESS = 0;
    final static int MSG_DOWNLOAD_ERROR = 1;
    final static int MSG_DOWNLOAD_END = 2;
    final static int MSG_ERROR = 3;
    final static int MSG_SPARE = 4;
    final static int MSG_DOWNLOAD_SUCCESS = 5;

    @Override
    // 2304 decides whether the back key leaves through BackPressHelper
    public <T> void handleMessage(int msgId, T data) {
        super.handleMessage(msgId, data);
        // Every other message id clears the flag, so only the most recent message decides.
        if (msgId == 2304) {
            backToHome = true;
        } else {
            backToHome = false;
        }
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        context = rootView.getContext();
        infoView = (SettingUpdateView) rootView.findViewById(R.id.setting_main_update);
        downloadView = (UpdateDownloadView) rootView.findViewById(R.id.setting_update_download);
        loadingView = (RelativeLayout) rootView.findViewById(R.id.setting_update_loading);
        // Loading stays visible until showVersionInfo hides it, and the download panel starts
        // hidden.
        loadingView.setVisibility(View.VISIBLE);
        downloadView.setVisibility(View.GONE);
        // Kept off while this screen is open; onDestroy turns it back on.
        OtaUpdateManager.getInstance().setCanShowUpdateDialog(false);
        // checkListener is a field initializer, so it is already set when bindView runs.
        OtaRequest.requestUpdateInfo(checkListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Presses are ignored; every decision below is made on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }

        // The info view sees the key first; it consumes paging, UP and DOWN keys, and ENTER only
        // while its update button is shown.
        if (infoView != null && infoView.getVisibility() == View.VISIBLE && infoView.dispatchKeyEvent(event)) {
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
                progress = OtaUpdateManager.getInstance().getDownloadProgress();
                // Below 100 the download is not finished, so ENTER opens the download panel; at
                // 100 or more it installs straight away.
                if (progress < MAX_PROGRESS) {
                    if (NetUtils.isNetworkAvailable(context)) {
                    	// After a bad-URL result a dialog is shown instead, and its button
                    	// requests update info again.
                    	if(OtaUpdateManager.DownloadResult.DOWNLOAD_FALSE_URL_ERR == downloadType){
                    		AnimatedDialog.Builder builder = new AnimatedDialog.Builder(PageManager.getInstance().getTopActivity());
                			String message = ResourceManager.getInstance().getString(R.string.setting_update_error);
                			String positive = ResourceManager.getInstance().getString(R.string.button_back);
                			
                			builder.setTitle("");
                			builder.setMessage(message);
                			
                			builder.setNeutralButton(positive, new DialogInterface.OnClickListener() {

                				@Override
                				public void onClick(DialogInterface dialog, int which) {
                					OtaRequest.requestUpdateInfo(checkListener);
                				}
                			});
                			AnimatedDialog dialog = builder.create();
                            dialog.setCancelFlag(true);
                			dialog.show();
                    	}else{
                    		// Hides the info view and shows the download view. showPanel
                    		// resets the bar to 0 and its text.
                    		infoView.hidePanel();
                            downloadView.showPanel();
                    	}
                    } else {
                        // Without a network only a toast appears and the info panel stays.
                        CustomToast.getInstance(PageManager.getInstance().getTopActivity(), ResourceManager.getInstance().getString(R.string.tip_un_connect_network), Toast.LENGTH_SHORT).showWithDelay();
                    }

                    LogRegistry.getLogger().log(TAG, "Update ShowProcess");
                } else {
                    OtaUpdateManager.getInstance().installApk();
                    LogRegistry.getLogger().log(TAG, "Update Install");
                }
            }
            return true;
        } else if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
            if (infoView.getVisibility() == View.VISIBLE || loadingView.getVisibility() == View.VISIBLE) {
                // backToHome comes from the last handleMessage call.
                if (backToHome) {
                    BackPressHelper.handleBackPressed();
                } else {
                    // MSG_BACK_TO_PARENT: hide this child level
                    listener.onEvent(getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT,
                            ResourceManager.getInstance().getString(R.string.setting_title_system_update));
                }
                return true;
            } else if (downloadView != null && downloadView.getVisibility() == View.VISIBLE) {
                downloadView.hidePanel();
                infoView.showPanel();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes bindView and CheckFeedbackListener: the UI-called flag is cleared, the dialog is
        // allowed again and DownloadListener is unregistered.
        OtaUpdateManager.getInstance().setIsUICalled(false);
        OtaUpdateManager.getInstance().setCanShowUpdateDialog(true);
        OtaUpdateManager.getInstance().setUpdateCallback(null);
    }

    private EventParams.EventFeedback checkListener = new CheckFeedbackListener(this);
    OtaUpdateManager.UpdateCallback otaListener = new DownloadListener(this);

    @SuppressLint("HandlerLeak")
    Handler handler = new UpgradeHandler(this);

    final void showVersionInfo(boolean hasNew, OtaInfo otaInfo) {
        String version = null;
        String releaseNote = null;
        // With a new version the OTA info supplies version and note; otherwise the installed
        // version name and a fixed note are shown, and the info view is moved to margins of 320
        // and 120 scaled pixels.
        if (hasNew) {
            version = otaInfo.apkVersion;
            releaseNote = otaInfo.description;
        } else {
            version = DeviceInfo.getVersionName(AppApplication.instance);
            releaseNote = ResourceManager.getInstance().getString(R.string.release_note);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoView.getLayoutParams();
            layoutParams.leftMargin = DimenUtil.scale(320);
            layoutParams.topMargin = DimenUtil.scale(120);
            infoView.setLayoutParams(layoutParams);
        }
        LogRegistry.getLogger().log(TAG, "showVersionInfo:" + version + "  releaseNote:" + releaseNote);
        infoView.setData(version, releaseNote, hasNew);
        // If the user already opened the download panel, the info is still refreshed but the
        // panels are left as they are.
        if (downloadView.getVisibility() == View.VISIBLE) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is taken from outside; the content comes from the update request.
     */
    @Override
    public <T> void setData(T data) {
    }

    final void showDownloadProgress(int progress) {
        LogRegistry.getLogger().log(TAG, "showDownload Progress : " + progress);
        // Stored even while the panel is hidden; showPanel resets the bar to 0, so the bar shows 0
        // until the next progress message.
        this.progress = progress;
        if (downloadView.getVisibility() == View.VISIBLE) {
            downloadView.setProgress(progress);
        }
    }
}
