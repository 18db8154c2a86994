/*
 * Maps animation progress f through 1 − (1 − f)^exponent, so output rises quickly near 0 and
 * flattens near 1. The exponent defaults to 3, and the reversed flag returns one minus that curve
 * instead.
 */
package com.lib.view.widget.navi;

import android.view.animation.Interpolator;

/**
 * 起点快，终点慢的插值器
 */
public class EaseOutInterpolator implements Interpolator {

    private double exponent = 3d;
    private boolean reversed;

    public EaseOutInterpolator() {
        super();
    }

    public EaseOutInterpolator(double exponent) {
        super();
        this.exponent = exponent;
    }

    public EaseOutInterpolator(boolean reversed) {
        super();
        this.reversed = reversed;
    }

    public EaseOutInterpolator(boolean reversed, double exponent) {
        super();
        this.reversed = reversed;
        this.exponent = exponent;
    }

    /**
     * Example with exponent 2: f = 0.5 gives 1 − 0.5² = 0.75. With the default exponent 3 it gives
     * 1 − 0.125 = 0.875.
     */
    public float easeOutCurve(float f) {
        return 1.0f - (float) Math.pow(1.0f - f, exponent);
    }

    @Override
    public float getInterpolation(float f) {
        if (reversed) {
            return 1.0f - easeOutCurve(f);
        }
        return easeOutCurve(f);
    }
}
