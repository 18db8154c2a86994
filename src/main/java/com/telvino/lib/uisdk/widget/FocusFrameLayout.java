/*
 * FrameLayout that acts as a focus container. Like the single-view widgets, it draws a focus
 * effect and an optional colour overlay, and it can also reorder its children so the focused one
 * is drawn last. setHasChildOverlappingRendering(true) enables custom drawing order, and
 * getChildDrawingOrder then moves the focused child to the end. Focused descendants invalidate
 * this layout from their onFocusChanged so the order is redone. Child layout params inflated from
 * XML are adapted by DimenUtil, and each constructor adapts the layout itself once. isScrolling
 * defers to the nearest FocusItem ancestor below FocusManagerLayout.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;

public class FocusFrameLayout extends FrameLayout implements FocusContainer, FocusItem {
    protected static final boolean DEBUG = false;
    protected final String className = getClass().getSimpleName();
    protected Rect focusPadding = new Rect();
    /**
     * Read by descendants through hasChildOverlappingRendering. Only
     * setHasChildOverlappingRendering changes it, together with the drawing-order switch.
     */
    private boolean hasChildOverlapping = false;

    private BaseFocusDrawer drawer;

    /**
     * Set with drawer by postDrawerAndItem. A non-null item also makes drawOverlay hand the
     * overlay to the drawer as a border.
     */
    protected FocusDrawItem focusItem;

    /**
     * 0 disables the overlay.
     */
    protected int overlayColor = 0;

    private Paint overlayPaint;
    protected int overlayRadius;

    protected  FocusParams focusParams = null;
    private boolean drawFocusAboveContent = true;

    public FocusFrameLayout(Context context) {
        super(context);

        initView();
    }

    public FocusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FocusFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public boolean canInside() {
        return true;
    }

    private void initView() {
        DimenUtil.adaptView(this);
        // A ViewGroup skips onDraw by default; this turns drawing on so the below-content focus
        // drawing in onDraw can run.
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
        // super draws the children first, then the focus item goes over them, then the overlay
        // goes over everything.
        super.dispatchDraw(canvas);
        if (drawFocusAboveContent) {
            drawFocusItem(canvas);
        }
        drawOverlay(canvas);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        return super.dispatchKeyEvent(keyEvent);
    }

    // draws the focused child last
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Android consults this only while children drawing order is enabled, which
        // setHasChildOverlappingRendering(true) turns on. Without a focused child the default
        // order is kept.
        if (getFocusedChild() == null) {
            return super.getChildDrawingOrder(childCount, i);
        } else {
            int focusedChildIndex = indexOfChild(getFocusedChild());
            // Indices before the focused child keep their place. From the focused index on, the
            // last slot gets the focused child and the slots between are filled from the end
            // backwards. With 4 children and focus at 1: i=0 gives 0, i=1 gives 1+3-1=3, i=2 gives
            // 2, i=3 gives 1, so the draw order is 0, 3, 2, 1.
            if (i >= focusedChildIndex ) {
                if (i < childCount - 1) {
                    return focusedChildIndex + (childCount - 1) - i;
                } else {
                    return focusedChildIndex;
                }
            }
            return i;
        }
    }

    @Override
    public FocusParams getFocusParams() {
        return this.focusParams;
    }

    @Override
    public Rect getItemRect() {
        Rect rect = new Rect();
        // Returns a fresh Rect in scrolled view coordinates on each call.
        this.getDrawingRect(rect);
        return rect;
    }

    @Override
    public Rect getPaddingRect() {
        return focusPadding;
    }

    @Override
    public boolean hasChildOverlappingRendering() {

        return hasChildOverlapping;
    }

    @Override
    public boolean isScrolling() {
        // search the parents up to the FocusManagerLayout; the first focus item tells whether it is scrolling
        ViewParent pView = getParent();
        // Stays false if FocusManagerLayout is reached or the next parent is null before any
        // FocusItem is found; the first FocusItem ancestor decides.
        boolean scrolling = false;
        while (true) {
            if (pView instanceof FocusManagerLayout || pView == null) {
                break;
            }
            if (pView instanceof FocusItem) {
                scrolling = ((FocusItem) pView).isScrolling();
                break;
            }

            if (pView.getParent() instanceof ViewParent) {
                pView = pView.getParent();
            } else {
                break;
            }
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
        // In below-content mode the focus item is drawn before super.onDraw, so the layout's own
        // drawing and its children land on top.
        if (!drawFocusAboveContent) {
            drawFocusItem(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect rect) {

        super.onFocusChanged(gainFocus, direction, rect);
        if (gainFocus) {
            ViewParent parent = getParent();
            // Climbs to the nearest FocusItem ancestor and invalidates it only when it is a
            // FocusContainer reporting overlapping children. A parent FocusFrameLayout then
            // redraws with this layout drawn last.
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

    @Override
    public void requestLayout() {
        super.requestLayout();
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
        setFocusableInTouchMode(focusable);
    }

    public void setHasChildOverlappingRendering(
            boolean hasChildOverlappingRendering) {
        this.hasChildOverlapping = hasChildOverlappingRendering;
        // Enabling custom order makes getChildDrawingOrder take effect; disabling it returns the
        // children to index order.
        if (hasChildOverlapping) {
            setChildrenDrawingOrderEnabled(true);
        } else {
            setChildrenDrawingOrderEnabled(false);
        }
    }

    public void setOverlayColor(@ColorInt int color) {
        this.overlayColor = color;
    }

    public void setOverlayRoundedConnerRadius(int roundedConnerRadius) {
        if (roundedConnerRadius > 0)
            this.overlayRadius = roundedConnerRadius;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        // Applies DimenUtil's adaptation to each child's params inflated from XML. The result is
        // cast back to FrameLayout.LayoutParams.
        return (LayoutParams) DimenUtil.adaptLayoutParams(lp);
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
        canvas.save();

        Rect rect = getItemRect();
        RectF overlayRect = new RectF(rect);

        // With no focus item the overlay is a plain fill, square at radius 0 and rounded
        // otherwise. With a focus item, the drawer draws a border in overlayColor, using
        // overlayRadius for both radii.
        if (focusItem == null) {
            overlayPaint.setColor(overlayColor);
            if (overlayRadius == 0) {
                canvas.drawRect(overlayRect, overlayPaint);
            } else {
                canvas.drawRoundRect(overlayRect, overlayRadius, overlayRadius, overlayPaint);
            }
        } else {
            drawer.drawFocusBorder(canvas, focusItem, overlayColor, overlayRadius, overlayRadius);
        }


        canvas.restore();
    }
}
