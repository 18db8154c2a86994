/*
 * Configurable setting row with a rounded background, a title icon, a title, detail text and a
 * detail icon. setData fills these from a SettingItem, choosing icon drawables through the item
 * for the current focus state. It also marks the system-update row when an OTA update is
 * available. setItemType applies layout presets by hiding icons, moving the title, and resizing or
 * dimming text, or it toggles the rounded background. setDisable combines a preset with dimming.
 * The focused field records the latest focus state, so views filled later start with matching
 * colors and icons.
 */
package com.app.newsetting.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.model.SettingItem;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.conner.RoundCornerView;
import com.lib.ota.OtaUpdateManager;
import com.star.tv.R;

/**
 * Description: 通用设置item的样式
 */
public class SettingCommonItemView extends BaseSettingItem {
    /**
     * Pixel sizes are converted once, when the class is loaded.
     */
    private static final int LEFT_MARGIN = DimenUtil.dp(38);
    private static final int TEXT_WIDTH = DimenUtil.dp(442);
    private static final int LARGE_WIDTH = DimenUtil.dp(830);

    // 圆角背景
    private RoundCornerView roundCorner;
    private FocusImageView titleIcon;
    // 详情info
    private FocusTextView detailText;
    // detail icon
    private FocusImageView detailIcon;

    /**
     * Last focus state from onFocusChanged; false until the first focus change.
     */
    private boolean focused;
    /**
     * setData must have supplied a SettingItem before the row first changes focus, because
     * onFocusChanged reads this field without a null check.
     */
    private SettingItem itemData;

    /**
     * Values for setItemType. The ROUND values only show or hide the rounded background, so they
     * can be applied alongside a layout preset in a separate call.
     */
    public enum ItemType {
        // 图片+标题+详情
        TEXT_TEXT_IMAGE,
        // 标题+详情，标题很长
        TEXT_TEXT_IMAGE_LARGE_WIDTH,
        // 标题+详情
        TEXT_TEXT,
        // 标题
        LEFT_TEXT,
        // 图片+标题+详情，禁用样式
        TEXT_TEXT_IMAGE_DISABLE,
        // 标题+详情，禁用样式
        TEXT_TEXT_DISABLE,
        // 标题，禁用样式
        LEFT_TEXT_DISABLE,
        // 标题，居中显示
        TEXT_CENTER,
        // 禁用圆角背景
        ROUND_DISABLE,
        // 启用圆角背景
        ROUND_ENABLE
    }

    public SettingCommonItemView(Context context) {
        super(context);
    }

    public SettingCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingCommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void inflateContent() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_setting_commonitem, this, true);

        this.roundCorner = (RoundCornerView) findViewById(R.id.view_setting_commonitem_roundcorner);
        this.titleIcon = (FocusImageView) findViewById(R.id.view_setting_commonitem_title_icon);
        this.titleText = (FocusTextView) findViewById(R.id.view_setting_commonitem_title_text);
        this.detailText = (FocusTextView) findViewById(R.id.view_setting_commonitem_detail_text);
        this.detailIcon = (FocusImageView) findViewById(R.id.view_setting_commonitem_detail_icon);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        this.focused = gainFocus;
        updateTextColor(gainFocus);
        // The item picks which drawable to show for each focus state: primary for the detail icon,
        // secondary for the title icon.
        detailIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(itemData.selectPrimaryValue(gainFocus)));
        titleIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(itemData.selectSecondaryValue(gainFocus)));
    }

    @Override
    public <T> void setData(T data) {
        if (data instanceof SettingItem) {
            itemData = (SettingItem) data;
            titleIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(itemData.selectSecondaryValue(focused)));
            if (itemData.getTitle() != null) {
                titleText.setText(itemData.getTitle());
                // When an update is available, the system-update row's subtitle is overwritten on
                // the item itself. The subtitle block below then shows this text and gives it the
                // new-version color.
                if (OtaUpdateManager.getInstance().hasNewVersion() && itemData.getTitle()
                        .equals(ResourceManager.getInstance().getString(R.string.setting_title_system_update))) {
                    itemData.setSubtitle(ResourceManager.getInstance().getString(R.string.setting_has_new_version));
                }
                updateTextColor(focused);
            }
            // Only these two styles get a detail icon from setData. Other styles keep whatever
            // drawable the layout or an earlier call left.
            if (itemData.style == SettingConstants.ItemStyle.TEXT_TEXT_IMAGE || itemData.style == SettingConstants
                    .ItemStyle.TEXT_CHECKED) {
                detailIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(itemData
                        .selectPrimaryValue(focused)));
            }
            if (itemData.style == SettingConstants.ItemStyle.TEXT_CHECKED) {   //勾选项
                // Checked rows use the LEFT_TEXT layout, which hides the title icon and moves the
                // title to the left margin.
                setItemType(ItemType.LEFT_TEXT);
            }
            // A null subtitle leaves the previous detail text in place.
            if (itemData.getSubtitle() != null) {
                detailText.setText(itemData.getSubtitle());
                if (OtaUpdateManager.getInstance().hasNewVersion() && itemData.getTitle() != null && itemData.getTitle()
                        .equals(ResourceManager.getInstance().getString(R.string.setting_title_system_update))) {
                    detailText.setTextColor(ResourceManager.getInstance().getColor(R.color.setting_has_new_version));
                } else {
                    detailText.setTextColor(ResourceManager.getInstance().getColor(focused ? R.color.white : R.color.white_60));
                }
            }
        }
    }

    /**
     * Cases deliberately fall through. LARGE_WIDTH widens the title, then applies the
     * TEXT_TEXT_IMAGE detail size, then the LEFT_TEXT icon hiding and margin. The shared
     * layoutParams object carries the width into the final setLayoutParams. Presets are not
     * undone: views one preset hides stay hidden after another preset is applied, unless
     * setDetailIconVisible shows the detail icon again.
     */
    public void setItemType(ItemType type) {
        RelativeLayout.LayoutParams layoutParams = null;
        switch (type) {
            case TEXT_TEXT_IMAGE_LARGE_WIDTH:
                layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.width = LARGE_WIDTH;
            case TEXT_TEXT_IMAGE:
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(28));
            case LEFT_TEXT:
                titleIcon.setVisibility(View.GONE);
                // Already set when entered from LARGE_WIDTH. Reusing it keeps the width change
                // from being lost.
                if(layoutParams == null) {
                    layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                }
                layoutParams.leftMargin = LEFT_MARGIN;
                titleText.setLayoutParams(layoutParams);
                break;
            case TEXT_TEXT_IMAGE_DISABLE:
                // Falls through into LEFT_TEXT_DISABLE, which hides the title icon, moves the
                // title and dims it.
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
            case LEFT_TEXT_DISABLE:
                titleIcon.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.leftMargin = LEFT_MARGIN;
                titleText.setLayoutParams(layoutParams);
                titleText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
                break;
            case TEXT_TEXT:
                titleIcon.setVisibility(View.GONE);
                detailIcon.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.leftMargin = LEFT_MARGIN;
                titleText.setLayoutParams(layoutParams);
                layoutParams = (RelativeLayout.LayoutParams) detailText.getLayoutParams();
                layoutParams.width = TEXT_WIDTH;
                detailText.setLayoutParams(layoutParams);
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(28));
                break;
            case TEXT_TEXT_DISABLE:
                titleIcon.setVisibility(View.GONE);
                detailIcon.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.leftMargin = LEFT_MARGIN;
                titleText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
                titleText.setLayoutParams(layoutParams);
                layoutParams = (RelativeLayout.LayoutParams) detailText.getLayoutParams();
                layoutParams.width = TEXT_WIDTH;
                detailText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
                detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(28));
                detailText.setLayoutParams(layoutParams);
                break;
            case TEXT_CENTER:
                titleIcon.setVisibility(View.GONE);
                detailIcon.setVisibility(View.GONE);
                layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                // A fixed 330dp margin, rather than gravity, visually centers the title.
                layoutParams.leftMargin = DimenUtil.dp(330);
                titleText.setLayoutParams(layoutParams);
                break;
            case ROUND_ENABLE:
                roundCorner.setVisibility(View.VISIBLE);
                break;
            case ROUND_DISABLE:
                roundCorner.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Disabling applies TEXT_TEXT_DISABLE and dims the round background to 30% alpha. Enabling
     * applies TEXT_TEXT, which hides both icons, and restores the text colors and full alpha.
     */
    public void setDisable(boolean disable) {
        if (disable) {
            setItemType(ItemType.TEXT_TEXT_DISABLE);
            titleText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
            detailText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_30));
            roundCorner.setCustomAlpha(0.3f);
        } else {
            setItemType(ItemType.TEXT_TEXT);
            // The local focused field restores the title and detail colors to their normal
            // focus-dependent values.
            updateTextColor(focused);
            detailText.setTextColor(ResourceManager.getInstance().getColor(focused ? R.color.white : R.color.white_60));
            roundCorner.setCustomAlpha(1f);
        }
    }

    /**
     * The parameter shadows the focused field, so callers can pass gainFocus before the field is
     * updated.
     */
    private void updateTextColor(boolean focused) {
        titleText.setTextColor(ResourceManager.getInstance().getColor(focused ? R.color
                .setting_item_focused_color : R.color.white_60));
    }

    public void setDetailIconVisible(boolean visible) {
        detailIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
