/*
 * Three TestingText rows for the connection, DNS and server checks. setData labels them and
 * returns each to its dim, icon-less state. setModel routes a status to one row: num 0 is
 * connection, 1 is DNS and 2 is server.
 */
package com.app.newsetting.module.general.view;

import android.content.Context;
import android.util.AttributeSet;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class TestingTextManager extends FocusRelativeLayout {
    private TestingText connectText;
    private TestingText dnsText;
    private TestingText serverText;

    public TestingTextManager(Context context) {
        super(context);
        initView();
    }

    public TestingTextManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TestingTextManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_testing_textstatus, this, true);
        connectText = findViewById(R.id.testing_text_status_view_connect);
        dnsText = findViewById(R.id.testing_text_status_view_dns);
        serverText = findViewById(R.id.testing_text_status_view_server);
    }

    /**
     * The strings are fetched on each call, and any status icon already shown is hidden again.
     */
    public void setData() {
        connectText.setData(ResourceManager.getInstance().getString(R.string.setting_connect_status));
        dnsText.setData(ResourceManager.getInstance().getString(R.string.setting_dns_status));
        serverText.setData(ResourceManager.getInstance().getString(R.string.setting_server_status));
    }

    /**
     * Example: setModel(1, 1) calls dnsText.setStatus(1), which dims the DNS title and shows the
     * error icon. A num or status outside 0 to 2 is dropped here, so nothing changes and no
     * animation plays.
     */
    public void setModel(int num, int status) {
        if (num == 0) {
            //0 正常   1 错误  2 隐藏图标
            switch (status) {
                case 0:
                    connectText.setStatus(0);
                    break;
                case 1:
                    connectText.setStatus(1);
                    break;
                case 2:
                    connectText.setStatus(2);
                    break;
            }
        } else if (1 == num) {
            switch (status) {
                case 0:
                    dnsText.setStatus(0);
                    break;
                case 1:
                    dnsText.setStatus(1);
                    break;
                case 2:
                    dnsText.setStatus(2);
                    break;
            }
        } else if (2 == num) {
            switch (status) {
                case 0:
                    serverText.setStatus(0);
                    break;
                case 1:
                    serverText.setStatus(1);
                    break;
                case 2:
                    serverText.setStatus(2);
                    break;
            }
        }
    }

}
