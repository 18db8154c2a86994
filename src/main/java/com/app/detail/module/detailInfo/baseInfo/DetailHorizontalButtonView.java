/*
 * Provides a general focusable button with an optional icon and text. Each state, focused and not,
 * has its own icon drawable and text color, and focus also switches the text between bold and
 * normal. init inflates the layout, finds the two children, loads the default colors and sets up
 * the focus frame, shadow and scaled minimum size. setBtnIcons and setBtnText store the values and
 * apply the ones for the current focus state at once.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 * 通用按键控件
 *
 * 带图标和文字
 */
public class DetailHorizontalButtonView extends FocusDrawRelativeLayout {
    private NetFocusImageView iconView;
    private FocusTextView textView;
    private int normalTextColor;
    private int focusTextColor;
    /**
     * Both icon drawables start null, so until setBtnIcons is called a focus change sets a null
     * image.
     */
    private Drawable normalDrawable;
    private Drawable focusDrawable;

    /**
     * When false, onFocusChanged keeps the current colors, typeface and icon. No shown code sets
     * it to false.
     */
    private boolean focusStyleEnabled = true;

    /**
     * Given in unscaled units; DimenUtil.scale converts both before use.
     */
    private static final int MIN_WIDTH = 174;
    private static final int MIN_HEIGHT = 174;

    public DetailHorizontalButtonView(Context context) {
        super(context);
        init();
    }

    public DetailHorizontalButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setClipChildren(false);
        setFocusable(true);

        ResourceManager.getInstance().inflateLayout(R.layout.detail_horizontal_button_view, this, true);
        iconView = (NetFocusImageView) findViewById(R.id.detail_horizontal_button_btn_icon);
        textView = (FocusTextView) findViewById(R.id.detail_horizontal_button_btn_text);

        normalTextColor = ResourceManager.getInstance().getColor(R.color.white_60);
        focusTextColor = ResourceManager.getInstance().getColor(R.color.notif_color);
        initFocusParams();
    }

    private void initFocusParams() {
        this.focusParams = new FocusParams(1.1f, 1.1f, 0f, 1.f);
        FocusDrawable focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg));
        this.focusParams.setFocusDrawable(focusDrawable);
        setFocusParams(this.focusParams);
        setFocusPadding(16, 5, 16, 36);
        setDrawFocusAboveContent(false);
        // The shadow insets match the focus padding above, both scaled 16, 5, 16 and 36.
        setShadow(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg),
                new Rect(DimenUtil.scale(16), DimenUtil.scale(5), DimenUtil.scale(16), DimenUtil.scale(36)));
        setMinimumWidth(DimenUtil.scale(MIN_WIDTH));
        setMinimumHeight(DimenUtil.scale(MIN_HEIGHT));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The base focus handling above still runs even when styling is off.
        if (!focusStyleEnabled) return;

        if (gainFocus) {
            textView.setTextColor(focusTextColor);
            textView.setTypeface(null, Typeface.BOLD);
            iconView.setImageDrawable(focusDrawable);
        } else {
            textView.setTextColor(normalTextColor);
            textView.setTypeface(null, Typeface.NORMAL);
            iconView.setImageDrawable(normalDrawable);
        }
    }

    /**
     * 设置按键状态，默认每个按键均有两种状态
     *
     * @param normalDrawableRes 失焦按键图标
     * @param focusDrawableRes  聚焦按键图标
     */
    public void setBtnIcons(@DrawableRes int normalDrawableRes, @DrawableRes int focusDrawableRes) {
        // Resources are resolved through ResourceManager, then passed to the Drawable overload.
        setBtnIcons(ResourceManager.getInstance().getDrawable(normalDrawableRes),
                ResourceManager.getInstance().getDrawable(focusDrawableRes));
    }

    /**
     * 设置按键状态，默认每个按键均有两种状态
     *
     * @param normalDrawable 失焦按键图标
     * @param focusDrawable  聚焦按键图标
     */
    public void setBtnIcons(Drawable normalDrawable, Drawable focusDrawable) {
        this.normalDrawable = normalDrawable;
        this.focusDrawable = focusDrawable;

        // The icon view is hidden only when both drawables are null. If only one is null, the icon
        // stays visible and shows nothing in that state.
        if (this.normalDrawable == null && this.focusDrawable == null) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            if (isFocused()) {
                // Uses the parameters, which match the fields just assigned, and applies the
                // current state's icon without waiting for a focus change.
                iconView.setImageDrawable(focusDrawable);
            } else {
                iconView.setImageDrawable(normalDrawable);
            }
        }
    }

    public void setBtnText(String text) {
        setBtnText(text, 0, 0);
    }

    /**
     * 0 keeps the stored color, so setBtnText(text) changes only the text. Unlike the icon, the
     * typeface is not touched here.
     */
    public void setBtnText(String text, int normalColor, int focusColor) {
        if (normalColor != 0) {
            normalTextColor = normalColor;
        }
        if (focusColor != 0) {
            focusTextColor = focusColor;
        }
        if (isFocused()) {
            textView.setTextColor(focusTextColor);
        } else {
            textView.setTextColor(normalTextColor);
        }

        textView.setText(text);
    }
}
