/*
 * Image view that draws a focus effect and an optional tinted overlay around its own content. A
 * focus manager hands it a drawer and a draw item through postDrawerAndItem. The draw passes then
 * paint that item under the image in onDraw or over it in dispatchDraw, as chosen by
 * setDrawFocusAboveContent. The overlay, set by setOverlayColor and setOverlayRoundedConnerRadius,
 * is a filled rectangle while no focus item is present and goes to the drawer's border painting
 * once one is. Scroll state and overlap redraws are settled by walking up the parent chain to the
 * nearest FocusItem.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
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
 * 为图片提供较完善的焦点效果
 */
public class FocusImageView extends ImageView implements FocusContainer, FocusItem {

	protected static final boolean DEBUG = false;
	protected final String tag = getClass().getSimpleName();

	private BaseFocusDrawer drawer;
	protected FocusDrawItem focusItem;
	/**
	 * Focus padding in pixels (left, top, right, bottom) reported through getPaddingRect,
	 * defaulting to 59, 99, 59, 99.
	 */
	private Rect paddingRect = new Rect(59, 99, 59, 99);
	
	public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public FocusImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FocusImageView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Shared by all three constructors; setWillNotDraw(false) makes sure onDraw runs, so the focus
	 * item can be painted beneath the image.
	 */
	private void initView() {
		DimenUtil.scaleView(this);
		setWillNotDraw(false);
		paint = new Paint();
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		// Keeps touch-mode focusability in step, so the view can also take focus while the device
		// is in touch mode.
		setFocusableInTouchMode(focusable);
	}

	@Override
	public void drawBeforeFocus(Canvas canvas) {
	}

	@Override
	public void drawAfterFocus(Canvas canvas) {

	}

	@Override
	public Rect getItemRect( ) {
		// Builds a new Rect on each call, holding the visible area in local coordinates offset by
		// the current scroll position, as getDrawingRect fills it.
		Rect rect = new Rect() ;
		getDrawingRect(rect) ;
		return rect ;
	}

	@Override
	public Rect getPaddingRect() {
		// Returns the live field, so a caller that edits it changes this view's focus padding.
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

	protected FocusParams focusParams = null;

	public void setFocusParams(FocusParams focusParams) {
		this.focusParams = focusParams;
	}


	@Override
	public void onDrawFadeInAnimation(int alpha, int height) {

	}

	@Override
	public void onDrawFadeOutAnimation(int alpha, int height) {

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
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// On gaining focus, finds the nearest FocusItem ancestor; if it is a FocusContainer that
		// reports overlapping child rendering, it is invalidated so it redraws with this view as
		// its focused child.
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

	/**
	 * True by default, which paints the focus item after the content in dispatchDraw; false moves
	 * it into onDraw, before the image.
	 */
	private boolean drawAboveContent = true;

	public void setDrawFocusAboveContent(boolean drawAbove) {
		drawAboveContent = drawAbove;
	}
	
	/**
	 * 遮挡层圆角大小
	 */
	protected int cornerRadius;

	/**
	 * 设置cover圆角大小
	 */
	public void setOverlayRoundedConnerRadius(int cornerRadius) {
		// Values of zero or below are ignored, so this setter can raise the radius but cannot
		// return to square corners.
		if (cornerRadius > 0) {
			this.cornerRadius = cornerRadius;
		}
	}
	
	/** 覆盖层颜色 */
	protected int overlayColor = 0;

	/**
	 * A color of 0 (fully transparent) turns the overlay off, since dispatchDraw only paints it
	 * for a non-zero value.
	 */
	public void setOverlayColor(@ColorInt int color) {
		overlayColor = color;
	}

	@Override
	public boolean canInside() {
		return false;
	}

	@Override
	public void setBackground(Drawable background) {
		// A null background is replaced with GradientBackground's default drawable, so clearing
		// the background installs that default instead.
		super.setBackground(background == null ? GradientBackground.getBackgroundDrawable() : background);
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background == null ? GradientBackground.getBackgroundDrawable() : background);
	}

	private Paint paint;

	@Override
	protected void onDraw(Canvas canvas) {
		// With drawAboveContent false, the focus item is painted first and the image then covers
		// it.
		if (!drawAboveContent)
			drawFocusItem(canvas);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bitmap = bd.getBitmap();
				if (bitmap != null) {
					// Drawing a recycled bitmap makes the framework throw, so the drawable is
					// cleared and a warning logged before super.onDraw; the view then draws
					// without an image.
					if (bitmap.isRecycled()) {
						setImageDrawable(null);
						LogRegistry.getLogger().warn(tag, "bitmap is recycled,will set null");
					}
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Painted after the content so the focus item sits on top; the overlay follows and
		// therefore also covers the focus item.
		if (drawAboveContent)
			drawFocusItem(canvas);

		if (overlayColor != 0) {
			canvas.save();
			Rect rect = getItemRect();
			RectF rectf = new RectF(rect);
			// Without a focus item the overlay is a plain filled rectangle, rounded when
			// cornerRadius is set; with one, painting is handed to the drawer's border routine
			// with the same color and radius.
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

	}

	@Override
	public boolean hasChildOverlappingRendering() {
		// An image view has no children to reorder, so it reports no overlap.
		return false;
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
	
	@Override
	public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
		// Only stores the pair; the effect appears on the next draw pass, which this method does
		// not request.
		this.drawer = drawer;
		this.focusItem = item;
	}
}
