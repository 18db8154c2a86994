/*
 * Finishes a popup's exit animation. On end or cancel it detaches the view from its parent, fires
 * the view's dismiss listener through TopWindowHelper, and unregisters itself from the animator so
 * it acts once per hide.
 */
package com.lib.view.widget.popup;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class PopupAnimatorListener implements Animator.AnimatorListener {

    /**
     * Held as Object and cast back to Animator when the listener unregisters itself.
     */
    final Object animator;
    final View view;
    final TopWindowHelper helper;

    PopupAnimatorListener(TopWindowHelper helper, View view, Object animator) {
        this.helper = helper;
        this.view = view;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ViewParent parent = view.getParent();

        // Dismiss is only notified if the view was still attached, so a view already removed
        // elsewhere does not fire it a second time.
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
            TopWindowHelper.notifyDismissListener(view);
        }

        ((Animator) animator).removeListener(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
            TopWindowHelper.notifyDismissListener(view);
        }

        ((Animator) animator).removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
