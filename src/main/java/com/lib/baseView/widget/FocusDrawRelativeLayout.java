/*
 * Relative layout that paints a shadow drawable around its own bounds while it is unfocused. It
 * reports the fade-in and fade-out progress of its focus animation as a fraction to an optional
 * listener, and passes focus changes on to another optional listener. The focused flag written in
 * onFocusChanged is what dispatchDraw reads, so the shadow disappears on the next draw after focus
 * arrives. Losing focus cancels any shake through ShakeUtil, while onShakeCancle resets
 * translation and scale.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.ShakeUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.iview.IShakeView;

public class FocusDrawRelativeLayout extends FocusRelativeLayout implements IShakeView, PreviewLengthProvider {
    private OnDrawFocusListener drawFocusListener;
    private Drawable shadowDrawable;
    private Rect shadowBounds = new Rect();
    private volatile boolean focused = false;
    private boolean shakable = false;

    private OnFocusChangedListener focusChangedListener;
    private Rect shadowPadding;

    public interface OnFocusChangedListener {
        public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect);
    }

    /**
     * Preview extents that the PreviewLengthProvider getters return as they are. They start at
     * Integer.MAX_VALUE and are public, so callers can assign them directly.
     */
    public int previewRightLength = Integer.MAX_VALUE;
    public int previewLeftLength = Integer.MAX_VALUE;
    public int previewTopLength = Integer.MAX_VALUE;
    public int previewBottomLength = Integer.MAX_VALUE;

    public FocusDrawRelativeLayout(Context context) {
        super(context);
    }

    public FocusDrawRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusDrawRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }

    public interface OnDrawFocusListener {
        public void onFadeInProgress(float delta);
        public void onFadeOutProgress(float delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow is drawn before super.dispatchDraw so the children paint on top of it. Its
        // bounds reach past each edge by the padding: a 200 by 100 view with padding 12, 4, 12, 20
        // gives bounds from (-12, -4) to (212, 120). The part outside the view shows only where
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

    public void setShakable(boolean able) {
        this.shakable = able;
    }

    @Override
    public boolean isShakeAble(int focusDirection) {
        return shakable;
    }

    @Override
    public void onShakeCancle() {
        // Returns the view to identity translation and scale, removing any offset or scaling left
        // on it.
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1.0F);
        setScaleY(1.0F);
    }

    @Override
    public FocusParams getShakeFocusParams() {
        return getFocusParams();
    }

    @Override
    public View getShakeView() {
        return this;
    }

    @Override
    public boolean canInside() {
        return false;
    }

    public void setOnDrawFocusListener(OnDrawFocusListener onDrawFocusListener) {
        drawFocusListener = onDrawFocusListener;
    }

    @Override
    public void onDrawFadeInAnimation(int currentValue, int totalValue) {
        // The superclass runs first. The listener then gets currentValue divided by totalValue, so
        // 3 of 12 steps gives 0.25.
        super.onDrawFadeInAnimation(currentValue, totalValue);
        if (null != drawFocusListener) {
            float delta = (float)currentValue / (float)totalValue;
            drawFocusListener.onFadeInProgress(delta);
        }
    }

    @Override
    public void onDrawFadeOutAnimation(int currentValue, int totalValue) {
        super.onDrawFadeOutAnimation(currentValue, totalValue);
        if (null != drawFocusListener) {
            float delta = (float)currentValue / (float)totalValue;
            drawFocusListener.onFadeOutProgress(delta);
        }
    }

    public void setOnFocusChangedListener(OnFocusChangedListener l){
        focusChangedListener=l;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The focused flag is updated before the listener is called, so a listener that triggers a
        // redraw already sees the shadow state for the new focus.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focused = gainFocus;
        if(focusChangedListener!=null){
            focusChangedListener.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
        if(!gainFocus){
            ShakeUtil.cancelShake(this);
        }
    }

    /**
     * Both values are stored as given. Whenever the drawable is non-null, dispatchDraw reads all
     * four sides of the padding, so the two are set together here.
     */
    public void setShadow(Drawable drawable, Rect pad){
        shadowDrawable = drawable;
        shadowPadding = pad;
    }

    public void setCancleShakeAnimation() {
        ShakeUtil.cancelShake(this);
    }

    @Override
    public int getPreviewRightLength(){
        return previewRightLength;
    }

    @Override
    public int getPreviewLeftLength(){
        return previewLeftLength;
    }

    @Override
    public int getPreviewTopLength(){
        return previewTopLength;
    }

    @Override
    public int getPreviewBottomLength(){
        return previewBottomLength;
    }

}
