/*
 * Builds a toolbar button that shows an icon and a single-line scrolling label side by side, and
 * restyles both when focus changes. onFocusChange records the focused flag, and dispatchDraw reads
 * it to paint a shadow behind the children only while the button is unfocused. The focused look
 * comes instead from getFocusParams, which supplies a separate focused drawable. Content arrives
 * through setData, which picks a URL or local icon and passes the label to setBtnText for width
 * clamping. Losing focus triggers a shake, and onShakeCancle puts scale and translation back to
 * neutral values.
 */
package com.lib.baseView.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;
import app.ui.theme.ShakeUtil;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.telvino.lib.uisdk.widget.iview.IShakeView;
import com.lib.baseView.widget.ButtonView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class ToolBarBtnView extends FocusLinearLayout implements View.OnFocusChangeListener, ButtonView, IShakeView {
    /**
     * Upper bound for the label width in pixels; setBtnText clamps to it so a long label cannot
     * widen the button past this.
     */
    private final int maxTextWidth = DimenUtil.scale(240);
    private ScrollingTextView displayNameView;
    private NetFocusImageView iconView;
    private Drawable shadowDrawable;
    /**
     * Mirrors the last value passed to onFocusChange; dispatchDraw reads it to decide whether to
     * paint the shadow.
     */
    private boolean focused;
    /**
     * Reused across draws; dispatchDraw overwrites all four edges each time before using it.
     */
    private Rect bounds = new Rect();

    public ToolBarBtnView(Context context) {
        super(context);
        initView(context);
    }

    public ToolBarBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ToolBarBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化控件
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        iconView = new NetFocusImageView(context);
        // Starts at the same 0.6 alpha that onFocusChange sets on focus loss, so the idle icon
        // matches the unfocused state.
        iconView.setAlpha(0.6f);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams(DimenUtil.scale(36), DimenUtil.scale(36));
        addView(iconView, iconParams);

        displayNameView = new ScrollingTextView(context);
        displayNameView.setLines(1);
        displayNameView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_80));
        displayNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(24));
        displayNameView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DimenUtil.scale(8);
        textParams.topMargin = DimenUtil.scale(1);
        addView(displayNameView, textParams);

        setFocusable(true);
        setDrawFocusAboveContent(false);
        setPadding(DimenUtil.scale(15), 0, DimenUtil.scale(15), 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnFocusChangeListener(this);
        // Default background for the unfocused state; setBtnShadowDrawable can replace it at any
        // time.
        shadowDrawable = ResourceManager.getInstance().getDrawable(R.drawable.toolbar_btn_normal);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow background is only drawn while the button is not focused
        if (!focused){
            // The shadow extends past the view on every side by the scaled getPaddingRect offsets.
            // For example, if DimenUtil.scale returned its input, a 100 px wide view would get a
            // shadow from -12 to 114 horizontally, and from -12 to height plus 12 vertically.
            bounds.left = 0 - DimenUtil.scale(getPaddingRect().left);
            bounds.right = getWidth() + DimenUtil.scale(getPaddingRect().right);
            bounds.top = 0 - DimenUtil.scale(getPaddingRect().top);
            bounds.bottom = getHeight() + DimenUtil.scale(getPaddingRect().bottom);
            shadowDrawable.setBounds(bounds);
            shadowDrawable.draw(canvas);
        }

        // Children are drawn after the shadow so the icon and label sit on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    public View getShakeView() {
        return this;
    }

    @Override
    public CharSequence getBtnText() {
        return displayNameView.getText();
    }

    public FocusTextView getDisPlayNameView() {
        return displayNameView;
    }

    @Override
    public FocusParams getFocusParams() {
        FocusParams focusParams = new FocusParams(1.1f,1.1f,0f,1f);
        focusParams.setFocusDrawable(new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.toolbar_btn_focused)));
        return focusParams;
    }

    public NetFocusImageView getIconView() {
        return iconView;
    }

    @Override
    public Rect getPaddingRect() {
        // Raw offsets that dispatchDraw passes through DimenUtil.scale; a new Rect is built on
        // each call.
        return new Rect(12, 12, 14, 12);
    }

    @Override
    public FocusParams getShakeFocusParams() {
        // Shaking uses the same parameters as normal focus.
        return getFocusParams();
    }

    @Override
    public boolean isShakeAble(int keyCode) {
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus){
            iconView.setAlpha(1.0f);
            displayNameView.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
            displayNameView.setTypeface(Typeface.DEFAULT_BOLD);
            // The label scrolls only while focused; stop() in the other branch halts it when focus
            // leaves.
            displayNameView.start();
        } else {
            iconView.setAlpha(0.6f);
            displayNameView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
            displayNameView.setTypeface(Typeface.DEFAULT);
            displayNameView.stop();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus){
            // Shakes only on focus loss; gaining focus gets just the default handling here.
            ShakeUtil.shake(this);
        }
    }

    @Override
    public void onShakeCancle() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }

    @Override
    public void setBtnIcons(Drawable normal, Drawable selected) {
        iconView.setImageDrawable(selected);
    }

    @Override
    public void setBtnIcons(Drawable normal, Drawable selected, Drawable disabled) {

    }

    @Override
    public void setBtnShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        // Redraws so the new shadow appears without waiting for a focus change.
        invalidate();
    }

    @Override
    public void setBtnText(String btnText) {
        // Width is the measured text plus 2 px, capped at maxTextWidth. For example, a measured
        // 100.6 px gives 102, while 300 px gives maxTextWidth.
        int textWidth = (int)displayNameView.getPaint().measureText(btnText) + 2;
        displayNameView.setWidth(textWidth >= maxTextWidth ? maxTextWidth : textWidth);
        displayNameView.setText(btnText);
    }

    public void setData(ToolBarConfig.ToolBarItem item) {
        // A non-empty iconUrl wins and is loaded by URL; otherwise iconRes is resolved locally, as
        // for both items built by ToolBarConfigManager.
        if (!TextUtils.isEmpty(item.iconUrl)){
            iconView.loadImage(item.iconUrl);
        } else {
            iconView.setImageDrawable(ResourceManager.getInstance().getDrawable(item.iconRes));
        }
        setBtnText(item.text);
    }
}
