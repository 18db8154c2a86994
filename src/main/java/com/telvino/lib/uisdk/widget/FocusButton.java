/*
 * Button that paints a focus effect handed to it by a focus drawer, plus an optional colour
 * overlay. postDrawerAndItem stores the drawer and the item. dispatchDraw then draws the item over
 * the text, unless setDrawFocusAboveContent(false) moves it into onDraw beneath the text, and
 * drawOverlay always runs last in dispatchDraw. Each constructor adapts the view and its text size
 * through DimenUtil once. On gaining focus it invalidates its nearest FocusItem ancestor when that
 * ancestor reports overlapping children, and isScrolling defers to the nearest FocusItem ancestor
 * below FocusManagerLayout.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;

public class FocusButton extends Button implements FocusContainer, FocusItem {
    private static final String viewTag = TextView.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Set together with focusItem, only by postDrawerAndItem; drawFocusItem draws nothing until
     * both are non-null.
     */
    private BaseFocusDrawer drawer;

    private FocusDrawItem focusItem;

    /**
     * Handed out by reference from getPaddingRect. The four-int setFocusPadding edits this same
     * object, while setFocusPadding(Rect) swaps in the caller's object instead.
     */
    protected Rect focusPadding = new Rect();
    protected FocusParams focusParams = null;

    /**
     * A colour int of 0 turns drawOverlay off entirely.
     */
    protected int overlayColor = 0;

    private Paint overlayPaint;
    protected int overlayRadius;
    /**
     * True draws the focus item after the text in dispatchDraw; false draws it before the text in
     * onDraw.
     */
    private boolean drawFocusAboveContent = true;

    public FocusButton(Context context) {
        super(context);
        initView();
    }

    public FocusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FocusButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public boolean canInside() {
        return true;
    }
    private void initView() {
        DimenUtil.adaptView(this);
        // getTextSize is in pixels, so the scaled value is set back with COMPLEX_UNIT_PX to avoid
        // a second unit conversion.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scaleValue(this.getTextSize()));
        // Makes sure onDraw runs, since the below-content focus drawing happens there.
        setWillNotDraw(false);
        overlayPaint = new Paint();
    }
    private void drawFocusItem(Canvas canvas) {
        if (drawer != null && focusItem != null) {
            drawer.drawItem(canvas, focusItem);
        }
    }
    @Override
    public void drawAfterFocus(Canvas canvas) {

    }

    @Override
    public void drawBeforeFocus(Canvas canvas) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The content is drawn first, then the focus item, then the overlay, so the overlay covers
        // both.
        super.dispatchDraw(canvas);
        if (drawFocusAboveContent) {
            drawFocusItem(canvas);
        }
        drawOverlay(canvas);
    }

    @Override
    public FocusParams getFocusParams() {
        return this.focusParams;
    }

    @Override
    public Rect getItemRect() {
        // Builds a fresh Rect on each call, in the view's own scrolled coordinates, so callers may
        // change it freely.
        Rect rect = new Rect();
        this.getDrawingRect(rect);
        return rect;
    }

    @Override
    public Rect getPaddingRect() {
        return focusPadding;
    }

    @Override
    public boolean hasChildOverlappingRendering() {
        return false;
    }

    @Override
    public boolean isScrolling() {
        // search the parents up to the FocusManagerLayout; the first focus item tells whether it is scrolling
        ViewParent pView = getParent();
        // Stays false when the walk reaches FocusManagerLayout or the top of the hierarchy without
        // meeting a FocusItem; only the first FocusItem found is asked.
        boolean scrolling = false;
        while (true) {
            if (pView instanceof FocusManagerLayout || pView == null) {
                break;
            }
            if (pView instanceof FocusItem) {
                scrolling = ((FocusItem) pView).isScrolling();
                break;
            }

            pView = pView.getParent();
        }

        return scrolling;
    }

    @Override
    public void onDrawFadeInAnimation(int duration, int delay) {

    }

    @Override
    public void onDrawFadeOutAnimation(int duration, int delay) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawFocusAboveContent) {
            drawFocusItem(canvas);
        }
        // Runs after the below-content focus drawing so that the text ends up on top of it.
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect rect) {
        super.onFocusChanged(gainFocus, direction, rect);
        if (gainFocus) {
            ViewParent parent = getParent();
            // Climbs to the nearest FocusItem ancestor. That ancestor is invalidated only if it is
            // also a FocusContainer reporting overlapping child rendering, so it redraws around
            // the newly focused child.
            while (parent != null && !(parent instanceof FocusItem)) {
                parent = parent.getParent();
            }
            if (parent != null && parent instanceof FocusContainer) {
                if (((FocusContainer) parent).hasChildOverlappingRendering()) {
                    ((View) parent).invalidate();
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {

        this.drawer = drawer;
        this.focusItem = item;
    }

    public void setDrawFocusAboveContent(boolean val) {
        drawFocusAboveContent = val;
    }

    public void setFocusPadding(Rect rect) {
        this.focusPadding = rect;
    }

    public void setFocusParams(FocusParams params) {
        this.focusParams = params;
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        // Keeps touch-mode focusability in step, so the view can also take focus while in touch
        // mode.
        setFocusableInTouchMode(focusable);
    }

    public void setOverlayColor(@ColorInt int color) {
        this.overlayColor = color;
    }

    /**
     * 设置圆角
     */
    public void setOverlayRoundedConnerRadius(int roundedConnerRadius) {
        // Zero or negative values are ignored, so a radius once set stays until another positive
        // value replaces it.
        if (roundedConnerRadius > 0)
            this.overlayRadius = roundedConnerRadius;
    }

    public void setFocusPadding(int left, int top, int right, int bottom) {
        Rect rect = this.focusPadding;
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
    }

    private void drawOverlay(Canvas canvas) {
        if (overlayColor == 0) {
            return;
        }
        // The save and restore pair keeps any canvas state changed while drawing the overlay from
        // reaching later drawing.
        canvas.save();

        Rect rect = getItemRect();
        RectF overlayRect = new RectF(rect);

        // Without a focus item the overlay is a plain fill, square when overlayRadius is 0 and
        // rounded otherwise. With a focus item, the drawer paints a border in overlayColor, using
        // overlayRadius for both corner radii.
        if(focusItem == null){
            overlayPaint.setColor(overlayColor);
            if (overlayRadius == 0) {
                canvas.drawRect(overlayRect, overlayPaint);
            } else {
                canvas.drawRoundRect(overlayRect, overlayRadius, overlayRadius, overlayPaint);
            }
        } else {
            drawer.drawFocusBorder(canvas,focusItem,overlayColor,overlayRadius,overlayRadius);
        }


        canvas.restore();
    }

}
