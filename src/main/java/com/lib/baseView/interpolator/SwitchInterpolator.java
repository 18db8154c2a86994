/*
 * Picks one of two curves on every frame, based on a progress value set from outside: above 0.8 a
 * quartic ease-out, otherwise a mirrored cubic Bezier.
 */
package com.lib.baseView.interpolator;

import android.view.animation.Interpolator;

import app.ui.anim.CubicBezierInterpolator;

public class SwitchInterpolator implements Interpolator {

    // region fields
    private Interpolator easeOut = new EaseOutInterpolator(4);
    private Interpolator backBezier = new CubicBezierInterpolator(0.4f, 0.6f, 0.64f, 1.07f);
    private float progress = 0f;
    // endregion

    // region functions
    public void setProgress(float progress) {
        // The value is read on every getInterpolation call, so set it before the animation starts;
        // exactly 0.8 still takes the Bezier branch.
        this.progress = progress;
    }

    @Override
    public float getInterpolation(float input) {
        if (progress > 0.8f) {
            return easeOut.getInterpolation(input);
        } else {
            // Feeding in 1 - input and subtracting the result from 1 plays the Bezier backwards
            // and flips it, so the output still goes from 0 to 1.
            return 1 - backBezier.getInterpolation(1f - input);
        }
    }
    // endregion
}
