/*
 * Fills a GradientDrawable with one solid color and shapes it from a radius spec: one uniform
 * radius, four per-corner radii, or an oval when the first entry is Integer.MAX_VALUE. The two
 * array constructors test these cases in a different order and treat other lengths differently.
 */
package com.lib.baseView.drawable;

import android.graphics.drawable.GradientDrawable;

public class RoundedDrawable extends GradientDrawable {

    // region life cycle
    public RoundedDrawable(int color, int cornerRadii) {
        setCornerRadii(new float[]{cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii, cornerRadii});
        setColor(color);
    }

    public RoundedDrawable(int color, int[] cornerRadii) {
        if (cornerRadii != null) {
            if (cornerRadii.length == 4) {
                // GradientDrawable takes an x and a y radius per corner, so each of the four
                // entries is doubled, in top-left, top-right, bottom-right, bottom-left order.
                setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1], cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
            } else if (cornerRadii[0] == Integer.MAX_VALUE) {
                setShape(OVAL);
            } else {
                // Any other length uses only the first entry, so {12} rounds every corner by 12.
                setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[0], cornerRadii[0], cornerRadii[0], cornerRadii[0], cornerRadii[0], cornerRadii[0]});
            }
        }
        setColor(color);
    }

    public RoundedDrawable(int color, int[] cornerRadii, int w, int h) {
        if (cornerRadii != null) {
            // Here the oval test comes first, so a four-entry array starting with
            // Integer.MAX_VALUE becomes an oval; lengths other than four leave the default
            // corners.
            if (cornerRadii[0] == Integer.MAX_VALUE) {
                setShape(OVAL);
                // For a 120x80 size the radius is 40, half the shorter side.
                setCornerRadius(Math.min(w, h) / 2);
            } else if (cornerRadii.length == 4) {
                setCornerRadii(new float[]{cornerRadii[0], cornerRadii[0], cornerRadii[1], cornerRadii[1], cornerRadii[2], cornerRadii[2], cornerRadii[3], cornerRadii[3]});
            }
        }
        setColor(color);
    }
    // endregion
}
