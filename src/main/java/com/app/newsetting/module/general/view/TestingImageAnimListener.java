/*
 * Listens to a TestingImage's animation: when the animation ends it makes the image's bright icon
 * visible and then notifies the image's callback, if one is set. Start and repeat events are
 * ignored.
 */
package com.app.newsetting.module.general.view;

import android.view.View;
import android.view.animation.Animation;

class TestingImageAnimListener implements Animation.AnimationListener {

    final TestingImage testingImage;

    TestingImageAnimListener(TestingImage image) {
        this.testingImage = image;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        testingImage.brightIcon.setVisibility(View.VISIBLE);
        if (testingImage.callback != null) {
            testingImage.callback.onFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
