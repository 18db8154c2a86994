/*
 * Plays a short attention animation built from two white RoundedDrawable images stacked behind a
 * left and a right arrow image. Every constructor calls initViews, which builds the four children,
 * sizes this view to a 48dp square with FrameLayout params and hides it. startAnimation makes the
 * view visible and starts four independent animators at once. Their different durations and
 * keyframe holds stagger the pieces. The animators leave each piece at its last keyframe value,
 * and calling startAnimation again restarts all four from their first keyframes.
 */
package com.app.launcher.viewpresenter.widget.baseview;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.lib.baseView.drawable.RoundedDrawable;
import com.star.tv.R;

/**
 * Expanding ring animation with a left and a right arrow
 */
public class ExpandAnimView extends RelativeLayout {

    private ImageView arrowLeft;

    private ImageView arrowRight;

    private ImageView ringInner;

    private ImageView ringOuter;

    public ExpandAnimView(final Context context) {
        super(context);
        initViews();
    }

    public ExpandAnimView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ExpandAnimView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void startAnimation() {
        setVisibility(VISIBLE);

        // Outer ring: over 200ms it grows from 20% to full size and fades from transparent to 15%
        // opacity. It stays at those end values.
        final PropertyValuesHolder propertyValuesHolder1_x = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0F, 0.2F), Keyframe.ofFloat(1F, 1F));
        final PropertyValuesHolder propertyValuesHolder1_y = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0F, 0.2F), Keyframe.ofFloat(1F, 1F));
        final PropertyValuesHolder propertyValuesHolder1_a = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(1F, 0.15F));
        final ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(ringOuter, propertyValuesHolder1_x, propertyValuesHolder1_y, propertyValuesHolder1_a).setDuration(200);
        objectAnimator1.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator1.start();

        // Inner ring: with a linear interpolator, keyframe fractions map straight to time. It
        // holds at zero scale and alpha until 0.33 (about 150ms of 450ms), grows to full size and
        // 20% alpha by 0.78 (about 350ms), then fades back to zero by 450ms while staying full
        // size.
        final PropertyValuesHolder propertyValuesHolder2_x = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(0.33F, 0F), Keyframe.ofFloat(0.78F, 1F), Keyframe.ofFloat(1F, 1F));
        final PropertyValuesHolder propertyValuesHolder2_y = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(0.33F, 0F), Keyframe.ofFloat(0.78F, 1F), Keyframe.ofFloat(1F, 1F));
        final PropertyValuesHolder propertyValuesHolder2_a = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(0.33F, 0F), Keyframe.ofFloat(0.78F, 0.2F), Keyframe.ofFloat(1F, 0F));
        final ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(ringInner, propertyValuesHolder2_x, propertyValuesHolder2_y, propertyValuesHolder2_a).setDuration(450);
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.start();

        // Right arrow: its keyframes sit on the eased fraction, so it stays transparent for
        // somewhat longer than 0.428 of its 350ms run. It then fades in fully by 350ms.
        final PropertyValuesHolder propertyValuesHolder3_a = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(0.428F, 0F), Keyframe.ofFloat(1F, 1F));
        final ObjectAnimator objectAnimator3 = ObjectAnimator.ofPropertyValuesHolder(arrowRight, propertyValuesHolder3_a).setDuration(350);
        objectAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator3.start();

        // Left arrow: it holds transparent until 0.625 of its eased 400ms run, so it starts later
        // than the right arrow and finishes fully visible 50ms after it.
        final PropertyValuesHolder propertyValuesHolder4_a = PropertyValuesHolder.ofKeyframe("alpha", Keyframe.ofFloat(0F, 0F), Keyframe.ofFloat(0.625F, 0F), Keyframe.ofFloat(1F, 1F));
        final ObjectAnimator objectAnimator4 = ObjectAnimator.ofPropertyValuesHolder(arrowLeft, propertyValuesHolder4_a).setDuration(400);
        objectAnimator4.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator4.start();
    }

    /**
     * Each child is vertically centred and placed only by its left margin. The rings pass
     * MATCH_PARENT, and the arrows pass fixed dp sizes.
     */
    private ImageView addImageView(final int width, final int height, final int left) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final LayoutParams p = new LayoutParams(width, height);
        p.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
        p.leftMargin = left;
        addView(imageView, p);
        return imageView;
    }

    private void initViews() {
        // These params replace any from inflation. Their 48dp size, vertical centring and 30dp
        // left margin only take effect as intended inside a FrameLayout parent.
        FrameLayout.LayoutParams e = new FrameLayout.LayoutParams(DimenUtil.dp(48), DimenUtil.dp(48));
        e.gravity = Gravity.CENTER_VERTICAL;
        e.leftMargin = DimenUtil.dp(30);
        setLayoutParams(e);

        // Children are added in drawing order: the outer ring at the back, then the inner ring,
        // then both arrows on top.
        ringOuter = addImageView(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
        ringOuter.setImageDrawable(new RoundedDrawable(0xFFFFFFFF, new int[]{Integer.MAX_VALUE}));
        ringInner = addImageView(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
        ringInner.setImageDrawable(new RoundedDrawable(0xFFFFFFFF, new int[]{Integer.MAX_VALUE}));
        arrowLeft = addImageView(DimenUtil.dp(17), DimenUtil.dp(26), DimenUtil.dp(8));
        arrowLeft.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.ic_anim_arrow_left));
        // The right arrow is smaller than the left one and starts further right, at 25dp against
        // 8dp.
        arrowRight = addImageView(DimenUtil.dp(12), DimenUtil.dp(20), DimenUtil.dp(25));
        arrowRight.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.ic_anim_arrow_right));
        // The view starts hidden, and only startAnimation shows it. Each animator begins at zero
        // alpha, or at zero or 20% scale, so the pieces grow or fade in rather than pop.
        setVisibility(INVISIBLE);
    }
}
