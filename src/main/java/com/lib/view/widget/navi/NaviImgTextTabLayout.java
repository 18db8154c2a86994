/*
 * Extends the text tab with two network images, a default one and a focus one, stacked in the same
 * 270×80 dp slot and cross-faded. setData starts both loads with one shared listener, which
 * switches between text and images depending on whether both loaded. Focus fade frames, selection
 * and reset all go through applyImageState. That method sets the focus image's alpha, gives the
 * default image the complement, and scales both together.
 */
package com.lib.view.widget.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.theme.DimenUtil;

import com.lib.baseView.interpolator.EaseOutInterpolator;
import com.lib.view.widget.NetFocusImageView;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class NaviImgTextTabLayout extends NaviTextTabLayout {

    NetFocusImageView defImg;
    NetFocusImageView focusImg;

    /**
     * Shapes the alpha that fade frames pass to applyImageState.
     */
    private Interpolator scaleInterpolator = new EaseOutInterpolator(2d);
    /**
     * Set by NaviImageLoadingListener; both flags must be true before the images replace the text.
     */
    boolean defImgLoaded;
    boolean focusImgLoaded;

    private ImageLoadingListener imageLoadingListener = new NaviImageLoadingListener(this);

    public NaviImgTextTabLayout(Context context) {
        super(context);
    }


    private void updateImageVisibility() {
        boolean allLoaded = defImgLoaded && focusImgLoaded;
        tabView.setVisibility(allLoaded ? View.INVISIBLE : View.VISIBLE);
        defImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
        focusImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
    }

    public NetFocusImageView getDefImg() {
        return defImg;
    }

    public NetFocusImageView getFocusImg() {
        return focusImg;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // focusImg is added before defImg, so defImg draws on top of it and must fade out for the
        // focus image to show.
        focusImg = new NetFocusImageView(getContext());
        focusImg.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams focusParams = new FrameLayout.LayoutParams(DimenUtil.dp(270), DimenUtil.dp(80));
        focusParams.gravity = Gravity.CENTER_VERTICAL;
        // The pivot sits at the vertical middle of the 80 dp image and at the same 70 dp inset as
        // the text's left margin, so images and text grow from matching points.
        focusImg.setPivotX(DimenUtil.dp(70));
        focusImg.setPivotY(DimenUtil.dp(40));
        addView(focusImg, focusParams);

        defImg = new NetFocusImageView(getContext());
        defImg.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams defParams = new FrameLayout.LayoutParams(DimenUtil.dp(270), DimenUtil.dp(80));
        defParams.gravity = Gravity.CENTER_VERTICAL;
        defImg.setPivotX(DimenUtil.dp(70));
        defImg.setPivotY(DimenUtil.dp(40));
        addView(defImg, defParams);

        // Resting state: default image opaque, focus image transparent, no scaling.
        applyImageState(0f, 1f);
    }

    @Override
    public void onDrawFadeInAnimation(int animationIndex, int animationCount) {
        super.onDrawFadeInAnimation(animationIndex, animationCount);
        // Progress is the frame ratio, for example frame 3 of 6 gives 0.5.
        applyFadeProgress((float) animationIndex / (float) animationCount);
    }

    @Override
    public void onDrawFadeOutAnimation(int animationIndex, int animationCount) {
        super.onDrawFadeOutAnimation(animationIndex, animationCount);
        applyFadeProgress((float) animationIndex / (float) animationCount);
    }

    @Override
    public void resetStatus() {
        super.resetStatus();
        applyImageState(0f, 1f);
    }

    @Override
    public void setData(INaviItemInfo itemInfo, int position) {
        super.setData(itemInfo, position);
        // Both loads report to the same listener, which tells them apart by view identity.
        defImg.loadImageWithListener(itemInfo.getDefaultUrl(), imageLoadingListener);
        focusImg.loadImageWithListener(itemInfo.getFocusUrl(), imageLoadingListener);
    }

    @Override
    public void setSelectStatus() {
        super.setSelectStatus();
        // A selected tab shows the focus image fully and is enlarged to 1.1 only while it holds
        // focus, matching the text scale.
        applyImageState(1f, hasFocus() ? 1.1f : 1f);
    }

    private void applyFadeProgress(float progress) {
        // Scale grows linearly from 1 to 1.1. While the bar is being drawn, the interpolator
        // always receives 1. Otherwise it receives the raw progress, for example 0.5 gives scale
        // 1.05 and interpolator input 0.5.
        float scale = 1f + 0.1f * progress;
        float alpha = drawing ? 1f : progress;
        applyImageState(scaleInterpolator.getInterpolation(alpha), scale);
    }

    private void applyImageState(float focusAlpha, float scale) {
        // The two alphas are complementary: a focusAlpha of 0.3 leaves the default image at 0.7.
        defImg.setAlpha(1f - focusAlpha);
        defImg.setScaleX(scale);
        defImg.setScaleY(scale);
        focusImg.setAlpha(focusAlpha);
        focusImg.setScaleX(scale);
        focusImg.setScaleY(scale);
    }

    public NaviImgTextTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NaviImgTextTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
