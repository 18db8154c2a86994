/*
 * Provides a focusable app tile that shows an icon, a name and a download progress bar. The
 * constructor inflates the layout, finds the child views, sets up the bar hidden, loads the text
 * colors and then sets up the focus look. setData binds a JumpAppInfo for later reads through
 * getAppData. The text color is kept in step with focus both on focus changes and whenever the
 * text is set.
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
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.progressBar.HorizontalProgressBar;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 * 详情介绍：应用按钮视图，含图标、文字与下载进度条
 */
public class DetailAllAppButtonView extends FocusDrawRelativeLayout implements PreviewLengthProvider {
    private NetFocusImageView iconView;
    private FocusTextView textView;
    private HorizontalProgressBar progressBar;
    private int normalTextColor;
    private int focusTextColor;
    /**
     * Scratch rect used only while building the shadow bounds; a copy is what gets handed to
     * setShadow.
     */
    private Rect shadowRect = new Rect();
    /**
     * Stays null until setData is called; callers of getAppData must handle null.
     */
    private AppModels.JumpAppInfo appData;

    public DetailAllAppButtonView(Context context) {
        super(context);

        ResourceManager.getInstance().inflateLayout(R.layout.detail_all_app_button_view, this, true);
        iconView = (NetFocusImageView) findViewById(R.id.detail_button_btn_icon);
        textView = (FocusTextView) findViewById(R.id.detail_button_btn_text);
        progressBar = (HorizontalProgressBar) findViewById(R.id.detail_button_app_download_progress_view);
        progressBar.setColor(ResourceManager.getInstance().getColor(R.color.color_all_app_progress), ResourceManager.getInstance().getColor(R.color.black_20));
        progressBar.setIsNeedSpaceAndRound(false, true);
        // INVISIBLE rather than GONE keeps the bar's layout space, so showing it later does not
        // shift the icon or text.
        progressBar.setVisibility(INVISIBLE);

        normalTextColor = ResourceManager.getInstance().getColor(R.color.white_60);
        focusTextColor = ResourceManager.getInstance().getColor(R.color.notif_color);
        // Must run after the color fields are set, since it is the last constructor step and
        // relies on a fully inflated view.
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

        // Called from the constructor before any layout, so getWidth() and getHeight() are still 0
        // and the rect holds only the scaled padding values.
        shadowRect.left = DimenUtil.scale(getPaddingRect().left);
        shadowRect.right = getWidth() + DimenUtil.scale(getPaddingRect().right);
        shadowRect.top = DimenUtil.scale(getPaddingRect().top);
        shadowRect.bottom = getHeight() + DimenUtil.scale(getPaddingRect().bottom);
        // Passing a new Rect means later writes to shadowRect do not change the shadow bounds.
        setShadow(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg), new Rect(shadowRect));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public AppModels.JumpAppInfo getAppData() {
        return appData;
    }

    @Override
    public int getPreviewTopLength() {
        // Only the top direction reports a nonzero length; right, left and bottom all report 0.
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
        // Applies whichever colors are stored at the moment of the change, including any set
        // through setBtnText.
        this.textView.setTextColor(gainFocus ? focusTextColor : normalTextColor);
    }

    public void setBtnText(String text) {
        setBtnText(text, 0, 0);
    }

    /**
     * A color argument of 0 means "keep the stored one", so setBtnText(text) changes only the
     * text. Passing 0 can therefore never store the value 0 as a color.
     */
    public void setBtnText(String text, int normalColor, int focusColor) {
        if (normalColor != 0) {
            normalTextColor = normalColor;
        }
        if (focusColor != 0) {
            focusTextColor = focusColor;
        }
        // The color is reapplied here because onFocusChanged runs only on focus transitions, and
        // new colors must take effect while focus stays put.
        if (isFocused()) {
            textView.setTextColor(focusTextColor);
        } else {
            textView.setTextColor(normalTextColor);
        }

        textView.setText(text);
    }

    public void setBtnIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Passing null clears appData but leaves the previous text and icon on screen.
     */
    public void setData(AppModels.JumpAppInfo appData) {
        this.appData = appData;

        if (this.appData != null) {
            setBtnText(this.appData.appName);
            // The icon is loaded from appIcon using DetailConstants.smallSpacing, with no
            // placeholder drawables or listener.
            iconView.loadImageWithDrawablesAndListener(appData.appIcon, DetailConstants.smallSpacing, null, null, null, null);
        }
    }

    public void setDownloadProgress(float progress) {
        // Expects a percentage: 45 becomes 0.45 on the bar, whose scale is 0 to 1.
        this.progressBar.setProgress(progress / 100f);
    }

    public void showProgressBar(boolean isShow) {
        this.progressBar.setVisibility(isShow ? VISIBLE : INVISIBLE);
        if (!isShow) {
            // Hiding resets the bar to 0, so the next download starts from an empty bar.
            this.progressBar.setProgress(0f);
        }
    }
}
