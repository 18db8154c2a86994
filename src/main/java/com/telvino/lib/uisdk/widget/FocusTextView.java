/*
 * A TextView that takes part in the focus system: the drawer and item passed to postDrawerAndItem
 * are painted under the text in onDraw or over it after dispatchDraw, chosen by
 * drawFocusAboveContent, which starts as true (over the text). An optional overlay color is
 * painted last, as a plain or rounded fill when no focus item is set, or as a drawer border
 * otherwise. Scrolling state comes from the nearest FocusItem ancestor below a FocusManagerLayout,
 * and gaining focus can invalidate that ancestor. Sizes and text size are adapted at construction.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import app.log.LogRegistry;
import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;
import app.ui.theme.GradientBackground;

public class FocusTextView extends TextView implements FocusContainer, FocusItem {

  private static final String TAG = "TextView";
  private static final boolean DEBUG = false;
  /**
   * setFocusPadding(Rect) replaces this object, while the int overload edits whichever Rect is
   * current in place.
   */
  protected Rect paddingRect = new Rect();
  protected FocusParams focusParams = null;
  /**
   * Zero turns off overlay painting in dispatchDraw.
   */
  protected int overlayColor = 0;

  private Paint paint;
  /**
   * Used for both corner radii; 0 gives square corners.
   */
  protected int cornerRadius;
  // ============= 焦点和焦点殳画 Drawer =====================
  private BaseFocusDrawer drawer;
  private FocusDrawItem focusItem;
  // 焦点是在布局之前还是在布局之后，目前默认放在布局之前
  private boolean drawFocusAboveContent = true;

  public FocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public FocusTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public FocusTextView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    DimenUtil.adaptView(this);
    // 字体自适应
    float textSize = DimenUtil.adaptSize(getTextSize());
    // PX is used because getTextSize already returns pixels; passing the adapted value as sp would
    // scale it again.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    // Keeps drawing enabled so onDraw and dispatchDraw run and the focus and overlay get painted.
    setWillNotDraw(false);
    paint = new Paint();
  }

  @Override
  public FocusParams getFocusParams() {
    return focusParams;
  }

  @Override
  public boolean canInside() {
    return true;
  }

  @Override
  public Rect getPaddingRect() {
    return paddingRect;
  }

  @Override
  public boolean hasChildOverlappingRendering() {
    return false;
  }

  @Override
  public void drawAfterFocus(Canvas canvas) {

  }

  @Override
  public void drawBeforeFocus(Canvas canvas) {

  }

  @Override
  public void onDrawFadeInAnimation(int fadeInFrameCount, int alphaDelta) {

  }

  @Override
  public void onDrawFadeOutAnimation(int fadeOutFrameCount, int alphaDelta) {

  }

  /**
   * The first FocusItem ancestor answers for this view; reaching a FocusManagerLayout or the top
   * of the tree first means not scrolling.
   */
  @Override
  public boolean isScrolling() {
    ViewParent parent = getParent();
    while (parent != null) {
      if (parent instanceof FocusManagerLayout) {
        break;
      } else if (parent instanceof FocusItem) {
        return ((FocusItem) parent).isScrolling();
      }
      parent = parent.getParent();
    }
    return false;
  }

  /**
   * Keeps the caller's Rect itself, so later edits through either side are seen by both.
   */
  public void setFocusPadding(Rect paddingRect) {
    this.paddingRect = paddingRect;
  }

  public void setFocusPadding(int left, int top, int right, int bottom) {
    this.paddingRect.left = left;
    this.paddingRect.top = top;
    this.paddingRect.right = right;
    this.paddingRect.bottom = bottom;
  }

  public void setOverlayColor(@ColorInt int overlayColor) {
    this.overlayColor = overlayColor;
  }

  public void setFocusParams(FocusParams focusParams) {
    this.focusParams = focusParams;
  }

  @Override
  public void setBackground(Drawable background) {
    // A null background is replaced by the GradientBackground default, so clearing it still leaves
    // a background set.
    super.setBackground(background == null ? GradientBackground.getBackgroundDrawable() : background);
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    super.setBackgroundDrawable(background == null ? GradientBackground.getBackgroundDrawable() : background);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    // Order after the text: focus first when above content, then the overlay, so the overlay lies
    // on top of the focus.
    if (drawFocusAboveContent) {
      // 焦点的绘画在child绘画完后，这样就可以盖在child上面了
      drawFocusBehind(canvas);
    }

    if (overlayColor != 0) {
      canvas.save();
      Rect bounds = getItemRect();
      RectF drawRect = new RectF(bounds);
      // Without a focus item the overlay fills the drawing rect, rounded when cornerRadius is
      // nonzero; with one, the drawer paints a border in the overlay color.
      if (focusItem == null) {
        paint.setColor(overlayColor);
        if (cornerRadius == 0) {
          canvas.drawRect(drawRect, paint);
        } else {
          canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }
      } else {
        drawer.drawFocusBorder(canvas, focusItem, overlayColor, cornerRadius, cornerRadius);
      }
      canvas.restore();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (!drawFocusAboveContent) {
      // 不盖在child上，即在绘制child之前调用
      drawFocusBehind(canvas);
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

    // 当前项获焦时，触发其祖父容器 overlap 情况更新
    if (gainFocus) {
      ViewParent parent = this.getParent();
      while (parent != null && !(parent instanceof FocusItem)) {
        parent = parent.getParent();
      }

      if (parent != null && parent instanceof FocusContainer) {
        // 检查祖父容器是否包含 overlap 情况
        boolean hasChildOverlappingRendering = ((FocusContainer) parent).hasChildOverlappingRendering();
        if (hasChildOverlappingRendering) {
          // 触发父容器的 invalidate
          ((View) parent).invalidate();
        }
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * 在 view 中绘画 focus
   */
  private void drawFocusBehind(Canvas canvas) {
    // Draws nothing until postDrawerAndItem has supplied both a drawer and an item.
    if (drawer != null && focusItem != null) {
      drawer.drawItem(canvas, focusItem);
    }
  }

  private void drawOverlay(Canvas canvas) {
    if (overlayColor == 0) {
      return;
    }
    canvas.save();
    Rect bounds = getItemRect();
    RectF drawRect = new RectF(bounds);
    if (focusItem == null) {
      paint.setColor(overlayColor);
      if (cornerRadius == 0) {
        canvas.drawRect(drawRect, paint);
      } else {
        canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
      }
    } else {
      drawer.drawFocusBorder(canvas, focusItem, overlayColor, cornerRadius, cornerRadius);
    }
    canvas.restore();
  }

  /**
   * Does not invalidate, so new values show on the next draw; a null item turns focus drawing off
   * and makes the overlay a plain fill.
   */
  @Override
  public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem focusItem) {
    this.drawer = drawer;
    this.focusItem = focusItem;
  }

  public void setDrawFocusAboveContent(boolean drawFocusAboveContent) {
    this.drawFocusAboveContent = drawFocusAboveContent;
  }

  @Override
  public void setFocusable(boolean focusable) {
    super.setFocusable(focusable);
    // Keeps touch-mode focusability in step, so the view can take focus in touch mode as well.
    setFocusableInTouchMode(focusable);
  }

  @Override
  public void setTextColor(int color) {
    try {
      // Errors from the platform setter are logged under TAG and not rethrown.
      super.setTextColor(color);
    } catch (Throwable e) {
      LogRegistry.getLogger().error(TAG, "set color failed!!", e);
    }
  }

  @Override
  public Rect getItemRect() {
    // A new Rect each call; getDrawingRect shifts the view's size by its scroll, e.g. a 200x50
    // view scrolled 10 down gives (0,10,200,60).
    Rect bounds = new Rect();
    getDrawingRect(bounds);
    return bounds;
  }

  public void setOverlayRoundedConnerRadius(int radius) {
    // Zero or negative values are ignored: setting 8 and then 0 leaves the radius at 8.
    if (radius > 0)
      cornerRadius = radius;
  }
}
