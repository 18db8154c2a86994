/*
 * Builds a top-left to bottom-right gradient between two colors, with one radius on all four
 * corners.
 */
package com.lib.baseView.drawable;

import android.graphics.drawable.GradientDrawable;

import app.ui.theme.DimenUtil;

public class GradientCornerDrawable extends GradientDrawable {
    public GradientCornerDrawable(int color1, int color2, int cornerRadius) {
        super(Orientation.TL_BR, new int[]{color1, color2});
        // The radius argument goes through DimenUtil.scale before it fills all eight corner
        // values.
        cornerRadius = DimenUtil.scale(cornerRadius);
        setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
    }
}
