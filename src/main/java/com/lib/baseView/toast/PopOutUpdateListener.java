/*
 * Animates the toast out, the reverse of the pop-in: as the value goes from 0 to 1, the view drops
 * by up to slideDistance and fades from opaque to transparent. At 0.5 it is half lowered at half
 * alpha.
 */
package com.lib.baseView.toast;

import android.animation.ValueAnimator;

class PopOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomToast owner;

    PopOutUpdateListener(CustomToast owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (float) animation.getAnimatedValue();
        owner.textView.setTranslationY(owner.slideDistance * percent);
        owner.textView.setAlpha(1 - percent);
    }
}
