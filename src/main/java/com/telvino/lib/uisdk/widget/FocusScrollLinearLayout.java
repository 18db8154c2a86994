/*
 * A LinearLayout that scrolls only along its orientation when D-pad keys move focus, and draws a
 * focus highlight over or under its children. On each key press, dispatchKeyEvent asks
 * FocusFinder2 which view would get focus next, starting from the view that the nearest
 * FocusManagerLayout ancestor reports as focused. If that view is a descendant, a needScroll*
 * method puts a signed distance in pendingScroll, using center or edge mode. The Scroller animates
 * that distance, and computeScroll applies it frame by frame. postDrawerAndItem supplies the
 * drawer and item that dispatchDraw and onDraw use to paint the focus.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import app.log.LogRegistry;
import app.ui.anim.CubicBezierInterpolator;
import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusFinder2;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.GradientBackground;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * it's a {@link LinearLayout} extend from framework
 * <br></br>
 * 只能在一个方向滚动,方向由orientation决定
 * </p>
 */

public class FocusScrollLinearLayout extends LinearLayout implements FocusContainer, FocusItem {
    /**
     * Extra space, in pixels, that MODE_EDGE keeps visible beyond the target on each side;
     * MODE_CENTER ignores these four values.
     */
    private int previewTopLength = 0;
    private int previewBottomLength = 0;
    private int previewLeftLength = 0;
    private int previewRightLength = 0;
    /**
     * Signed distance in pixels along the scroll axis, positive meaning down or right; the
     * needScroll* methods write it and dispatchKeyEvent consumes it.
     */
    private int pendingScroll = 0;
    private boolean overlappingRendering = false;
    /**
     * Length in milliseconds of a scroll that starts while no scroll is running.
     */
    private int scrollDuration = 250;
    private int scrollMode = MODE_NONE;
    /**
     * When true, scrolling down or right is not limited to the far edge of the last child.
     */
    private boolean scrollIgnoreEdge = false;
    public static final int MODE_NONE = 1;                 // no scroll
    public static final int MODE_CENTER = 2;               //  move when current item will go out,and keep scrolling item in center of the parent
    public static final int MODE_EDGE = 3;                 //  move when current item will go out,and move the minimal distance
    private static final String TAG = "FocusScrollLinearLayout";
    private static final boolean DEBUG = true;
    private boolean drawFocusAboveContent = true;
    protected Scroller scroller;
    private Context context;
    /**
     * Last scroller position applied with scrollTo; computeScroll logs the per-frame step against
     * it.
     */
    private int lastScrollX;
    private int lastScrollY;
    private BaseFocusDrawer drawer;
    private FocusDrawItem item;
    protected int focusColor = 0; //fill color of the item rect, 0 means nothing is filled
    private Paint paint;
    protected int cornerRadius;
    private Interpolator interpolator;

    /**
     * Counts computeScroll frames of the current animation; it is logged and reset once the
     * scroller finishes.
     */
    private int frameCount = 0;

    public FocusScrollLinearLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors. setWillNotDraw(false) is needed because a LinearLayout
     * without a background would otherwise skip onDraw, and onDraw is where the focus is painted
     * below the content.
     */
    private void init(Context context) {
        DimenUtil.adapt(this);
        // control points of the cubic bezier curve
        float x1 = 0.4f;
        float y1 = 0.28f;
        float x2 = 0.29f;
        float y2 = 1f;
        interpolator = new CubicBezierInterpolator(x1, y1, x2, y2);
        this.context = context;
        scroller = new Scroller(this.context, interpolator);
        setWillNotDraw(false);
        paint = new Paint();
    }

    public FocusScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FocusScrollLinearLayout(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Drives the animation. While the scroller still has an offset, this applies it with scrollTo
     * and calls invalidate, which schedules another draw and so the next call. When the scroller
     * is idle, it only logs and resets the frame count.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            frameCount++;
            LogRegistry.getLogger().log(TAG, "stepsY =>" + (lastScrollY - currY));
            LogRegistry.getLogger().log(TAG, "stepsX =>" + (lastScrollX - currX));
            lastScrollX = currX;
            lastScrollY = currY;
            scrollTo(lastScrollX, lastScrollY);
            invalidate();
        } else {
            LogRegistry.getLogger().log(TAG, "mFrame =>" + frameCount);
            frameCount = 0;
        }
    }

    /**
     * Does nothing when focusColor is 0. With no posted item, it fills the drawing rect, which is
     * the currently visible scrolled area, and rounds the corners if cornerRadius is set.
     * Otherwise the posted drawer paints a border around the item instead.
     */
    private void drawFocusBackground(Canvas canvas) {
        if (focusColor == 0) return;
        canvas.save();
        Rect itemRect = getItemRect();
        RectF rectF = new RectF(itemRect);
        if (item == null) {
            paint.setColor(focusColor);
            if (cornerRadius == 0) {
                canvas.drawRect(rectF, paint);
            } else {
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            }
        } else {
            drawer.drawFocusBorder(canvas, item, focusColor, cornerRadius, cornerRadius);
        }
        canvas.restore();
    }

    /**
     * Draw order: the fill background, then the children, then the overlay if it goes above the
     * content. The below-content overlay is drawn in onDraw, which View runs before dispatchDraw.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawFocusBackground(canvas);
        super.dispatchDraw(canvas);
        if (drawFocusAboveContent) {
            drawFocusOverlay(canvas);
        }
        LogRegistry.getLogger().log(TAG, "dispatchDraw");
    }

    /**
     * The event reaches the children first, and only then is a scroll decided. If a scroll is
     * still running, its end point becomes the current position plus pendingScroll, and half the
     * distance in milliseconds is added to it (pendingScroll 301 adds 150 ms after integer
     * division). Otherwise a new scroll of scrollDuration starts. A zero distance or a key that
     * needs no scroll clears pendingScroll.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean key = super.dispatchKeyEvent(event);
        if (scrollMode == MODE_NONE) return key;
        boolean needScroll = needScrollForKey(event);
        if (needScroll && Math.abs(pendingScroll) > 0) {
            if (!scroller.isFinished()) {
                if (isVertical())
                    scroller.setFinalY(getScrollY() + pendingScroll);
                else
                    scroller.setFinalX(getScrollX() + pendingScroll);
                scroller.extendDuration(Math.abs(pendingScroll / 2));
            } else {
                if (isVertical()) {
                    startSmoothScroll(getScrollX(), getScrollY(), 0, pendingScroll, scrollDuration);
                } else {
                    startSmoothScroll(getScrollX(), getScrollY(), pendingScroll, 0, scrollDuration);
                }
            }
        } else {
            pendingScroll = 0;
            invalidate();
        }
        return key;
    }

    /**
     * Only D-pad presses count; ACTION_UP and any other key return false. The next focus target
     * must exist and lie inside this layout. A key across the orientation, such as DOWN in a
     * horizontal layout, never scrolls. Each needScroll* method also sets pendingScroll as a side
     * effect.
     */
    private boolean needScrollForKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_UP) return false;
                int pre_direction = FocusLayoutUtil.keyCodeToDirection(event.getKeyCode());
                View next = findNextFocusView(pre_direction);
                if (next == null) return false;
                Rect localVisibleRect = new Rect();
                getLocalVisibleRect(localVisibleRect);
                if (!isDescendant(next)) return false;
                Rect viewRect = getViewRect(next);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        if (isHorizontal()) return false;
                        return needScrollDown(viewRect, localVisibleRect);

                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (isVertical()) return false;
                        return needScrollRight(viewRect, localVisibleRect);

                    case KeyEvent.KEYCODE_DPAD_UP:
                        if (isHorizontal()) return false;
                        return needScrollUp(viewRect, localVisibleRect);

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (isVertical()) return false;
                        return needScrollLeft(viewRect, localVisibleRect);
                    default:
                        break;
                }
        }
        return false;
    }

    /**
     * 这是dpad-down,或者焦点变到下面的情况
     */
    private boolean needScrollDown(Rect targetView, Rect parentVisible) {
        // The far edge is the last child's bottom plus its bottom margin, which clamps the scroll
        // so the view's bottom does not pass it.
        int bottomEdge = getBottomEdge();
        int centerY = parentVisible.centerY();
        int height = parentVisible.height();
        switch (scrollMode) {
            case MODE_CENTER:
                // MODE_CENTER example: the target has top 800 and height 200, centerY is 360 and
                // height 720, so pendingScroll = 100 + 800 - 360 = 540. With scrollY 0 and a
                // bottom edge of 1000, 0 + 540 + 720 = 1260 exceeds it by 260, so pendingScroll
                // becomes 280.
                pendingScroll = targetView.height() / 2 + targetView.top - centerY;
                if (!scrollIgnoreEdge) {
                    if (getScrollY() + pendingScroll + height > (bottomEdge)) {
                        pendingScroll -= getScrollY() + pendingScroll + height - bottomEdge;
                    }
                }
                return pendingScroll > 0;
            case MODE_EDGE:
                // MODE_EDGE scrolls only when the target's bottom plus the preview margin falls
                // below the visible height. Example: bottom 900, preview 40, scrollY 0, height 720
                // gives 220, and a bottom edge of 900 would clamp it to 180.
                if ((targetView.bottom + previewBottomLength - getScrollY()) > (height)) {
                    pendingScroll = targetView.bottom + previewBottomLength - getScrollY() - height;
                    if (!scrollIgnoreEdge && (pendingScroll + getScrollY() + height > bottomEdge)) {
                        pendingScroll = bottomEdge - (getScrollY() + height);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Horizontal counterpart of needScrollDown: the same center and edge formulas, applied to x,
     * width, the right preview and the last child's right edge.
     */
    private boolean needScrollRight(Rect targetView, Rect parentVisible) {
        int scrollRightTo = getRightEdge();
        int centerX = parentVisible.centerX();
        int width = parentVisible.width();
        switch (scrollMode) {
            case MODE_CENTER:
                pendingScroll = targetView.width() / 2 + targetView.left - centerX;
                if (!scrollIgnoreEdge) {
                    if (getScrollX() + pendingScroll + width > scrollRightTo) {
                        pendingScroll -= getScrollX() + pendingScroll + width - scrollRightTo;
                    }
                }
                return pendingScroll > 0;
            case MODE_EDGE:
                if ((targetView.right + previewRightLength - getScrollX()) > (width)) {
                    pendingScroll = targetView.right + previewRightLength - getScrollX() - width;
                    if (!scrollIgnoreEdge && (pendingScroll + getScrollX() + width > scrollRightTo)) {
                        pendingScroll = scrollRightTo - (getScrollX() + width);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Moving left, only a negative distance counts. MODE_CENTER clamps it so scrollX does not drop
     * below 0, and clears it if the result is not negative. In MODE_EDGE, scrollX 20, left 30 and
     * preview 80 give -70, which is clamped to -20. At scrollX 0 this returns true with 0, and
     * dispatchKeyEvent skips a zero distance.
     */
    private boolean needScrollLeft(Rect targetView, Rect parentVisible) {
        switch (scrollMode) {
            case MODE_CENTER:
                pendingScroll = targetView.width() / 2 + targetView.left - parentVisible.centerX();
                if (getScrollX() + pendingScroll < 0) {
                    pendingScroll = -getScrollX();
                }
                if (pendingScroll < 0) {
                    return true;
                }
                pendingScroll = 0;
                return false;
            case MODE_EDGE:
                if ((targetView.left - getScrollX()) < (previewLeftLength)) {
                    pendingScroll = targetView.left - getScrollX() - previewLeftLength;
                    if (Math.abs(pendingScroll) > getScrollX()) {
                        pendingScroll = -getScrollX();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * 往上的时候,注意要把负值去掉
     */
    private boolean needScrollUp(Rect targetView, Rect parentVisible) {
        int centerY = parentVisible.centerY();
        switch (scrollMode) {
            case MODE_CENTER:
                pendingScroll = targetView.height() / 2 + targetView.top - centerY;
                if (getScrollY() + pendingScroll < 0) {
                    pendingScroll = -getScrollY();
                }
                if (pendingScroll < 0) {
                    return true;
                }
                pendingScroll = 0;
                return false;
            case MODE_EDGE:
                if ((targetView.top - getScrollY()) < (previewTopLength)) {
                    pendingScroll = targetView.top - getScrollY() - previewTopLength;
                    if (Math.abs(pendingScroll) > getScrollY()) {
                        pendingScroll = -getScrollY();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean isHorizontal() {
        return getOrientation() == HORIZONTAL;
    }

    private boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * Returns 0 when there are no children. Padding is not added.
     */
    private int getBottomEdge() {
        View child = getChildAt(getChildCount() - 1);
        if (child == null) return 0;
        int bottomMargin = 0;
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            bottomMargin = ((MarginLayoutParams) layoutParams).bottomMargin;
        }
        return child.getBottom() + bottomMargin;
    }

    private int getRightEdge() {
        //nearest the right edge
        View child = getChildAt(getChildCount() - 1);
        if (child == null) return 0;
        int rightMargin = 0;
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            rightMargin = ((MarginLayoutParams) layoutParams).rightMargin;
        }
        return child.getRight() + rightMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawFocusAboveContent) {
            drawFocusOverlay(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Called only when drawing order is enabled through setHasChildOverlappingRendering. The
     * focused child is drawn last, and the children after it are drawn in reverse. With five
     * children and index 1 focused, positions 0..4 map to 0, 4, 3, 2, 1.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focusedChild = getFocusedChild();
        if (focusedChild == null) {
            return super.getChildDrawingOrder(childCount, i);
        } else {
            int focusedIndex = indexOfChild(getFocusedChild());
            if (i >= focusedIndex) {
                if (i < childCount - 1) {
                    i = focusedIndex + childCount - 1 - i;
                } else {
                    i = focusedIndex;
                }
            }
            LogRegistry.getLogger().log(TAG, "order is =>" + i);
            return i;
        }
    }

    @Override
    public boolean hasChildOverlappingRendering() {
        return overlappingRendering;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    }

    /**
     * getDrawingRect is offset by the current scroll, so this is the visible area in content
     * coordinates.
     */
    @Override
    public Rect getItemRect() {
        Rect visibleRect = new Rect();
        getDrawingRect(visibleRect);
        return visibleRect;
    }

    @Override
    public FocusParams getFocusParams() {
        return null;
    }

    /**
     * True while an animation started by any of the scroll methods is still running.
     */
    @Override
    public boolean isScrolling() {
        return !scroller.isFinished();
    }

    @Override
    public boolean canInside() {
        return true;
    }

    @Override
    public void drawBeforeFocus(Canvas canvas) {

    }

    /**
     * Paints only after postDrawerAndItem has supplied both a drawer and an item.
     */
    private void drawFocusOverlay(Canvas canvas) {
        if (drawer != null && item != null) {
            drawer.drawItem(canvas, item);
        }
    }

    @Override
    public void drawAfterFocus(Canvas canvas) {

    }

    /**
     * Stores what drawFocusOverlay and drawFocusBackground paint; the focus system calls it and a
     * later redraw uses the values.
     */
    @Override
    public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
        this.drawer = drawer;
        this.item = item;
    }

    @Override
    public Rect getPaddingRect() {
        return new Rect();
    }

    /**
     * A null background is replaced by the GradientBackground drawable. setBackgroundDrawable
     * below does the same.
     */
    @Override
    public void setBackground(Drawable background) {
        if (null == background) {
            background = GradientBackground.getBackgroundDrawable();
        }
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (null == background) {
            background = GradientBackground.getBackgroundDrawable();
        }
        super.setBackgroundDrawable(background);
    }

    /**
     * @param flag true draws the focus after the children, false draws it before them
     */
    public void setDrawFocusAboveContent(boolean flag) {
        drawFocusAboveContent = flag;
    }

    /**
     * Also turns custom child drawing order on or off, so getChildDrawingOrder is used only while
     * this flag is true.
     */
    public void setHasChildOverlappingRendering(boolean is) {
        overlappingRendering = is;
        if (overlappingRendering) {
            setChildrenDrawingOrderEnabled(true);
        } else {
            setChildrenDrawingOrderEnabled(false);
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Layout params inflated for children are passed through DimenUtil.adapt before use.
        return (LinearLayout.LayoutParams) DimenUtil.adapt(super.generateLayoutParams(attrs));
    }

    /**
     * Maps the child's drawing rect through each parent's position and scroll into this layout's
     * coordinate space.
     */
    private Rect getViewRect(View next) {
        Rect target_rect = new Rect();
        next.getDrawingRect(target_rect);
        offsetDescendantRectToMyCoords(next, target_rect);
        return target_rect;
    }

    /**
     * Walks up the parent chain and returns true at the first parent that is this layout; it
     * returns false when it reaches the root.
     */
    private boolean isDescendant(View next) {
        if (next == null) return false;
        ViewParent next_parent = next.getParent();
        if (next_parent == this) return true;
        while (next_parent != null && next_parent != this) {
            next_parent = next_parent.getParent();
            if (next_parent == this) return true;
        }
        return false;
    }

    public void setPreviewTopLength(int previewTopLength) {
        this.previewTopLength = previewTopLength;
    }

    public void setPreviewBottomLength(int previewBottomLength) {
        this.previewBottomLength = previewBottomLength;
    }

    public void setPreviewLeftLength(int previewLeftLength) {
        this.previewLeftLength = previewLeftLength;
    }

    public void setPreviewRightLength(int previewRightLength) {
        this.previewRightLength = previewRightLength;
    }

    /**
     * let the scroll go past the edge of the last child
     */
    public void setScrollIngoreEdge(boolean isIgnore) {
        this.scrollIgnoreEdge = isIgnore;
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    /**
     * use this methods to reset the mode,directly.
     * <br>Caution that we cannot resume the offset of scroll back
     */
    public void setScrollMode(@ScrollHint int scrollMode) {
        this.scrollMode = scrollMode;
    }

    /**
     * The invalidate call is needed: without a redraw, computeScroll never runs and the scroller's
     * offsets are never applied.
     */
    public void startSmoothScroll(int startX, int startY,
                                  int distanceX, int distanceY, int duration) {
        scroller.startScroll(startX, startY, distanceX, distanceY, duration);
        // 这里也是刷新一遍界面，好执行到mScroller.computeScrollOffset()执行界面更新。
        invalidate();
    }

    /**
     * Unlike startSmoothScroll, this stops any running animation first. The new scroll then starts
     * from the current scroll position.
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        if (!scroller.isFinished()) {
            // 强制滑动结束
            scroller.abortAnimation();
            scroller.forceFinished(true);
        }
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    /**
     * Builds a new Scroller with the interpolator. Any animation on the old scroller is then no
     * longer driven by computeScroll.
     */
    public void setScrollInterpolator(Interpolator interpolator) {
        if (null == this.interpolator) throw new IllegalArgumentException("the interpolator can not be null");
        this.interpolator = interpolator;
        scroller = new Scroller(context, this.interpolator);
    }

    /**
     * Returns null when no FocusManagerLayout ancestor exists.
     */
    private View getFocusedViewFromFocusManagerLayout() {
        ViewParent parent = getParent();
        while (!(parent instanceof FocusManagerLayout) && parent != null) {
            parent = parent.getParent();
        }
        if (parent instanceof FocusManagerLayout) {
            return ((FocusManagerLayout) parent).getFocusedView();
        } else {
            return null;
        }
    }

    /**
     * A direction of -1, which keyCodeToDirection can return, means there is nothing to search.
     * The search runs inside this layout from the view the manager reports as focused.
     */
    private View findNextFocusView(int pre_direction) {
        if (pre_direction == -1) return null;
        View focusedViewFromFocusManagerLayout = getFocusedViewFromFocusManagerLayout();
        FocusFinder2 focusFinder = FocusFinder2.getInstance();
        return focusFinder.findNextFocus(this, focusedViewFromFocusManagerLayout, pre_direction);
    }

    @Override
    public void onDrawFadeInAnimation(int fromAlpha, int toAlpha) {

    }

    @Override
    public void onDrawFadeOutAnimation(int fromAlpha, int toAlpha) {

    }

    /**
     * Marks int parameters meant to hold the MODE_* constants. Source retention keeps it out of
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollHint {
    }

}
