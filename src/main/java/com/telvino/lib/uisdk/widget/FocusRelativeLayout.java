/*
 * Relative layout that paints a focus effect and optional overlay supplied through
 * postDrawerAndItem, and can put its focused child on top of the siblings. When drawAboveContent
 * is false, onDraw paints the focus item beneath the children. Otherwise dispatchDraw paints the
 * children, then the overlay via drawOverlay, then the focus item. Focus padding and params are
 * held here for the focus manager to read. Scroll state comes from the nearest FocusItem ancestor.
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
import android.widget.RelativeLayout;
import androidx.annotation.ColorInt;
import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;
import app.ui.theme.GradientBackground;

public class FocusRelativeLayout extends RelativeLayout implements FocusContainer, FocusItem {
    
	private static final String TAG = "FocusRelativeLayout";

	private static final boolean DEBUG = false;

	/**
	 * Focus padding in pixels (left, top, right, bottom) reported through getPaddingRect,
	 * defaulting to 17, 27, 17, 27.
	 */
	protected Rect paddingRect = new Rect(17, 27, 17, 27);

	private BaseFocusDrawer drawer;

	protected FocusParams focusParams = null;

    protected FocusDrawItem focusItem;
    
	public FocusRelativeLayout(Context context) {
		super(context);
		initView();
	}

	/**
	 * Shared by all three constructors; setWillNotDraw(false) is needed because a ViewGroup
	 * otherwise skips onDraw, where the focus item may be painted.
	 */
	private void initView() {
		DimenUtil.scaleView(this);
		setWillNotDraw(false);
		paint = new Paint();
	}

	public FocusRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FocusRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		// Keeps touch-mode focusability in step with plain focusability.
		setFocusableInTouchMode(focusable);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	@Override
	public boolean isLayoutRequested() {
		return super.isLayoutRequested();
	}

	@Override
	public void drawBeforeFocus(Canvas canvas) {
	}

	@Override
	public void drawAfterFocus(Canvas canvas) {

	}

	@Override
	public Rect getItemRect() {
		// Refills and returns the single itemRect, so a caller holding the result sees it
		// overwritten by the next call.
		getDrawingRect(itemRect);
		return itemRect;
	}

	@Override
	public void onDrawFadeInAnimation(int alpha, int height) {

	}

	@Override
	public void onDrawFadeOutAnimation(int alpha, int height) {

	}

	@Override
	public Rect getPaddingRect() {
		// Returns the live field, so a caller that edits it changes this layout's focus padding.
		return paddingRect;
	}

	public void setFocusPadding(int left, int top, int right, int bottom) {

		// Writes into the current Rect in place; after setFocusPadding(Rect) that Rect is the
		// caller's object.
		paddingRect.left = left;
		paddingRect.top = top;
		paddingRect.right = right;
		paddingRect.bottom = bottom;
	}

	public void setFocusPadding(Rect padding) {
		// Keeps the passed reference rather than a copy, so later edits by either side are shared.
		this.paddingRect = padding;
	}

	@Override
	public FocusParams getFocusParams() {
		return focusParams;
	}

	public void setFocusParams(FocusParams focusParams) {
		this.focusParams = focusParams;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean isScrolling() {
		// Climbs the parents until it reaches a FocusManagerLayout or the root, and answers with
		// the isScrolling of the first FocusItem on the way; with none found it reports false.
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof FocusManagerLayout)) {
			if (parent instanceof FocusItem) {
				return ((FocusItem) parent).isScrolling();
			} else {
				parent = parent.getParent();
			}
		}
		return false;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return super.generateDefaultLayoutParams();
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// On gaining focus, finds the nearest FocusItem ancestor; if it is a FocusContainer
		// reporting overlapping child rendering, it is invalidated so its drawing order is worked
		// out again with this view focused.
		if (gainFocus) {
			ViewParent parent = getParent();
			while ((parent != null) && !(parent instanceof FocusItem)) {
				parent = parent.getParent();
			}
			if (parent != null) {
				if (parent instanceof FocusContainer) {
					boolean isOVerlap = ((FocusContainer) parent).hasChildOverlappingRendering();
					if (isOVerlap) {
						((View) parent).invalidate();
					}
				}
			}

		}
	}

	private boolean drawAboveContent = true;

	/**
	 * Mirrors whether custom child drawing order is enabled; hasChildOverlappingRendering reports
	 * it, and focused children read it to decide whether to invalidate this layout.
	 */
	private boolean overlapping = false;

	public void setDrawFocusAboveContent(boolean drawAbove) {
		drawAboveContent = drawAbove;
	}

	public void setHasChildOverlappingRendering(boolean overlapping) {
		this.overlapping = overlapping;
		// Switches custom drawing order on or off to match, so getChildDrawingOrder is only
		// consulted while overlapping is true.
		if (overlapping) {
			setChildrenDrawingOrderEnabled(true);
		} else {
			setChildrenDrawingOrderEnabled(false);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int index) {
		if (getFocusedChild() == null) {
			return super.getChildDrawingOrder(childCount, index);
		}

		// With 4 children and child 2 focused, slots 0 to 3 draw children 0, 1, 3, 2. Earlier
		// children keep their place, those after the focused child reverse, and the focused child
		// comes last, on top.
		final int focusedChildIndex = indexOfChild(getFocusedChild());
		return index >= focusedChildIndex ? (index < (childCount - 1) ? (focusedChildIndex + (childCount - 1 - index)) : focusedChildIndex) : index;
	}

	@Override
	public boolean hasChildOverlappingRendering() {
		return overlapping;
	}

	/**
	 * 遮挡层圆角大小
	 */
	protected int cornerRadius;

	/**
	 * 设置cover圆角大小
	 */
	public void setOverlayRoundedConnerRadius(int radius) {
		// Values of zero or below are ignored, so this setter cannot return to square corners.
		if (radius > 0) {
			cornerRadius = radius;
		}
	}

	/** 覆盖层颜色 */
	protected int overlayColor = 0;

	/**
	 * 设置焦点覆盖层颜色
	 */
	public void setOverlayColor(@ColorInt int color) {
		// A color of 0 turns the overlay off; both dispatchDraw and drawOverlay check for a
		// non-zero value.
		overlayColor = color;
	}

	@Override
	public void setBackground(Drawable background) {
		// A null background is replaced with GradientBackground's default drawable.
		super.setBackground(background == null ? GradientBackground.getBackgroundDrawable() : background);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background == null ? GradientBackground.getBackgroundDrawable() : background);
	}


	private Paint paint;
	private Rect itemRect = new Rect();

	@Override
	protected void onDraw(Canvas canvas) {
		// With drawAboveContent false, the focus item is painted before the children so they cover
		// it.
		if (!drawAboveContent)
			drawFocusItem(canvas);
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// The overlay goes over the children and before the focus item, so a focus item drawn
		// above content stays visible over the overlay.
		if (overlayColor != 0) {
			drawOverlay(canvas);
		}

		if (drawAboveContent)
			drawFocusItem(canvas);

	}

	@Override
	public boolean canInside( ) {
		return true;
	}
	
	/**
	 * 绘制覆盖层
	 */
	private void drawOverlay(Canvas canvas) {
		if (overlayColor == 0) return;
		canvas.save();
		Rect rect = getItemRect();
		RectF rectf = new RectF(rect);
		// Without a focus item the overlay is a filled rectangle, rounded when cornerRadius is
		// set; with one, painting is handed to the drawer's border routine with the same color and
		// radius.
		if (focusItem == null) {
			paint.setColor(overlayColor);
			if (cornerRadius == 0) {
				canvas.drawRect(rectf, paint);
			} else {
				canvas.drawRoundRect(rectf, cornerRadius, cornerRadius, paint);
			}
		} else {
			drawer.drawFocusBorder(canvas, focusItem, overlayColor, cornerRadius, cornerRadius);
		}

		canvas.restore();
	}

	/**
	 * 绘制焦点对象
	 */
	private void drawFocusItem(Canvas canvas) {
		// Does nothing until postDrawerAndItem has supplied both a drawer and an item.
		if (drawer != null && focusItem != null) {
			drawer.drawItem(canvas, focusItem);
		}
	}

	@Override
	public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
		// Only stores the pair; the effect appears on the next draw pass, which this method does
		// not request.
		this.drawer = drawer;
		this.focusItem = item;
	}

	@Override
	public android.widget.RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Inflated params go through DimenUtil.scaleLayoutParams, and the cast needs it to hand
		// back the RelativeLayout type it was given.
		return (RelativeLayout.LayoutParams) DimenUtil.scaleLayoutParams(super.generateLayoutParams(attrs));
	}
}
