/*
 * Shows the progress of one detection step as a single image inside this layout. setModel(0) shows
 * the progress drawable and slides it across the parent without end, setModel(1) stops the slide
 * and shows the complete drawable, and setModel(2) stops it and shows the error drawable. Each
 * constructor inflates the layout into this view and looks up the image, so setModel can be used
 * as soon as the view exists.
 */
package com.app.newsetting.module.general.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import app.drawable.ResourceManager;

import com.star.tv.R;

public class DetectionAnimationView extends AbsoluteLayout {
    private ImageView imageView;

    public DetectionAnimationView(Context context) {
        super(context);
        initView();
    }

    public DetectionAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DetectionAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ResourceManager.getInstance().inflateLayout(R.layout.view_testing_detection, this, true);
        imageView = findViewById(R.id.detetion_image_animation);
    }

    private void startLoading() {
        // The image starts one parent width to the left (-1) and ends one parent width to the
        // right (1), with no vertical move. Each pass takes 500 ms and repeats until
        // clearAnimation stops it.
        Animation mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0);
        mAnimation.setDuration(500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(mAnimation);
    }

    /**
     * Any flag other than 0, 1 or 2 changes nothing. Each call with 0 starts a new animation,
     * which replaces the one already running.
     */
    public void setModel(int flag) {
        if (flag == 0) {
            imageView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_testing_progress_normal));
            startLoading();
        } else if (1 == flag) {
            imageView.clearAnimation();
            imageView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_testing_progress_complete));

        } else if (2 == flag) {
            imageView.clearAnimation();
            imageView.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_network_testing_progress_error));
        }
    }
}
