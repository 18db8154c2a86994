/*
 * Draws the placeholder shown when a poster has no image: a filled rounded background with the
 * default item logo centered on top. The background follows the drawable's bounds exactly, while
 * the logo is resized on every bounds change. Only a radii array whose first entry is
 * Integer.MAX_VALUE reaches the background; any other input, including null, gives square corners.
 */
package com.lib.baseView.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

public class PlaceholderDrawable extends Drawable {

    private final RoundedDrawable background;
    private final Drawable logo;

    public PlaceholderDrawable(int[] radii) {
        int[] noMaxRadii = {0, 0, 0, 0};
        if (radii != null && radii[0] == Integer.MAX_VALUE) {
            noMaxRadii = radii;
        }
        background = new RoundedDrawable(Color.parseColor("#2Effffff"), noMaxRadii);
        logo = ResourceManager.getInstance().getDrawable(R.drawable.common_default_item_logo);
    }

    @Override
    public void draw(Canvas canvas) {
        background.draw(canvas);
        logo.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        background.setBounds(bounds);
        int w = bounds.width(), h = bounds.height();
        // The logo is a square no larger than the scaled 86 and two thirds of the smaller side.
        // For 300x180 bounds with a larger scaled 86, side is 120, left is 90 and top is 30.
        int side = Math.min(Math.min(DimenUtil.scale(86), w * 2 / 3), h * 2 / 3);
        int left = (w - side) / 2, top = (h - side) / 2;
        logo.setBounds(bounds.left + left, bounds.top + top, bounds.right - left, bounds.bottom - top);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

}
