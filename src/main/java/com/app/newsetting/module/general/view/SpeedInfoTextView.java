/*
 * Shows IP, MAC, DNS and gateway values in four text views inflated from one layout. setData
 * writes each one as a localized label, a colon, two spaces and the value.
 */
package com.app.newsetting.module.general.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class SpeedInfoTextView extends FocusRelativeLayout {

    private FocusTextView ipText;
    private FocusTextView macText;
    private FocusTextView dnsText;
    private FocusTextView gatewayText;

    public SpeedInfoTextView(Context context) {
        super(context);
        initView();
    }

    public SpeedInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpeedInfoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_setting_speed_info, this, true);
        ipText = findViewById(R.id.info_ip);
        macText = findViewById(R.id.info_mac);
        dnsText = findViewById(R.id.info_dns);
        gatewayText = findViewById(R.id.info_gateway);
    }


    /**
     * Each value is appended exactly as given, so a null argument shows as the text "null".
     */
    @SuppressLint("SetTextI18n")
    public void setData(String ip, String mac, String dns, String gateway) {
        ipText.setText(ResourceManager.getInstance().getString(R.string.setting_common_ip) + ":  " + ip);
        macText.setText(ResourceManager.getInstance().getString(R.string.setting_common_mac) + ":  " + mac);
        dnsText.setText(ResourceManager.getInstance().getString(R.string.setting_speed_dns) + ":  " + dns);
        gatewayText.setText(ResourceManager.getInstance().getString(R.string.setting_speed_gateway) + ":  " + gateway);
    }


}
