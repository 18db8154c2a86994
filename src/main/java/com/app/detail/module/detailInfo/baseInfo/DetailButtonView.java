/*
 * Provides a focusable button with an icon, a separate icon-shadow image, text and a download
 * progress bar, optionally tied to a JumpAppInfo. The constructor inflates the layout, finds the
 * children, sets the bar up hidden, reads the default text colors and finally sets up the focus
 * frame and shadow. Focus listeners elsewhere swap its icon through setBtnIcon and toggle the
 * shadow image via getBtnIconShadow. The text color tracks focus both in onFocusChanged and
 * whenever setBtnText runs.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.drawable.ResourceManager;
import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.app.detail.DetailConstants;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.progressBar.HorizontalProgressBar;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class DetailButtonView extends FocusDrawRelativeLayout implements PreviewLengthProvider {
    private NetFocusImageView iconView;
    /**
     * Not toggled by this class; DetailButtonFocusListener and ButtonFocusChangeListener show it
     * on focus and hide it on blur.
     */
    private FocusImageView iconShadowView;
    private FocusTextView textView;
    private HorizontalProgressBar progressBar;
    private int normalTextColor;
    private int focusTextColor;
    private Rect shadowRect = new Rect();
    /**
     * Null until setData; AppKeyActionListener checks the returned value for null before binding
     * it.
     */
    private AppModels.JumpAppInfo appData;

    public DetailButtonView(Context context) {
        super(context);

        ResourceManager.getInstance().inflateLayout(R.layout.detail_button_view, this, true);
        iconView = (NetFocusImageView) findViewById(R.id.detail_button_btn_icon);
        iconShadowView = (FocusImageView) findViewById(R.id.detail_button_btn_icon_shadow);
        textView = (FocusTextView) findViewById(R.id.detail_button_btn_text);
        progressBar = (HorizontalProgressBar) findViewById(R.id.detail_button_app_download_progress_view);
        progressBar.setColor(ResourceManager.getInstance().getColor(R.color.color_progress), ResourceManager.getInstance().getColor(R.color.black_20));
        progressBar.setIsNeedSpaceAndRound(false, true);
        // INVISIBLE keeps the bar's space in the layout, so toggling it never moves the other
        // children.
        progressBar.setVisibility(INVISIBLE);


        normalTextColor = ResourceManager.getInstance().getColor(R.color.white_60);
        focusTextColor = ResourceManager.getInstance().getColor(R.color.notif_color);
        // Runs last, after every child view and color is ready.
        initFocusParams();
    }

    private void initFocusParams() {
        setFocusable(true);
        setDrawFocusAboveContent(false);
        this.focusParams = new FocusParams(1.1f, 1.1f, 0f, 1.f);
        FocusDrawable focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg));
        this.focusParams.setFocusDrawable(focusDrawable);
        setFocusParams(this.focusParams);
        setFocusPadding(16, 5, 16, 36);

        // In the constructor no layout has happened yet, so width and height read as 0 and the
        // shadow bounds come only from the scaled focus padding.
        shadowRect.left = DimenUtil.scale(getPaddingRect().left);
        shadowRect.right = getWidth() + DimenUtil.scale(getPaddingRect().right);
        shadowRect.top = DimenUtil.scale(getPaddingRect().top);
        shadowRect.bottom = getHeight() + DimenUtil.scale(getPaddingRect().bottom);
        // The shadow receives its own copy of the rect, so shadowRect can change without affecting
        // it.
        setShadow(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg), new Rect(shadowRect));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public AppModels.JumpAppInfo getAppData() {
        return appData;
    }

    public FocusImageView getBtnIconShadow() {
        return iconShadowView;
    }

    @Override
    public int getPreviewTopLength() {
        // The top preview length is a scaled 1080; all other directions return 0.
        return DimenUtil.scale(1080);
    }

    @Override
    public int getPreviewRightLength() {
        return 0;
    }

    @Override
    public int getPreviewLeftLength() {
        return 0;
    }

    @Override
    public int getPreviewBottomLength() {
        return 0;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Uses the stored colors, so colors changed through setBtnText apply on the next focus
        // change.
        this.textView.setTextColor(gainFocus ? focusTextColor : normalTextColor);
    }

    public void setBtnText(String text) {
        setBtnText(text, 0, 0);
    }

    /**
     * A 0 argument keeps the stored color. The current color is applied at once, because no focus
     * change may follow.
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

    /**
     * Replaces the icon with a local resource; an icon previously loaded by setData is
     * overwritten.
     */
    public void setBtnIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Null stores null but keeps the old text and icon visible. Non-null data sets the app name as
     * text and loads appIcon over the network image view.
     */
    public void setData(AppModels.JumpAppInfo appData) {
        this.appData = appData;

        if (this.appData != null) {
            setBtnText(this.appData.appName);
            iconView.loadImageWithDrawablesAndListener(appData.appIcon, DetailConstants.smallSpacing, null, null, null, null);
        }
    }

    public void setDownloadProgress(float progress) {
        // Takes a value from 0 to 100: 100 fills the bar as 1.0.
        this.progressBar.setProgress(progress / 100f);
    }

    public void showProgressBar(boolean isShow) {
        this.progressBar.setVisibility(isShow ? VISIBLE : INVISIBLE);
        // Hiding zeroes the progress, so a later show starts empty instead of at the old value.
        if (!isShow) {
            this.progressBar.setProgress(0f);
        }
    }
}
