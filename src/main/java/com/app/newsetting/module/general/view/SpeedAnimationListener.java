/*
 * When SpeedTableView's first 500 ms pointer sweep ends, stores the current target angle as the
 * pointer's resting angle and sets animationDone. From then on, setSpeed moves the pointer
 * directly.
 */
package com.app.newsetting.module.general.view;

import android.view.animation.Animation;

class SpeedAnimationListener implements Animation.AnimationListener {

    final SpeedTableView table;

    SpeedAnimationListener(SpeedTableView speedTableView) {
        table = speedTableView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        table.lastAngle = table.targetAngle;
        table.animationDone = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
