/*
 * Runs the network speed-test page. setData fills the address panel, clears the error state and
 * starts a SpeedTester download. The tester listener turns progress, finish and error into Handler
 * messages, so handleMessage updates the gauge and status text on the handler's thread. BACK stops
 * the tester and resets the gauge, then asks the parent to leave the page. The tester object is
 * kept and reused by the next setData.
 */
package com.app.newsetting.module.general.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.device.NetUtils;
import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.ui.theme.KeyUtils;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.util.SpeedTester;
import com.app.newsetting.util.SpeedTester.SpeedTesterListener;
import com.app.newsetting.module.general.view.SpeedInfoTextView;
import com.app.newsetting.module.general.view.SpeedTableView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.conner.RoundCornerView;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

/**
 *
 * 网络速度检测的manager
 *
 */
public class NetSpeedTestViewManager extends ViewManager {

    public final String TAG = "NetSpeedTestViewManager";
    // 进度
    public static final int MSG_SPEED_PROGRESS = 1;
    // 成功
    public static final int MSG_SPEED_FINISHED = 2;
    // 失败
    public static final int MSG_SPEED_ERROR = 3;

    /** 速度表 */
    SpeedTableView speedTable;
    /** 显示的文字 */
    FocusTextView speedStatusText;
    private SpeedInfoTextView speedInfoText; // 网络信息text控件
    private SpeedTester speedTester = null;// 速度检测
    // 大小进度条两个控件
    private RoundCornerView bigSpeedView;
    private RoundCornerView smallSpeedView;

    /**
     * UIHandler
     * 
     */
    @SuppressLint("HandlerLeak")
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SPEED_PROGRESS:
                // 进度
                if (msg.obj != null) {
                    // Progress arrives boxed as a Long and is narrowed to int for the gauge; a
                    // null obj only refreshes the status text.
                    long speed = (Long) msg.obj;
                    setSpeedProgress((int) speed);
                }
                speedStatusText.setVisibility(View.VISIBLE);
                speedStatusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_speed_testing));
                break;
            case MSG_SPEED_FINISHED:
                // 成功
                onSpeedTestFinished();
                break;
            case MSG_SPEED_ERROR:
                // 失败
                speedStatusText.setVisibility(View.VISIBLE);
                speedStatusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_speed_test_error));
                // The gauge enters its error state here; the next setData clears it with
                // setError(false).
                speedTable.setError(true);
                break;
            }
        }
    };

    /**
     * speed 的状态
     */
    private final SpeedTesterListener speedTesterListener = new SpeedTesterListener() {
        @Override
        public void onProgress(long speed) {
            // Each callback only posts a message, so no view is touched from the tester callbacks.
            Message msg = new Message();
            msg.what = MSG_SPEED_PROGRESS;
            msg.obj = speed;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onFinished() {
            Message msg = new Message();
            msg.what = MSG_SPEED_FINISHED;
            uiHandler.sendMessage(msg);
        }

        @Override
        public void onError() {
            Message msg = new Message();
            msg.what = MSG_SPEED_ERROR;
            uiHandler.sendMessage(msg);
        }

        // Start needs no UI change; the status text appears with the first progress message.
        @Override
        public void onStart() {

        }
    };

    @Override
    public void bindView(View convertView) {
        super.bindView(convertView);

        speedStatusText = (FocusTextView) convertView.findViewById(R.id.setting_speed_mind);
        speedTable = (SpeedTableView) convertView.findViewById(R.id.setting_speed_view_table);
        speedInfoText = (SpeedInfoTextView) convertView.findViewById(R.id.setting_speed_view_infotext);
        bigSpeedView = (RoundCornerView) convertView.findViewById(R.id.setting_speed_big);
        smallSpeedView = (RoundCornerView) convertView.findViewById(R.id.setting_speed_small);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
                // 返回按钮，停止测速
                back();
                // The tester is stopped before MSG_BACK_TO_PARENT leaves this page.
                this.listener.onEvent(this.getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT, null);
                return true;
            }
        }
        return false;
    }

    public void back() {
        // Also works before any test has run, because the tester is null-checked. The tester is
        // stopped but kept for reuse.
        speedStatusText.setVisibility(View.INVISIBLE);
        if (speedTester != null) {
            speedTester.stop();
        }
        if (speedTable != null) {
            speedTable.reset();
        }
    }

    @Override
    public <T> void setData(T t) {
        setIpInfo();
        // Clears the error flag left by a previous failed run before the new test starts.
        speedTable.setError(false);
        startSpeedTest();

        // Both progress views are dimmed to 0.3 alpha on each run.
        bigSpeedView.setCustomAlpha(0.3f);
        smallSpeedView.setCustomAlpha(0.3f);
    }

    /**
     * start now
     */
    private void startSpeedTest() {
        // One tester is created per manager and restarted for each run.
        if (speedTester == null) {
            speedTester = new SpeedTester(speedTesterListener);
        }
        // Downloads the speed-test file from the content server of the app's server setting.
        // Progress, finish and error come back through speedTesterListener.
        speedTester.start(ServerUrls.getServerUrl("files") + "/speedtest.bin");
    }

    /**
     * 显示网络信息
     */
    private void setIpInfo() {
        String ip = NetUtils.getNetworkIp(CommonUtil.getContext());
        LogRegistry.getLogger().log(TAG, "setIpInfo ip = " + ip);
        if (TextUtils.isEmpty(ip)) {
            ip = "0.0.0.0";
        }
        String mac = NetUtils.getMacAddress(CommonUtil.getContext());
        LogRegistry.getLogger().log(TAG, "setIpInfo mac = " + mac);
        if (TextUtils.isEmpty(mac)) {
            mac = "00:00:00:00:00:00";
        }
        String dns = "0.0.0.0";
        // The DNS shown is the first non-empty of the first two entries; a null array or two empty
        // entries leave 0.0.0.0.
        String[] array = NetUtils.getDnsServers();
        if (array != null) {
            if (!TextUtils.isEmpty(array[0])) {
                dns = array[0];
            } else if (!TextUtils.isEmpty(array[1])) {
                dns = array[1];
            }
        }
        String gate = NetUtils.getGateway(CommonUtil.getContext());
        LogRegistry.getLogger().log(TAG, "setIpInfo gate = " + gate);
        if (TextUtils.isEmpty(gate)) {
            gate = "0.0.0.0";
        }
        speedInfoText.setData(ip, mac, dns, gate);
    }

    /*** speed start */

    /**
     * 设置speed UI
     *
     * @param speed
     */
    final void setSpeedProgress(int speed) {
        speedTable.setSpeed(speed);
    }

    /**
     * 速度检测完毕
     */
    final void onSpeedTestFinished() {
        LogRegistry.getLogger().log(TAG, "finish!");
        // 下载完成
        speedStatusText.setVisibility(View.VISIBLE);
        speedStatusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_download_finish));
    }

    /*** speed end */
}
