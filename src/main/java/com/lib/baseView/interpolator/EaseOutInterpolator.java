/*
 * Eases an animation out by computing 1 - (1 - t)^power, cubic by default. It can also invert the
 * curve so that it runs from 1 down to 0.
 */
package com.lib.baseView.interpolator;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {

    // region fields
    private double power = 3d;
    private boolean inverted;
    // endregion

    // region C'tor
    public EaseOutInterpolator() {
    }

    public EaseOutInterpolator(boolean inverted) {
        this.inverted = inverted;
    }

    public EaseOutInterpolator(boolean inverted, double power) {
        this.inverted = inverted;
        this.power = power;
    }

    public EaseOutInterpolator(double power) {
        this.power = power;
    }
    // endregion

    // region functions
    public float ease(float t) {
        // With power 3, t = 0.5 gives 1 - 0.125 = 0.875; larger powers rise faster at the start.
        return (1f - (float) Math.pow(1f - t, power));
    }

    @Override
    public float getInterpolation(float t) {
        if (inverted) {
            // Inverted, the same t = 0.5 returns 0.125, and t = 0 starts at 1.
            return 1f - ease(t);
        } else {
            return ease(t);
        }
    }
//endregion
}
