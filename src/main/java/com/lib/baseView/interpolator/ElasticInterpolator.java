/*
 * Produces a spring-like curve that overshoots and swings around 1, with swings shrinking by
 * 2^(-10t), before it settles at 1.
 */
package com.lib.baseView.interpolator;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {

    // region fields
    private int oscillations = 3;
    // endregion

    // region C'tor
    public ElasticInterpolator() {
    }

    public ElasticInterpolator(int numOscillations) {
        this.oscillations = numOscillations;
    }
    // endregion

    // region functions
    @Override
    public float getInterpolation(float t) {
        // At t = 0 the sine term is 1, giving 0; at t = 1 it is 0, giving 1. More oscillations add
        // more swings in between.
        return (float) (1 + -1.0 * Math.pow(2, -10 * t) * Math.sin((2 * oscillations + 0.5) * Math.PI * (1 - t)));
    }
    // endregion

}
