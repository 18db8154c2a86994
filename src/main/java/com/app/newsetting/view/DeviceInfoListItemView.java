/*
 * Focusable row that, in every constructor, inflates the device-info list item layout into itself
 * and attaches it as its child content.
 */
package com.app.newsetting.view;

import android.content.Context;
import android.util.AttributeSet;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

/**
 * Title: DeviceInfoListItemView.java Description:  设备信息里面的item条目
 */

public class DeviceInfoListItemView extends FocusRelativeLayout {
    public DeviceInfoListItemView(Context context) {
        super(context);

        init();
    }

    private void init() {
        // Passing true attaches the inflated views directly under this layout, so the row holds no
        // view references of its own.
        ResourceManager.getInstance().inflateLayout(R.layout.view_feedback_deviceinfo_list_itemview, this, true);
    }

    public DeviceInfoListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DeviceInfoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
