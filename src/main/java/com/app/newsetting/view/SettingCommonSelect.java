/*
 * Setting row pairing a title with a SelectItemView value picker. Every key event reaches the
 * picker first, so left/right presses change the value while this row keeps focus. On focus
 * change, the title is bolded by the base class, recolored here, and the picker's focus style is
 * updated to match. setData takes a SettingGroup: its key becomes the visible title, its expanded
 * flag picks the picker style, and the picker receives the group itself.
 */
package com.app.newsetting.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.drawable.ResourceManager;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.model.SettingGroup;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

/**
 * Description: 设置模块Select类型item
 */

public class SettingCommonSelect extends BaseSettingItem {
    private SelectItemView selectItem;

    public SettingCommonSelect(Context context) {
        super(context);
    }

    public SettingCommonSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingCommonSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The picker's return value is ignored. Every event then also goes through this row's
        // normal dispatch.
        selectItem.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void inflateContent() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_select_item_view, this, true);

        titleText = (FocusTextView) findViewById(R.id.view_select_text_title);
        selectItem = (SelectItemView) findViewById(R.id.view_select_select_item);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        titleText.setTextColor(gainFocus ? SettingConstants.FOCUSED_COLOR : SettingConstants.UNFOCUSED_COLOR);

        selectItem.updateFocusStyle(gainFocus);
    }

    @Override
    public <V> void setData(V data) {
        if (data instanceof SettingGroup) {
            SettingGroup group = (SettingGroup) data;
            // The row title shows the group key, while the group title becomes the picker's
            // displayed value through selectItem.setData.
            titleText.setText(group.getKey());

            // The style is set before the data. Expanded groups get the right-aligned common
            // style, in which left/right presses do not cycle values.
            selectItem.setDetailIconCommonStyle(group.isExpanded());
            selectItem.setData(group);
        }
    }
}
