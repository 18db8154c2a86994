/*
 * Cross-fades two stacked, full-size network images as this container's focus animation runs. The
 * default image and the focus image always have alphas that add up to 1, so one fades out exactly
 * as the other fades in. Focus params scale the view by 1.2 and use a transparent focus frame, so
 * the swap itself is the only focus cue. Both fade callbacks turn the frame position into a 0..1
 * progress and pass it to setImgStatus. Callers load pictures through getDefImg and getFocusImg.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.anim.CubicBezierInterpolator;
import app.focus.FocusDrawable;
import app.focus.FocusParams;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.interpolator.EaseOutInterpolator;
import com.lib.baseView.interpolator.SwitchInterpolator;
import com.lib.view.widget.NetFocusImageView;

public class AlphaSwitchImageView extends FocusRelativeLayout {

    private NetFocusImageView defImage;
    private NetFocusImageView focusImage;

    private Interpolator     interpolator = new EaseOutInterpolator(2.0);

    public AlphaSwitchImageView(Context context) {
        super(context);
        init();
    }

    public AlphaSwitchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AlphaSwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void updateAlpha(float progress) {
        setImgStatus(progress);
    }

    private void init() {
        setFocusable(true);
        focusParams = new FocusParams(1.2f, 1.2f, 0.0f, 1.0f);
        // Fully transparent, so no focus frame is drawn over the images.
        focusParams.setFocusDrawable(new FocusDrawable(new ColorDrawable(Color.TRANSPARENT)));
        // This local variable shadows the field of the same name; only focusParams receives it, as
        // the exit interpolator.
        CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.4f, 0.6f, 0.64f, 1.07f);
        focusParams.setExitInterpolator(interpolator);
        focusParams.setEnterInterpolator(new SwitchInterpolator());

        // focusImage is added after defImage, so it draws on top; setImgStatus(0) then leaves only
        // the default image visible until a focus animation runs.
        defImage = createImage();
        focusImage = createImage();
        setImgStatus(0.0f);
    }

    private NetFocusImageView createImage() {
        NetFocusImageView img = new NetFocusImageView(getContext());
        // Children are not focusable, so focus stays on this container and its focus params apply.
        img.setFocusable(false);
        img.setScaleType(ImageView.ScaleType.FIT_XY);

        // Both images fill this view and overlap exactly.
        addView(img, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        return img;
    }

    /**
     * Swaps both drawables for transparent ones rather than removing the views, so the layout and
     * the alpha state are kept.
     */
    public void clearImages() {
        if (defImage != null) {
            defImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        if (focusImage != null) {
            focusImage.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public NetFocusImageView getDefImg() {
        return defImage;
    }

    public NetFocusImageView getFocusImg() {
        return focusImage;
    }

    @Override
    public FocusParams getFocusParams() {
        return focusParams;
    }

    @Override
    public void onDrawFadeInAnimation(int drawProgress, int frameCount) {
        super.onDrawFadeInAnimation(drawProgress, frameCount);

        // Example: drawProgress 3 of frameCount 10 gives 0.3, so defImage gets alpha 0.7 and
        // focusImage 0.3.
        float factor = (float) drawProgress / (float) frameCount;
        updateAlpha(factor);
    }

    @Override
    public void onDrawFadeOutAnimation(int drawProgress, int frameCount) {
        super.onDrawFadeOutAnimation(drawProgress, frameCount);

        float factor = (float) drawProgress / (float) frameCount;
        updateAlpha(factor);
    }

    /**
     * Progress 0 shows only defImage and progress 1 shows only focusImage.
     */
    public void setImgStatus(float progress) {
        defImage.setAlpha(1 - progress);
        focusImage.setAlpha(progress);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

}
