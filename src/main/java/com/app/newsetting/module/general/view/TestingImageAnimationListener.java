/*
 * Runs when the bright background's scale animation ends. It makes that background visible and
 * starts the bright icon's 200 ms scale, chaining the two steps of
 * TestingImage.startScaleAnimation.
 */
package com.app.newsetting.module.general.view;

import android.view.View;
import android.view.animation.Animation;

class TestingImageAnimationListener implements Animation.AnimationListener {
    final TestingImage owner;

    TestingImageAnimationListener(TestingImage image) {
        this.owner = image;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.brightBackground.setVisibility(View.VISIBLE);
        this.owner.brightIcon.startAnimation(this.owner.brightAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
