/*
 * Hands out one lazily created white ColorDrawable that every caller shares. Each getBlock call
 * resets its alpha and bounds and returns that same instance, so a later call also changes a block
 * returned earlier.
 */
package com.lib.baseView.drawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.ui.theme.DimenUtil;

public class ColorBlockFactory {

    // region fields
    private static Drawable block;
    private static int topInset = DimenUtil.scale(8);
    // endregion

    // region functions
    public static Drawable getBlock(int right, int bottom, int alpha) {
        if (block == null) {
            block = new ColorDrawable(Color.WHITE);
        }
        block.setAlpha(alpha);
        // The top starts at the scaled inset, not 0, so the block is shorter than bottom by that
        // inset.
        block.setBounds(0, topInset, right, bottom);
        return block;
    }
    // endregion

}
