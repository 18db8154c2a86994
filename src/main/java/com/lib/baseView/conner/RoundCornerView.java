/*
 * Draws one fixed background drawable stretched past the view's own bounds by a set inset on each
 * side, then draws the normal content over it. The insets and the drawable are loaded in every
 * constructor, so both exist before the first draw.
 */
package com.lib.baseView.conner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

public class RoundCornerView
        extends View {
    private Drawable background;
    private Rect padding;

    private void initBounds() {
        // Left, top, right and bottom insets; the larger bottom value lets the drawable reach
        // further below the view than above it.
        this.padding = new Rect(DimenUtil.scale(16), DimenUtil.scale(6), DimenUtil.scale(16), DimenUtil.scale(36));
        this.background = ResourceManager.getInstance().getDrawable(R.drawable.detail_episode_bg_mormal);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background extends beyond the view bounds by the padding on each side
        Rect rect = new Rect();
        rect.left = 0 - this.padding.left;
        rect.right = this.getWidth() + this.padding.right;
        rect.top = 0 - this.padding.top;
        rect.bottom = this.getHeight() + this.padding.bottom;
        this.background.setBounds(rect);
        this.background.draw(canvas);
        // Drawn before the superclass so any content sits above the background; the part outside
        // the bounds shows only where the parent does not clip.
        super.dispatchDraw(canvas);
    }

    public void setCustomAlpha(float f) {
        // A plain pass-through to setAlpha, which also fades the background because that is drawn
        // inside dispatchDraw.
        this.setAlpha(f);
    }

    public RoundCornerView(Context context) {
        super(context);
        this.initBounds();
    }

    public RoundCornerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initBounds();
    }

    public RoundCornerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initBounds();
    }
}
