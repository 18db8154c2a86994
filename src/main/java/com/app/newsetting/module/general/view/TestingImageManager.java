/*
 * Four TestingImage icons (device, connection, DNS, server) with three DetectionAnimationView bars
 * between them, driven step by step. checkDevices begins the sequence, or reports a missing
 * network. Each start method sets step, marks its bar complete, animates its icon and attaches the
 * shared callbackListener. Each fail method marks its bar as error and calls the matching
 * TestingImageManagerCallback method. resetAll restores the connection, DNS and server icons.
 */
package com.app.newsetting.module.general.view;

import android.content.Context;
import android.util.AttributeSet;

import app.device.NetUtils;
import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class TestingImageManager extends FocusRelativeLayout {
    private TestingImage devicesView;
    private TestingImage connectView;
    private TestingImage dnsView;
    private TestingImage serverView;

    /**
     * The network type that checkDevices treats as no network.
     */
    private static final int NO_NETWORK = -1;
    DetectionAnimationView connectAnimation;
    DetectionAnimationView dnsAnimation;
    DetectionAnimationView serverAnimation;

    //0 检查设备   1  连接网络  2 检查DNS   3  检查服务器   8 无网络
    int step = 0;

    TestingImageManagerCallback callback = null;

    public TestingImageManager(Context context) {
        super(context);
        initView();
    }

    public TestingImageManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TestingImageManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_testing_imagetatus, this, true);
        devicesView = findViewById(R.id.testingimage_view_devices);
        connectView = findViewById(R.id.testingimage_view_connect);
        dnsView = findViewById(R.id.testingimage_view_dns);
        serverView = findViewById(R.id.testingimage_view_server);
        connectAnimation = findViewById(R.id.testingimage_view_connanimation);
        dnsAnimation = findViewById(R.id.testingimage_view_dnsanimation);
        serverAnimation = findViewById(R.id.testingimage_view_serveranimation);
        setImages();
    }

    private void setImages() {
        devicesView.setTestingImage(R.drawable.settings_network_testing_icon_device_disabled, R.drawable.settings_network_testing_icon_device_normal);
        connectView.setTestingImage(R.drawable.settings_network_testing_icon_network_disabled, R.drawable.settings_network_testing_icon_network_normal);
        dnsView.setTestingImage(R.drawable.settings_network_testing_icon_cloud_disabled, R.drawable.settings_network_testing_icon_cloud_normal);
        serverView.setTestingImage(R.drawable.settings_network_testing_icon_internet_disabled, R.drawable.settings_network_testing_icon_internet_normal);
    }

    public void startDnsCheck() {
        // setModel(1) stops the bar's slide and shows the complete drawable before the icon
        // animates.
        dnsAnimation.setModel(1);
        dnsView.startScaleAnimation();
        step = 2;
        dnsView.setCallBcak(callbackListener);
    }

    public void failDnsCheck() {
        dnsAnimation.setModel(2);
        if (callback != null) {
            callback.onDnsFailed();
        }
    }

    public void startConnectCheck() {
        connectAnimation.setModel(1);
        step = 1;
        connectView.startScaleAnimation();
        connectView.setCallBcak(callbackListener);
    }

    public void showNoNetwork() {
        // The device icon still plays its animation, and onDeviceFailed is reported at once
        // without waiting for it to end.
        step = 8;
        devicesView.startScaleAnimation();
        if (callback != null) {
            callback.onDeviceFailed();
        }
    }

    /**
     * devicesView is neither reset nor detached from its callback. setImages still reloads all
     * four icons, which hides each bright layer.
     */
    public void resetAll() {
        dnsView.reset();
        connectView.reset();
        serverView.reset();
        dnsView.setCallBcak(null);
        serverView.setCallBcak(null);
        connectView.setCallBcak(null);
        setImages();
    }

    /**
     * A single listener instance is shared by every icon that gets a callback.
     */
    private final TestingImage.TestingImageCallback callbackListener = new TestingImageModeListener(this);

    public void startServerCheck() {
        serverAnimation.setModel(1);
        serverView.startScaleAnimation();
        serverView.setCallBcak(callbackListener);
        step = 3;
    }

    public void failServerCheck() {
        serverAnimation.setModel(2);
        if (callback != null) {
            callback.onServerFailed();
        }
    }

    public void checkDevices() {
        int type = NetUtils.getNetworkType(getContext());
        // Attached before the type check, so the device icon has the callback on both branches.
        devicesView.setCallBcak(callbackListener);
        // Any type other than -1 counts as a network and starts step 0. The three bars are hidden
        // until later steps use them.
        if (NO_NETWORK != type) {
            step = 0;
            devicesView.startScaleAnimation();
            connectAnimation.setVisibility(INVISIBLE);
            dnsAnimation.setVisibility(INVISIBLE);
            serverAnimation.setVisibility(INVISIBLE);
        } else {
            showNoNetwork();
        }
    }

    public void setCallBcak(TestingImageManagerCallback callback) {
        this.callback = callback;
    }

    public interface TestingImageManagerCallback {
        void onServerChecked();

        void onDeviceFailed();

        void onConnectionChecked();

        void onDnsFailed();

        void onDeviceChecked();

        void onServerFailed();

        void onDnsChecked();
    }
}
