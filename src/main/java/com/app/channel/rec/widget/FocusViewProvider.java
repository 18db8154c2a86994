package com.app.channel.rec.widget;

import android.view.View;

/**
 * 焦点提供者
 */
public interface FocusViewProvider {
    /**
     * 获取焦点
     */
    View getFocusView();
}
