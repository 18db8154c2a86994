/*
 * Animates the toast in: as the value goes from 0 to 1, the view rises from slideDistance below
 * its place to its place and fades from transparent to opaque. At 0.5 it sits halfway down at half
 * alpha.
 */
package com.lib.baseView.toast;

import android.animation.ValueAnimator;

class PopInUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CustomToast owner;

    PopInUpdateListener(CustomToast owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percent = (float) animation.getAnimatedValue();
        owner.textView.setTranslationY(owner.slideDistance * (1 - percent));
        owner.textView.setAlpha(percent);
    }
}
