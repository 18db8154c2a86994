/*
 * EditText that draws a focus effect supplied by a focus drawer. postDrawerAndItem stores the
 * drawer and the item. The item is then drawn after the text in dispatchDraw or before it in
 * onDraw, as setDrawFocusAboveContent selects. Unlike the button and frame layout widgets, it has
 * no overlay and does not notify ancestors when its focus changes. isScrolling defers to the
 * nearest FocusItem ancestor below FocusManagerLayout.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;

public class FocusEditText extends EditText implements FocusContainer, FocusItem {
    private static final String viewTag = TextView.class.getSimpleName();
    /**
     * Paired with focusItem by postDrawerAndItem; nothing is drawn until both are non-null.
     */
    private BaseFocusDrawer drawer;

    private FocusDrawItem focusItem;

    /**
     * Returned by reference from getPaddingRect. The four-int setFocusPadding writes into this
     * object, while setFocusPadding(Rect) replaces it.
     */
    protected Rect focusPadding = new Rect();
    protected FocusParams focusParams = null;
    /**
     * True paints the focus item over the text in dispatchDraw; false paints it underneath in
     * onDraw.
     */
    private boolean drawFocusAboveContent = true;

    private static final boolean DEBUG = false;
    public FocusEditText(Context context) {
        super(context);
        initView();
    }

    public FocusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FocusEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    @Override
    public boolean canInside() {
        return true;
    }
    @Override
    public void drawAfterFocus(Canvas canvas) {

    }

    @Override
    public void drawBeforeFocus(Canvas canvas) {

    }

    private void initView() {
        DimenUtil.adaptView(this);
        // getTextSize reports pixels, so the scaled size goes back in with COMPLEX_UNIT_PX and is
        // not converted a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scaleValue(this.getTextSize()));
        // Ensures onDraw runs, because the below-content focus drawing lives there.
        setWillNotDraw(false);
    }

    private void drawFocusItem(Canvas canvas) {
        if (drawer != null && focusItem != null) {
            drawer.drawItem(canvas, focusItem);
        }
    }
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The focus item is drawn here over the text that super has already drawn.
        super.dispatchDraw(canvas);
        if (drawFocusAboveContent) {
            drawFocusItem(canvas);
        }
    }

    @Override
    public FocusParams getFocusParams() {
        return this.focusParams;
    }


    @Override
    public Rect getItemRect() {
        Rect rect = new Rect();
        // Returns a new Rect on each call, in scrolled view coordinates, so callers can modify it.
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
        // Remains false when the walk hits FocusManagerLayout or runs out of parents; the first
        // FocusItem ancestor decides.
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
        // In below-content mode, drawing before super.onDraw lets the text paint over the focus
        // item.
        if (!drawFocusAboveContent) {
            drawFocusItem(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean b, int i, Rect rect) {

        super.onFocusChanged(b, i, rect);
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
        // Touch-mode focusability follows the plain focusable flag, so both change together.
        setFocusableInTouchMode(focusable);
    }

    /**
     * Mutates the existing rect in place, so any caller holding the object from getPaddingRect
     * sees the new values.
     */
    public void setFocusPadding(int left, int top, int right, int bottom) {
        Rect rect = this.focusPadding;
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
    }

}
