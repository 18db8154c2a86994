/*
 * Ease-out curve (f-1)^5+1. It maps 0 to 0, 0.5 to 0.96875 and 1 to 1, so motion slows sharply
 * near the end.
 */
package com.telvino.lib.uisdk.v4.view;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {
    QuinticEaseOutInterpolator() {
    }

    @Override
    public final float getInterpolation(float f) {
        float f2 = f - 1.0f;
        return f2 * f2 * f2 * f2 * f2 + 1.0f;
    }
}
