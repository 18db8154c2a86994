/*
 * When a slide-in ends, this makes visible the SettingUpdateView text view that showingFirst
 * selects. It mirrors SlideAwayListener, which hides the other text view.
 */
package com.app.newsetting.module.upgrade.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of a slide-in: the text view that now shows the page is the visible one.
 */
class SlideInListener implements Animation.AnimationListener {
    final SettingUpdateView view;

    SlideInListener(SettingUpdateView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Visibility changes only when the animation ends, and the flag is read at that moment.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        (view.showingFirst ? view.firstText : view.secondText).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
