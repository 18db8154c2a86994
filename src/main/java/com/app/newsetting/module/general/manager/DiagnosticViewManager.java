/*
 * Drives the network-diagnosis page as a state machine that alternates between an animation widget
 * and a 2-second step timer. bindView registers statusListener and starts the device check. The
 * widget callbacks fill panel rows and texts and arm the timer. Each tick reads the shared state
 * field to start the next stage, poll the NetworkChecker or show a failure. The checker reports
 * through resultListener into onDiagnosisResult, which picks the next state. A failed device check
 * takes a separate 200 ms timer to the no-network message.
 */
package com.app.newsetting.module.general.manager;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.device.NetUtils;
import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.theme2.BaseTimer;
import app.theme2.BaseTimer.TimerListener;
import app.theme2.CommonUtil;
import app.ui.theme.KeyUtils;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.model.SettingConstants.ErrorPage;
import com.app.newsetting.module.general.view.NetworkChecker;
import com.app.newsetting.module.general.view.TestingImageManager;
import com.app.newsetting.module.general.view.TestingImageManager.TestingImageManagerCallback;
import com.app.newsetting.module.general.view.TestingTextManager;
import com.app.newsetting.view.SettingCommonButton;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

/**
 *
 * 网络诊断UI的manager
 *
 */
public class DiagnosticViewManager extends ViewManager {

    /**
     * Delay between diagnosis steps, and also the polling period while the checker is still
     * running.
     */
    private static final int STEP_DELAY_MS = 2 * 1000;
    // 无网络的线程检查时间
    private static final int NO_NETWORK_DELAY_MS = 200;
    /**
     * Value that NetUtils.getNetworkType is compared against to tell that no network is connected.
     */
    private static final int NO_NETWORK_CODE = -1;
    /**
     * Created lazily by startStepTimer and then reused; cancelStepTimer drops it only when it was
     * running.
     */
    private BaseTimer stepTimer = null;
    /** 状态描述文字 */
    TextView statusText;
    /** 动画 */
    TestingImageManager statusImage;
    /** 底部状态展示 */
    TestingTextManager statusTextPanel;
    /** 网络错误情况下点击去联系客服展示 */
    SettingCommonButton contactButton;
    /** 网络检查 */
    NetworkChecker netDiagnosis;

    /** 当前的状态 */
    int state = 0;
    /** dns或者服务器错误的描述 */
    String errorMessage = "";

    /** 未连接网络时使用的定时器 */
    private BaseTimer networkTimer = null;

    /**
     * 初始化
     *
     * @param convertView
     */
    public void bindView(final View convertView) {
        super.bindView(convertView);
        statusText = (TextView) convertView.findViewById(R.id.setting_detection_text_mind);
        statusImage = (TestingImageManager) convertView.findViewById(R.id.setting_detection_view_status);
        statusTextPanel = (TestingTextManager) convertView.findViewById(R.id.setting_detection_view_text_manager);
        contactButton = (SettingCommonButton) convertView.findViewById(R.id.setting_detection_view_contact_us);
        contactButton.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_list_btn_normal));
        // The contact button starts hidden; ENTER only acts once a failure path has made it
        // visible.
        contactButton.setVisibility(View.INVISIBLE);
        // The callback is registered before checkDevices, so the first result from the widget
        // reaches this manager.
        statusImage.setCallBcak(statusListener);
        statusImage.checkDevices();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_ENTER) {
                if (contactButton.getVisibility() == View.VISIBLE) {
                    // ENTER on key down is always consumed. Only a visible contact button sends
                    // event 512 to the listener, with no payload.
                    this.listener.onEvent(this.getViewManagerId(), 512, null);
                }
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
                // Back is handled on key up and passes the page title with MSG_BACK_TO_PARENT.
                this.listener.onEvent(this.getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT,
                        ResourceManager.getInstance().getString(R.string.setting_detection_title));
                return true;
            }
        }
        // Other keys, and ENTER on key up, are left unhandled.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStop detaches the checker's listener; a check still running reports again.
        if (netDiagnosis != null) {
            netDiagnosis.setListener(resultListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The callbacks are removed before the timer is cancelled and the widgets and texts are
        // reset.
        statusImage.setCallBcak(null);
        if (netDiagnosis != null) {
            netDiagnosis.setListener(null);
        }
        cancelStepTimer();
        statusImage.resetAll();
        statusTextPanel.setData();
        statusText.setText("");
    }

    @Override
    public <T> void setData(T t) {
        // The payload is ignored: the step timer is stopped and the texts are cleared, but no new
        // check is started here.
        cancelStepTimer();
        statusTextPanel.setData();
        statusText.setText("");
    }

    /**
     * 网络诊断动画监听
     */
    private final TestingImageManagerCallback statusListener = new TestingImageManagerCallback() {

        @Override
        public void onServerChecked() {
            // Panel rows follow the paired callbacks: row 0 is the connection, row 1 DNS, row 2
            // the server. A second argument of 0 marks a pass and 1 a failure.
            statusTextPanel.setModel(2, 0);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_diagnose_complete));
        }

        /**
         * 网络链接失败
         */
        @Override
        public void onDeviceFailed() {
            // The no-network message appears after NO_NETWORK_DELAY_MS rather than at once.
            startNoNetworkCheck();
        }

        @Override
        public void onConnectionChecked() {
            statusTextPanel.setModel(0, 0);
            statusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_diagnose_dns));
        }

        @Override
        public void onDnsFailed() {
            statusTextPanel.setModel(1, 1);
        }

        @Override
        public void onDeviceChecked() {
            // State 0 makes the tick 2 s from now start the connection check.
            state = 0;
            startStepTimer();
            statusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_diagnose_internet));
        }

        /**
         * 服务器连接失败
         */
        @Override
        public void onServerFailed() {
            statusTextPanel.setModel(2, 1);
        }

        @Override
        public void onDnsChecked() {
            statusTextPanel.setModel(1, 0);
            // The next tick acts on the current state; on the normal path that is state 2, which
            // starts the server check.
            startStepTimer();
            statusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_diagnose_server));
        }
    };

    /**
     * onServerError means a server error (code 2) and onDnsError means a DNS error (code 1). Both
     * pass their ErrorPage on.
     */
    final NetworkChecker.NetworkCheckCallback resultListener = new NetworkChecker.NetworkCheckCallback() {

        @Override
        public void onServerError(ErrorPage errorType) {
            LogRegistry.getLogger().log("TAG", "serverError");
            onDiagnosisResult(2, errorType);
        }

        @Override
        public void onDnsError(ErrorPage errorType) {
            LogRegistry.getLogger().log("TAG", "dnserror");
            onDiagnosisResult(1, errorType);
        }

        @Override
        public void onComplete() {
            LogRegistry.getLogger().log("TAG", "fiunish");
            onDiagnosisResult(0, null);
        }
    };

    /**
     * 0: 成功, 1: dns错误, 2: 服务器错误
     */
    final void onDiagnosisResult(int errorType, ErrorPage errorPage) {
        // Example: onComplete passes 0, so state becomes 1, and 2 s later the tick either polls
        // again or moves to the DNS stage. A DNS error (1) gives state 5, and the failure text
        // appears on the next tick.
        if (0 == errorType) {
            state = 1;
            startStepTimer();
        } else if (1 == errorType) {
            state = 5;
            startStepTimer();
            // Only ERROR_DNS_PAGE sets a message; any other page keeps the previous errorMessage,
            // which starts empty.
            switch (errorPage) {
            case ERROR_DNS_PAGE:
                errorMessage = ResourceManager.getInstance().getString(R.string.setting_optimize_error_dns_page);
                break;
            default:
                break;
            }
        } else if (2 == errorType) {
            state = 6;
            startStepTimer();
            switch (errorPage) {
            case ERROR_SERVER_PAGE:
                errorMessage = ResourceManager.getInstance().getString(R.string.setting_optimize_error_server_page);
                break;
            default:
                break;
            }
        }
    }

    /**
     * cancel timer
     */
    final void cancelStepTimer() {
        // A timer that has already fired or was stopped is kept, and startStepTimer reuses it.
        if (stepTimer != null && stepTimer.isRunning()) {
            stepTimer.stop();
            stepTimer = null;
        }
    }

    /**
     * 启动无网络情况的检查
     */
    final void startNoNetworkCheck() {
        // Stops a pending no-network tick, so repeated device failures show the message once, 200
        // ms after the latest failure.
        cancelNetworkTimer();
        if (networkTimer == null) {
            networkTimer = new BaseTimer();
        }
        networkTimer.startDelayed(NO_NETWORK_DELAY_MS, noNetworkListener);
    }

    /**
     * 启动延时检查
     */
    final void startStepTimer() {
        if (stepTimer == null) {
            stepTimer = new BaseTimer();
        }
        // Each call schedules a single tick; polling repeats only because the tick handler calls
        // this again.
        stepTimer.startDelayed(STEP_DELAY_MS, stepListener);
    }

    /**
     * 监听轮询并作出相应
     */
    private final TimerListener stepListener = new TimerListener() {

        @Override
        public void onTick() {
            // State 0 is the connection check. A new NetworkChecker is created here each time, and
            // later ticks poll that instance.
            if (state == 0) {
                if (NO_NETWORK_CODE != NetUtils.getNetworkType(CommonUtil.getContext())) {
                    statusImage.startConnectCheck();
                    netDiagnosis = new NetworkChecker();
                    netDiagnosis.setListener(resultListener);
                    netDiagnosis.retry();
                } else {
                    statusImage.showNoNetwork();
                }
            } else if (1 == state) {
                // State 1: while the checker is still running the timer is rearmed, so it is
                // polled every 2 s until it stops.
                if (netDiagnosis.isRunning()) {
                    startStepTimer();
                } else {
                    state = 2;
                    statusImage.startDnsCheck();
                }
            } else if (2 == state) {
                // State 3 has no tick branch; the server result arrives through the widget
                // callbacks.
                statusImage.startServerCheck();
                state = 3;
            } else if (5 == state) {
                // State 5 (DNS error) is a final step: the timer is cancelled and not rearmed.
                setStatusText(errorMessage);
                statusImage.failDnsCheck();
                cancelStepTimer();
                contactButton.setVisibility(View.VISIBLE);
                contactButton.setData(ResourceManager.getInstance().getString(R.string.setting_title_about_us));
            } else if (6 == state) {
                // A server error takes one extra step, so its message appears about 4 s after
                // onServerError.
                state = 7;
                statusImage.startDnsCheck();
                startStepTimer();
            } else if (7 == state) {
                contactButton.setVisibility(View.VISIBLE);
                contactButton.setData(ResourceManager.getInstance().getString(R.string.setting_title_about_us));
                setStatusText(errorMessage);
                statusImage.failServerCheck();
                cancelStepTimer();
            }
        }
    };

    /**
     * 拼接状态文字
     *
     * @param text
     */
    final void setStatusText(String text) {
        // Appends the customer-service hint directly after the error text, with no separator; an
        // empty errorMessage leaves only the hint.
        statusText.setText(String.format("%s%s", text,
                ResourceManager.getInstance().getString(R.string.setting_optimize_linkto_customer_service)));
    }

    /**
     * Fires once after a device failure. It shows the not-connected text, marks row 0 as failed
     * and offers the contact button.
     */
    private final TimerListener noNetworkListener = new TimerListener() {

        @Override
        public void onTick() {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(ResourceManager.getInstance().getString(R.string.setting_optimize_internet_not_connect));
            contactButton.setVisibility(View.VISIBLE);
            statusTextPanel.setModel(0, 1);
            contactButton.setData(ResourceManager.getInstance().getString(R.string.setting_title_about_us));
        }
    };

    private void cancelNetworkTimer() {
        // Works like cancelStepTimer: only a running timer is stopped and discarded.
        if (networkTimer != null && networkTimer.isRunning()) {
            networkTimer.stop();
            networkTimer = null;
        }
    }
}
