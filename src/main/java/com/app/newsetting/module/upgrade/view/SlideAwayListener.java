/*
 * When a slide-out ends, this hides whichever of SettingUpdateView's two text views showingFirst
 * does not select. The flag is read at the end of the animation, not at its start.
 */
package com.app.newsetting.module.upgrade.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of a slide-out: the text view that is no longer shown stays hidden.
 */
class SlideAwayListener implements Animation.AnimationListener {
    final SettingUpdateView view;

    SlideAwayListener(SettingUpdateView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * If showingFirst is true, secondText is hidden, so the view must already point the flag at
     * the incoming text when this runs. GONE also frees the hidden text's layout space.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        (view.showingFirst ? view.secondText : view.firstText).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
