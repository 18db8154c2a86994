/*
 * An icon with a grey layer and a bright layer. setTestingImage loads both sets of drawables,
 * shows the grey layer and hides the bright one. startScaleAnimation grows the bright background
 * from nothing to full size over 500 ms. TestingImageAnimationListener then makes the background
 * visible and starts the 200 ms scale of the bright icon. reset hides the bright layer again.
 */
package com.app.newsetting.module.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class TestingImage extends FocusRelativeLayout {
    private ImageView greyBackground;
    private ImageView greyIcon;
    /**
     * Package-private so that TestingImageAnimationListener can show the bright background and
     * start brightAnimation on the icon.
     */
    ImageView brightBackground;
    ImageView brightIcon;
    private ScaleAnimation greyAnimation;
    ScaleAnimation brightAnimation;
    TestingImageCallback callback;

    public TestingImage(Context context) {
        super(context);
        initView();
    }

    public TestingImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TestingImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_testing_nettesting_image, this, true);
        greyBackground = findViewById(R.id.net_testing_image_grey_bg);
        brightBackground = findViewById(R.id.net_testing_image_bright_bg);
        greyIcon = findViewById(R.id.net_testing_image_grey_icon);
        brightIcon = findViewById(R.id.net_testing_image_bright_icon);

        // Both animations scale from 0 to full size about the centre. Only their durations differ.
        greyAnimation = createScaleAnimation(500);
        brightAnimation = createScaleAnimation(200);

        // The listener fields below are initialized before the constructor body calls initView, so
        // they are not null here.
        greyAnimation.setAnimationListener(greyAnimationListener);
        brightAnimation.setAnimationListener(brightAnimationListener);
    }

    public void reset() {
        // greyBackground and greyIcon have no null check, so the layout must provide them.
        if (brightBackground != null){
            brightBackground.clearAnimation();
            brightBackground.setVisibility(View.INVISIBLE);
        }

        if (brightIcon != null){
            brightIcon.clearAnimation();
            brightIcon.setVisibility(View.INVISIBLE);
        }

        greyBackground.setVisibility(View.VISIBLE);
        greyIcon.setVisibility(View.VISIBLE);
    }

    public void startScaleAnimation() {
        // The 500 ms animation runs on the bright background, and the grey layers underneath are
        // left as they are.
        brightBackground.startAnimation(greyAnimation);
    }

    private ScaleAnimation createScaleAnimation(long duration) {
        ScaleAnimation animation = new ScaleAnimation(
                0.0F, 1.0F, 0.0F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(duration);
        // Without fillAfter, the view returns to its untransformed full size when the animation
        // ends.
        animation.setFillAfter(false);
        return animation;
    }

    private final Animation.AnimationListener greyAnimationListener = new TestingImageAnimationListener(this);
    private final Animation.AnimationListener brightAnimationListener = new TestingImageAnimListener(this);

    public void setCallBcak(TestingImageCallback callback) {
        this.callback = callback;
    }

    interface TestingImageCallback {
        void onFinished();
    }

    /**
     * Both arguments are drawable ids for the icons. The two background drawables are always the
     * same normal and highlighted ones.
     */
    public void setTestingImage(int grayImage, int brightImage) {
        greyBackground.setVisibility(View.VISIBLE);
        greyBackground.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_testing_icon_bg_normal));
        greyIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(grayImage));

        brightBackground.setVisibility(View.INVISIBLE);
        brightIcon.setVisibility(View.INVISIBLE);
        brightBackground.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_testing_icon_bg_highlighted));
        brightIcon.setImageDrawable(ResourceManager.getInstance().getDrawable(brightImage));
    }

}
