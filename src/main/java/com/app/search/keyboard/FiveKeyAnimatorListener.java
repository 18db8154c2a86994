/*
 * Animator callbacks that show or hide the five-key popup: a show run makes it visible when it
 * starts, and a hide run, once it ends, hands focus back and tears the popup down.
 */
package com.app.search.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FiveKeyAnimatorListener extends AnimatorListenerAdapter {
    /**
     * animated five-key view
     */
    final FiveKeyView keyView;
    final boolean show;

    /**
     * @param show     whether the animation shows the view
     * @param fiveView animated five-key view
     */
    FiveKeyAnimatorListener(FiveKeyView fiveView, boolean show) {
        super();
        keyView = fiveView;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (show) {
            keyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Focus goes back to sourceKey through the focus manager before the popup turns GONE, and
        // dismissed returns to false only after teardown is done.
        if (!show) {
            keyView.setFocusable(false);
            keyView.findFocusManagerLayout(keyView).setFocusedView(keyView.sourceKey, 0);
            keyView.findFocusManagerLayout(keyView).setFocusSearchPreFocusFirst(true);
            keyView.setVisibility(View.GONE);
            keyView.clearBinding();
            keyView.dismissed = false;
        }
    }
}
