/*
 * Left/right option picker for a setting value. setData loads a SettingGroup: its title becomes
 * the displayed value and its items become the option list. dispatchKeyEvent takes D-pad left and
 * right presses and calls onKeyLeftRight, which moves the displayed value around the option list
 * with wrap-around. For the autostart key, it also writes the new choice to
 * SettingAutoStartConfig. setDetailIconCommonStyle switches between a centered, two-arrow look and
 * a right-aligned, one-arrow look. The common look also disables cycling.
 */
package com.app.newsetting.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;

import app.log.LogRegistry;
import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.newsetting.helper.SettingAutoStartConfig;
import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.model.SettingGroup;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;

/**
 * Description: 选择器View
 */

public class SelectItemView extends FocusRelativeLayout {
    public SelectItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Set on each left/right key-down in dispatchKeyEvent; true when the event is an auto-repeat
     * from a held key.
     */
    private boolean repeating = false;

    /**
     * Candidate values in display order. The current selection is not stored as an index; it is
     * found again by looking up the displayed text in this list.
     */
    private ArrayList<String> options = new ArrayList<>();
    // 设置项key
    private String settingKey;

    private FocusImageView leftIcon;
    private FocusImageView rightIcon;
    private FocusTextView valueText;

    /**
     * When true, the view only shows a value with a trailing arrow, and left/right presses do
     * nothing.
     */
    private boolean commonStyle = false;

    /**
     * Finds the displayed text's position and steps it with wrap-around. For example, with options
     * [On, Off] showing On (index 0), LEFT gives -1, which wraps to 1 and shows Off. RIGHT from
     * Off gives 2, which wraps to 0. If two options share the same text, indexOf picks the first
     * one.
     */
    private void onKeyLeftRight(int keyCode) {
        int optionsCount = options.size();
        // If the displayed text is not one of the options, such as a title that matches no item,
        // key presses leave the value unchanged.
        if (commonStyle || optionsCount <= 0 || !options.contains(getDetailText())) {
            return;
        }
        int index = options.indexOf(getDetailText());
        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            index--;
            if (index < 0) {
                index = optionsCount - 1;
            }
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            index++;
            if (index >= optionsCount) {
                index = 0;
            }
        }
        valueText.setText(options.get(index));

        // For the autostart setting, the first option means enabled. Any other index disables
        // autostart.
        if (ResourceManager.getInstance().getString(R.string.sys_general_autostart).equals(settingKey)) {
            // 如果是开机启动设置项，需要设置配置项
            SettingAutoStartConfig.getInstance().setAutoStart(index == 0);
        }

        // dispatchKeyEvent sets repeating just before calling this method.
        if (!repeating) {
            LogRegistry.getLogger().log("SelectItemView", "doKeyLeftRight");
        }
    }

    /**
     * 初始化相关View
     */
    private void initViews() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_select_item, this, true);

        leftIcon = (FocusImageView) findViewById(R.id.view_select_icon_left);
        rightIcon = (FocusImageView) findViewById(R.id.view_select_icon_right);
        valueText = (FocusTextView) findViewById(R.id.view_select_text_view);
    }

    /**
     * 更新聚焦状态
     *
     * @param isFocus true:聚焦状态 false:失去聚焦状态
     */
    public void updateFocusStyle(boolean isFocus) {
        // Text color follows focus in both styles. The arrow icons differ: the common style
        // updates only the right arrow, while the picker style swaps both arrows between their
        // focus and normal drawables.
        valueText.setTextColor(isFocus ? SettingConstants.FOCUSED_COLOR : SettingConstants.UNFOCUSED_COLOR);
        if (commonStyle) {
            rightIcon.setImageDrawable(isFocus ? ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_highlighted_right) : ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_normal_right));
        } else {
            leftIcon.setImageDrawable(isFocus ? ResourceManager.getInstance().getDrawable(R.drawable.common_select_left_focus) : ResourceManager.getInstance().getDrawable(R.drawable.common_select_left_normal));
            rightIcon.setImageDrawable(isFocus ? ResourceManager.getInstance().getDrawable(R.drawable.common_select_right_focus) : ResourceManager.getInstance().getDrawable(R.drawable.common_select_right_normal));
        }
        CharSequence content = valueText.getText();
        if (content instanceof String) {
            String cont = (String) content;
            SpannableString spanString = new SpannableString(cont);
            // 聚焦时，加粗
            if (isFocus) {
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, cont.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString.setSpan(new StyleSpan(Typeface.NORMAL), 0, cont.length(), Spanned
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            valueText.setText(cont);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 只处理左右键按下，长按重复时不切换选项
        boolean handleDown = false;
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                int keyCode = KeyUtils.getKeyCode(event);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        handleDown = true;
                        repeating = event.getRepeatCount() > 0;

                        if (!repeating) {
                            // Reads the key code again through KeyUtils. It still matches the LEFT
                            // or RIGHT case that led here.
                            onKeyLeftRight(KeyUtils.getKeyCode(event));
                        }
                        break;
                }
                break;
        }

        return handleDown ? true : false;
    }

    /**
     * 获取设置项选中的值
     */
    public String getDetailText() {
        // The shown text is the selection. onKeyLeftRight uses it as the lookup key into options.
        return valueText.getText().toString();
    }

    /**
     * 设置数据
     */
    public void setData(SettingGroup settingGroup) {
        // A null group is ignored, and the previous value, options and key are kept.
        if (settingGroup != null) {
            valueText.setText(settingGroup.getTitle());
            options.clear();
            // With null items, options stays empty after the clear, and left/right presses then do
            // nothing.
            if (settingGroup.getItems() != null) {
                options.addAll(settingGroup.getItems());
            }
            settingKey = settingGroup.getKey();
        }
    }

    /**
     * 设置选项
     * commonStyle:false -> 居中显示，且加左右箭头 commonStyle:true -> 靠右显示，无左箭头，右箭头替换为其他图标
     */
    public void setDetailIconCommonStyle(boolean commonStyle) {
        this.commonStyle = commonStyle;
        // The common style right-aligns the value with 24dp of right padding. The left icon is set
        // to INVISIBLE rather than GONE, so it still takes up layout space.
        if (this.commonStyle) {
            Rect paddingRect = valueText.getPaddingRect();
            paddingRect.right = DimenUtil.dp(24);
            valueText.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
            valueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            leftIcon.setVisibility(INVISIBLE);
            rightIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_arrow_normal_right));
        } else {
            // Switching back resets gravity and icons, but leaves the padding from an earlier
            // common-style call in place.
            valueText.setGravity(Gravity.CENTER);
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_select_left_normal));
            rightIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_select_right_normal));
        }
    }

    public SelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
