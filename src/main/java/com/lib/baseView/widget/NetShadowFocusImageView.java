/*
 * Network image view that paints a shadow drawable around its bounds, behind its children, while
 * it is unfocused, tracking focus in its own flag. The shadow and its padding default to the
 * common shadow with an inset converted by DimenUtil, and both can be replaced.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class NetShadowFocusImageView extends NetFocusImageView {

    private Drawable shadowDrawable;
    private Rect shadowBounds = new Rect();
    private Rect shadowPadding;
    private boolean focused = false;

    public NetShadowFocusImageView(Context context) {
        super(context);
        initShadow(context);
    }

    public NetShadowFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShadow(context);
    }

    public NetShadowFocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initShadow(context);
    }

    private void initShadow(Context context){
        shadowPadding = new Rect(DimenUtil.toPx(12),DimenUtil.toPx(4), DimenUtil.toPx(12),DimenUtil.toPx(20));
        shadowDrawable = ResourceManager.getInstance().getDrawable(R.drawable.common_normal_shadow);
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        // Replaces only the drawable; the padding from initShadow or from the two-argument setter
        // stays as it was.
        this.shadowDrawable = shadowDrawable;
    }

    public void setShadowDrawable(Drawable shadowDrawable, Rect padding){
        this.shadowDrawable = shadowDrawable;
        shadowPadding = padding;
    }

    public Drawable getShadowDrawable() {
        return shadowDrawable;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focused = gainFocus;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn first so the children cover it. The bounds reach past each edge by the padding, so
        // a 100-wide view with 12 on both sides spans -12 to 112. The overflow shows only where
        // the parent does not clip its children.
        if (!focused && shadowDrawable != null) {
            shadowBounds.left = 0 - shadowPadding.left;
            shadowBounds.right = getWidth() + shadowPadding.right;
            shadowBounds.top = 0 - shadowPadding.top;
            shadowBounds.bottom = getHeight() + shadowPadding.bottom;
            shadowDrawable.setBounds(shadowBounds);
            shadowDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

}
