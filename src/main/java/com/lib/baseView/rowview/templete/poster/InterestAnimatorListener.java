/*
 * Sets the interest recommend view's icon rotation back to zero when an animation starts, ends or
 * is cancelled. Each run therefore begins unrotated, and the icon is left unrotated whether the
 * run finishes or is cut short.
 */
package com.lib.baseView.rowview.templete.poster;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class InterestAnimatorListener extends AnimatorListenerAdapter {

    final InterestRecommendPosterView interestRecommendView ;

    InterestAnimatorListener(InterestRecommendPosterView context){
        interestRecommendView=context;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        interestRecommendView.iconView.setRotation(0);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        interestRecommendView.iconView.setRotation(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        interestRecommendView.iconView.setRotation(0);
    }
}
