/*
 * Linear layout that paints a focus effect supplied by a focus manager and can reorder child
 * drawing so the focused child lands on top. postDrawerAndItem stores the drawer and draw item.
 * onDraw paints them under the children, or dispatchDraw paints them over the children and over
 * the overlay. Enabling setHasChildOverlappingRendering switches on custom drawing order, and
 * getChildDrawingOrder then moves the focused child to the last slot. Layout params inflated from
 * XML are scaled through DimenUtil, as the view itself is.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import androidx.annotation.ColorInt;
import app.log.LogRegistry;
import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;
import app.ui.theme.GradientBackground;

/**
 * 线性布局 需要有子View获取焦点，可以根据FocusManagerLayout提供的View来绘制效果
 */
public class FocusLinearLayout extends LinearLayout implements FocusContainer, FocusItem {

	private static final boolean DEBUG = false;
	private static final String TAG = "FocusLinearLayout";

	private BaseFocusDrawer drawer;
	private FocusDrawItem focusItem;

	public FocusLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	public FocusLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public FocusLinearLayout(Context context) {
		super(context);
		initLayout();
	}

	/**
	 * setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, where the focus
	 * item is painted when drawAboveContent is false.
	 */
	private void initLayout() {
		DimenUtil.scaleView(this);
		paint = new Paint();
		setWillNotDraw(false);
	}

	@Override
	public FocusParams getFocusParams() {
		// This layout carries no focus parameters of its own.
		return null;
	}

	@Override
	public void drawBeforeFocus(Canvas canvas) {
	}

	@Override
	public void drawAfterFocus(Canvas canvas) {
	}

	@Override
	public Rect getItemRect() {
		Rect rect = new Rect();
		getDrawingRect(rect);
		return rect;
	}

	@Override
	public void onDrawFadeInAnimation(int alpha, int height) {

	}

	@Override
	public void onDrawFadeOutAnimation(int alpha, int height) {

	}

	@Override
	public Rect getPaddingRect() {
		// Returns a fresh empty Rect, so no extra focus padding is reported and callers cannot
		// change any stored padding.
		return new Rect();
	}

	@Override
	public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
		this.drawer = drawer;
		this.focusItem = item;
	}

	@Override
	public boolean hasChildOverlappingRendering() {
		return overlapping;
	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		setFocusableInTouchMode(focusable);
	}

	
	
	@Override
	public boolean isScrolling() {
		// Reports not scrolling without consulting its ancestors.
		return false;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

	}

	private boolean drawAboveContent = true;

	public void setDrawFocusAboveContent(boolean drawAbove) {
		drawAboveContent = drawAbove;
	}

	private boolean overlapping = false;

	public void setHasChildOverlappingRendering(boolean overlapping) {
		this.overlapping = overlapping;
		// Switches the ViewGroup's custom drawing order on or off to match, so
		// getChildDrawingOrder is only consulted while overlapping is true.
		if (overlapping) {
			setChildrenDrawingOrderEnabled(true);
		} else {
			setChildrenDrawingOrderEnabled(false);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int index) {
		// With no focused child the default order is used.
		if (getFocusedChild() == null) {
			return super.getChildDrawingOrder(childCount, index);
		}

		// Children before the focused one keep their slots, the children after it are drawn in
		// reverse, and the last slot goes to the focused child. With 5 children and child 1
		// focused, slots 0 to 4 draw children 0, 4, 3, 2, 1, so the focused child is drawn over
		// its siblings.
		final int focusedChildIndex = indexOfChild(getFocusedChild());
		int order = index >= focusedChildIndex ? (index < (childCount - 1) ? (focusedChildIndex + (childCount - 1 - index)) : focusedChildIndex) : index;

		LogRegistry.getLogger().debug(TAG, "order is =>" + order);
		return order;
	}

	/**
	 * 遮挡层圆角大小
	 */
	protected int cornerRadius;

	/**
	 * 设置cover圆角大小
	 */
	public void setOverlayRoundedConnerRadius(int cornerRadius) {
		// Values of zero or below are ignored, so this setter cannot return to square corners.
		if (cornerRadius > 0) {
			this.cornerRadius = cornerRadius;
		}
	}

	/** 覆盖层颜色 */
	protected int overlayColor = 0;

	/**
	 * 设置焦点覆盖层颜色
	 */
	public void setOverlayColor(@ColorInt int color) {
		// A color of 0 turns the overlay off, since dispatchDraw only paints it for a non-zero
		// value.
		overlayColor = color;
	}

	public int getOverlayColor() {
		return overlayColor;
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

		// The overlay is painted over the children, then the focus item when drawAboveContent is
		// true, so the focus item stays visible above the overlay.
		if (overlayColor != 0) {
			canvas.save();

			Rect rect = getItemRect();
			RectF rectf = new RectF(rect);
			// Without a focus item the overlay is a filled rectangle, rounded when cornerRadius is
			// set; with one, it is handed to the drawer's border routine with the same color and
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

		if (drawAboveContent)
			drawFocusItem(canvas);
	}

	/**
	 * 绘制覆盖层
	 */
	private void drawOverlay(Canvas canvas) {
		if (overlayColor == 0) return;
		canvas.save();
		Rect rect = getItemRect();
		RectF rectf = new RectF(rect);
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

	private View getFocusedViewFromFocusManagerLayout() {
		// Walks up to the nearest FocusManagerLayout ancestor and returns its focused view, or
		// null when the chain ends without one.
		ViewParent parent = getParent();

		while (!(parent instanceof FocusManagerLayout)) {
			if (parent == null) {
				return null;
			}
			parent = parent.getParent();
		}

		if (parent instanceof FocusManagerLayout) {
			FocusManagerLayout vg = (FocusManagerLayout) parent;
			return vg.getFocusedView();
		} else {
			return null;
		}

	}
	
	@Override
	public boolean canInside( ) {
		return true;
	}
	
	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Inflated params go through DimenUtil.scaleLayoutParams, and the cast needs it to hand
		// back the LinearLayout type it was given.
		return (LinearLayout.LayoutParams) DimenUtil.scaleLayoutParams(super.generateLayoutParams(attrs));
	}
	
	public boolean isHorizontalLayout() {
		return getOrientation() == HORIZONTAL;
	}
	
	public boolean isVerticalLayout() {
		return getOrientation() == VERTICAL;
	}
}
