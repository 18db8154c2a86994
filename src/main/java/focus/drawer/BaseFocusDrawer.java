/*
 * Base class for drawing a focus frame inside a FocusManagerLayout. It holds the focused
 * FocusDrawItem and a list of items that lost focus but still animate out, which subclasses draw
 * in drawFocusIn and drawFocusOut. setFocusItem moves a started previous item into that list, and
 * access to the list is guarded by the static LOCK shared by all drawers. layoutFocusItem and
 * layoutUnfocusItem turn animator progress, plus a FocusStyle or the item's own FocusParams, into
 * the item's scale, pivot and alpha. drawFocusItem paints a FocusDrawable on the rectangle from
 * computeItemRect, and applyScaleAndPivot and invalidateItem push the same values onto the item's
 * View.
 */
package focus.drawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.log.LogRegistry;
import app.focus.animation.FocusAnimator;
import app.focus.animation.StaticFocusAnimator;
import app.focus.FocusDrawItem;
import app.focus.FocusDrawable;
import app.focus.FocusItem;
import app.focus.FocusParams;
import app.focus.FocusStyle;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;

import java.util.ArrayList;

/**
 * 聚焦框绘制的基类
 */
public abstract class BaseFocusDrawer {

    /**
     * The runtime class's simple name, so log lines from subclasses carry the subclass name.
     */
    protected String tag = this.getClass().getSimpleName();

    protected static final boolean DEBUG = false;

    // 是否使用动画
    protected boolean useFocusAnim = true;

    // 焦点边框方块
    protected FocusDrawable focusDrawable;
    // 当前焦点item
    protected FocusDrawItem focusItem;
    // 已失去焦点但仍需绘制退出动画的item
    protected ArrayList<FocusDrawItem> items = new ArrayList<>();
    /**
     * Static, so one lock is shared by every drawer instance. addItem, removeItem and the
     * subclasses' drawFocusOut all synchronize on it around items.
     */
    protected static Object LOCK = new Object();


    /**
     * The layout whose coordinates computeItemRect maps into, and which drawFocusItem invalidates
     * after drawing.
     */
    protected FocusManagerLayout layout;
    /**
     * Default scale, pivot and alpha values, replaced item by item when the item returns non-null
     * FocusParams.
     */
    protected FocusStyle animationSetter;

    /**
     * When useFocusAnim is false, layoutFocusItem reads progress from this animator instead of the
     * item's own; unfocusedState plays the same role for layoutUnfocusItem.
     */
    protected FocusAnimator focusedState = new StaticFocusAnimator();
    protected FocusAnimator unfocusedState = new StaticFocusAnimator();

    protected Paint paint = new Paint();

    /**
     * Reused by drawFocusBorder on every call, so drawing the border allocates no RectF.
     */
    private RectF rect = new RectF();

    // 设置是否使用动画
    public void setUseFocusAnim(boolean isUseFocusAnim) {
        // Read on each later draw and layout call, so a change affects animations already in
        // progress.
        this.useFocusAnim = isUseFocusAnim;
    }

    // 设置焦点浮框的动画参数
    public void setAnimationSetter(FocusStyle animationSetter) {
        this.animationSetter = animationSetter;
    }

    /**
     * Param layout
     * FocusManagerLayout
     * Param focusStyle
     * 默认焦点浮框的style
     */
    public BaseFocusDrawer(FocusManagerLayout layout, FocusStyle focusStyle) {
        // This constructor checks nothing and leaves focusDrawable null. Frames are then drawn
        // only after setFocusDrawable is called or for items that carry their own drawable.
        this.animationSetter = focusStyle;
        this.layout = layout;
    }


    public BaseFocusDrawer(FocusManagerLayout layout, FocusDrawable focusDrawable,
            FocusStyle focusStyle) {
        // The fields are assigned before the checks. Any null argument makes the constructor throw
        // IllegalArgumentException.
        this.animationSetter = focusStyle;
        this.layout = layout;
        this.focusDrawable = focusDrawable;
        if (animationSetter == null) {
            throw new IllegalArgumentException(
                    "animationSetter can not be null!!!");
        }
        if (layout == null) {
            throw new IllegalArgumentException(
                    "FocusManagerLayout can not be null!!!");
        }
        if (focusDrawable == null) {
            throw new IllegalArgumentException(
                    "FocusDrawable can not be null!!!");
        }
    }

    protected void invalidateItem(FocusDrawItem item) {
        FocusItem focusItem = item.item;
        // Hands this drawer and the item to the focus item before its redraw is requested.
        focusItem.postDrawerAndItem(this, item);
        if (focusItem instanceof View) {
            View view = (View) focusItem;
            // Clears willNotDraw so Android does not skip the view's own drawing when invalidate
            // runs.
            if (view.willNotDraw()) {
                view.setWillNotDraw(false);
            }
            view.invalidate();
        }
    }

    public void drawItem(Canvas canvas, FocusDrawItem item) {
        // needCheckGlobalOffset is false, so the frame is drawn at the item's own rect plus
        // padding, with no layout offset or scale. The invalidated region is still computed in
        // layout coordinates.
        drawFocusItem(true, false, canvas, item);
    }

    public void setFocusDrawable(FocusDrawable focusDrawable) {
        this.focusDrawable = focusDrawable;
    }

    /**
     * 绘制焦点的边框图
     *
     * @param clipRadiusX 圆角方块的x轴
     * @param clipRadiusY 圆角方块的y轴
     */
    public void drawFocusBorder(Canvas canvas, FocusDrawItem item, int color, int clipRadiusX,
            int clipRadiusY) {
        if (item == null) {
            return;
        }
        // The border fades the opposite way from the focus drawable, using 1 - item.alpha.
        // Example: colour alpha 200 and item.alpha 0.25 give opaque (int)(200 * 0.75) = 150.
        // item.alpha 1 gives 0, and nothing is drawn.
        float alpha = 1 - item.alpha;
        int opaque = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The compound assignment truncates the float product back to an int.
        opaque *= alpha;
        if (opaque == 0) {
            return;
        }
        int opaqueColor = Color.argb(opaque, r, g, b);
        paint.setColor(opaqueColor);
        // The border uses the raw item rect with no offset, scale or padding. A null rect becomes
        // an empty RectF through toRectF.
        Rect clipArea = item.item.getItemRect();
        toRectF(clipArea, rect);
        // A radius of zero on both axes selects a plain rectangle; otherwise the given radii round
        // the corners.
        if (clipRadiusX == 0 && clipRadiusY == 0) {
            canvas.drawRect(rect, paint);
        } else {
            canvas.drawRoundRect(rect, clipRadiusX, clipRadiusY, paint);
        }
        item.isVisible();
    }

    /**
     * 绘制浮框图
     */
    public void drawFocusItem(boolean needInvalidate, boolean needCheckGlobalOffset,
            Canvas canvas, FocusDrawItem item) {
        // 如果item内容alpha均已经为0.自动返回，无需绘制
        if (item.alpha == 0) {
            // No rect is computed on this path, so when invalidation is asked for, the whole
            // layout is invalidated.
            if (needInvalidate) {
                layout.invalidate();
            }
            return;
        }
        // scaleX and scaleY hold the x and y scale set by layoutFocusItem or
        // layoutUnfocusItem. A value of -1 means unscaled, and computeItemRect then skips scaling.
        float focusScaleX = item.scaleX;
        float focusScaleY = item.scaleY;
        Rect rect = computeItemRect(item, layout, focusScaleX, focusScaleY,
                needCheckGlobalOffset);
        // A drawable set on the item takes precedence over the drawer's default. When both are
        // null, nothing is drawn and no invalidation is requested.
        FocusDrawable drawable = item.getDrawable();
        if (drawable == null) {
            drawable = focusDrawable;
        }
        if (drawable == null) {
            return;
        }
        drawable.setBounds(rect);
        // item.alpha is an alpha fraction: 0.5 gives (int)127.5 = 127.
        drawable.setAlpha((int) (item.alpha * (255)));
        drawable.draw(canvas);
        if (needInvalidate) {
            // Invalidation always uses layout coordinates with scale applied, whatever
            // needCheckGlobalOffset was for drawing, because layout.invalidate(Rect) works in the
            // layout's coordinates.
            Rect temp = computeItemRect(item, layout, focusScaleX,
                    focusScaleY, true);
            if (temp != null) {
                layout.invalidate(temp);
            } else {
                layout.invalidate();
            }
        }
    }

    /**
     * 获取item的真实位置
     *
     * @param item                   要计算的item
     * @param needCheckGlobalOffset  是否要换算到layout的坐标并应用缩放
     */
    protected Rect computeItemRect(FocusDrawItem item,
            FocusManagerLayout layout, float gScaleX, float gScaleY,
            boolean needCheckGlobalOffset) {
        Rect itemRect = item.item.getItemRect();
        Rect paddingRect = item.item.getPaddingRect();
        Rect padding = null;
        if (paddingRect != null) {
            // Padding is passed through DimenUtil.scale before use; the offset and the gScale
            // factors never touch it.
            padding = new Rect(DimenUtil.scale(paddingRect.left),
                    DimenUtil.scale(paddingRect.top), DimenUtil.scale(paddingRect.right),
                    DimenUtil.scale(paddingRect.bottom));
        }
        if (itemRect == null) {
            throw new IllegalArgumentException(
                    "getItemRect can not return null!!!");
        }
        if (needCheckGlobalOffset) {
            try {
                // This changes itemRect in place and requires item.item to be a View. If the view
                // is not a descendant of the layout, the exception is logged and the rect stays in
                // the item's own coordinates.
                layout.offsetDescendantRectToMyCoords((View) item.item, itemRect);
            } catch (IllegalArgumentException e) {
                LogRegistry.getLogger().log(tag, "the focus view has been detach from FocusManagerLayout, view =" + item.item);
                e.printStackTrace();
            }

            // The rect grows evenly about its centre. Example: width 200 with gScaleX 1.1 gives
            // offsetX (int)(0.1 * 200 / 2) = 10, so left moves by -10 and right by +10, for a
            // width of 220. A -1 scale fails the check and skips this step.
            if (gScaleX > 0 && gScaleY > 0) {
                int currWidth = itemRect.right - itemRect.left;
                int currHeight = itemRect.bottom - itemRect.top;
                int offsetX = (int) ((gScaleX - 1.0f) * currWidth / 2.0f);
                int offsetY = (int) ((gScaleY - 1.0f) * currHeight / 2.0f);
                itemRect.left -= offsetX;
                itemRect.top -= offsetY;
                itemRect.right += offsetX;
                itemRect.bottom += offsetY;
            }
        }

        if (paddingRect == null) {
            return itemRect;
        }
        // Padding is added outside the scaled rect. Example: rect (10,10,110,60) with padding 5 on
        // every side gives (5,5,115,65).
        return new Rect(itemRect.left - padding.left,
                itemRect.top - padding.top, itemRect.right
                + padding.right, itemRect.bottom
                + padding.bottom);
    }

    /**
     * Copies rect into desRectF and returns it. A null rect zeroes desRectF, and a null desRectF
     * returns a new empty RectF.
     */
    private static RectF toRectF(Rect rect, RectF desRectF) {
        if (desRectF == null) {
            return new RectF();
        }
        if (rect == null) {
            desRectF.bottom = 0;
            desRectF.right = 0;
            desRectF.top = 0;
            desRectF.left = 0;
            return desRectF;
        }
        desRectF.left = rect.left;
        desRectF.top = rect.top;
        desRectF.right = rect.right;
        desRectF.bottom = rect.bottom;
        return desRectF;
    }

    /**
     * 移除缓存的item
     */
    protected void removeItem(FocusDrawItem fi) {
        synchronized (LOCK) {
            items.remove(fi);
        }
    }

    public void setFocusItem(FocusDrawItem focusItem) {
        // A previous item whose animator has started is hidden and queued in items for
        // drawFocusOut, then setFinished(true) is called on its animator. A previous item whose
        // animator never started is not queued.
        if (this.focusItem != null && this.focusItem.animator.isStarted()) {
            this.focusItem.setVisible(false);
            addItem(this.focusItem);
            this.focusItem.animator.setFinished(true);
        }
        // If the incoming item's animator has already started, it is marked finished before the
        // item becomes current.
        if (focusItem != null && focusItem.animator.isStarted()) {
            focusItem.animator.setFinished(true);
        }
        if (focusItem != null && focusItem.isVisible() == false) {
            focusItem.setVisible(true);
        }
        this.focusItem = focusItem;
    }

    /**
     * 缓存没有焦点存在的view
     */
    protected void addItem(FocusDrawItem fi) {
        synchronized (LOCK) {
            items.add(fi);
        }
    }

    /**
     * 绘制焦点逐渐消失的动画
     */
    public abstract void drawFocusOut(Canvas canvas);

    /**
     * 绘制焦点逐渐出现的动画
     */
    public abstract void drawFocusIn(Canvas canvas);

    /**
     * 计算焦点渐入view的大小
     */
    protected void layoutFocusItem(FocusDrawItem drawitem) {
        // Start from the drawer's style. offsetX holds the start alpha, not an offset. Any
        // FocusParams below replace all six values.
        float scaleX = animationSetter.getScaleX();
        float scaleY = animationSetter.getScaleY();
        float offsetX = animationSetter.getStartAlpha();
        float alpha = animationSetter.getAlpha();
        float pivotX = animationSetter.getPivotX();
        float pivotY = animationSetter.getPivotY();
        Rect rect = drawitem.item.getItemRect();
        // Only scaleY feeds scaleExe, so the pivot offsets on both axes are divided by the y scale
        // delta.
        float scaleExe = scaleY - 1;
        FocusAnimator fs = drawitem.animator;
        // With animations off, progress comes from the shared focusedState rather than the item's
        // animator.
        if (!useFocusAnim) {
            fs = focusedState;
        }

        FocusParams params = drawitem.item.getFocusParams();
        if (params != null) {
            scaleX = params.getScaleX();
            scaleY = params.getScaleY();
            offsetX = params.getStartAlpha();
            alpha = params.getAlpha();
            pivotX = params.getPivotX();
            pivotY = params.getPivotY();
            scaleExe = scaleY - 1;
            FocusDrawable mwd = params.getFocusDrawable();
            if (mwd != null) {
                // A drawable in FocusParams replaces the item's drawable, which drawFocusItem then
                // prefers over the default.
                drawitem.setDrawable(mwd);
            }
        }

        // Scale moves linearly from 1 to the target. Example: scaleX 1.2 and value 0.5 give
        // drawitem.scaleX 1.1. A target of exactly 1 on both axes stores -1, so no scale is
        // applied.
        float value = fs.getForwardValue();
        if (scaleX == 1.0f && scaleY == 1.0f) {
            drawitem.scaleX = -1;
            drawitem.scaleY = -1;
        } else {
            drawitem.scaleX = (scaleX - 1) * value + 1.0f;
            drawitem.scaleY = (scaleY - 1) * value + 1.0f;
        }
        // 10000表示未设置限定位置，此时按照位置模式计算中心点
        if (params != null && params.getLimitX() != 10000 && params.getLimitY() != 10000) {
            // Guards the division. With scaleExe 0 the item pivots keep their previous values.
            if (scaleExe != 0) {
                // Example: pivotY 10 and scaleY 1.2 give offsetH 10 / 0.2 = 50. At the centre of a
                // 100-high rect that makes drawitem.pivotY 0.
                float offsetH = pivotY / scaleExe;
                float offsetW = pivotX / scaleExe;
                if (rect != null) {
                    // In this branch the rect is only null-checked. The pivot comes from the limit
                    // position alone.
                    drawitem.pivotY = params.getLimitY() - offsetH;
                    drawitem.pivotX = params.getLimitX() - offsetW;
                }
            }
        } else {
            if (scaleExe != 0) {
                float offsetH = pivotY / scaleExe;
                float offsetW = pivotX / scaleExe;
                if (rect != null) {
                    if (params != null) {
                        // getPivotAnchor picks the anchor inside the item rect: 2 is bottom-left, 3
                        // is bottom-right, 4 is bottom-centre, and 1 or any other value is the
                        // centre.
                        switch (params.getPivotAnchor()) {
                            case 1:
                                drawitem.pivotY = rect.height() / 2.0f
                                        - offsetH;
                                drawitem.pivotX = rect.width() / 2.0f
                                        - offsetW;
                                break;
                            case 2:
                                drawitem.pivotY = rect.height()
                                        - offsetH;
                                drawitem.pivotX = 0 - offsetW;
                                break;
                            case 3:
                                drawitem.pivotY = rect.height()
                                        - offsetH;
                                drawitem.pivotX = rect.width()
                                        - offsetW;
                                break;
                            case 4:
                                drawitem.pivotY = rect.height()
                                        - offsetH;
                                drawitem.pivotX = rect.width() / 2.0f
                                        - offsetW;
                                break;
                            default:
                                drawitem.pivotY = rect.height() / 2.0f
                                        - offsetH;
                                drawitem.pivotX = rect.width() / 2.0f
                                        - offsetW;
                                break;
                        }
                    } else {
                        // Without FocusParams the pivot is always based on the rect centre.
                        drawitem.pivotY = rect.height() / 2.0f - offsetH;
                        drawitem.pivotX = rect.width() / 2.0f - offsetW;
                    }
                }
            }
        }
        // drawitem.alpha moves from offsetX at value 0 to alpha at value 1. Example: offsetX 0,
        // alpha 1 and value 0.25 give 0.25. A negative drawitem.alpha is never changed.
        if (drawitem.alpha >= 0) {
            drawitem.alpha = (alpha - offsetX) * value + offsetX;
        }
    }

    /**
     * 计算焦点渐出view的大小
     */
    protected void layoutUnfocusItem(FocusDrawItem drawitem) {
        // Same formulas as layoutFocusItem, but pivotX and pivotY are left as focus-in set
        // them, so the view scales back about the same pivot.
        float scaleX = animationSetter.getScaleX();
        // Defaults come from the drawer's style, and FocusParams replace them below. The pivot
        // values in a style or params are not read here.
        float scaleY = animationSetter.getScaleY();
        float offsetX = animationSetter.getStartAlpha();
        float alpha = animationSetter.getAlpha();
        FocusAnimator fs = drawitem.animator;
        if (!useFocusAnim) {
            // With animations off, progress comes from the shared unfocusedState.
            fs = unfocusedState;
        }

        FocusParams params = drawitem.item.getFocusParams();
        if (params != null) {
            scaleX = params.getScaleX();
            scaleY = params.getScaleY();
            offsetX = params.getStartAlpha();
            alpha = params.getAlpha();
            FocusDrawable mwd = params.getFocusDrawable();
            if (mwd != null) {
                drawitem.setDrawable(mwd);
            }
        }
        float value = fs.getBackwardValue();
        // Inverted so that scale and alpha run back from the target toward their start. Example:
        // scaleX 1.2 with a backward value of 0.25 gives value 0.75 and drawitem.scaleX 1.15; a
        // backward value of 1 gives 1.0.
        value = 1 - value;
        if (scaleX == 1.0f && scaleY == 1.0f) {
            drawitem.scaleX = -1;
            drawitem.scaleY = -1;
        } else {
            drawitem.scaleX = (scaleX - 1) * value + 1.0f;
            drawitem.scaleY = (scaleY - 1) * value + 1.0f;
        }
        if (drawitem.alpha >= 0) {
            drawitem.alpha = (alpha - offsetX) * value + offsetX;
        }
    }

    /**
     * 设置view的缩放系数和中心点，缩放值不大于0或中心点为10000时不设置
     */
    protected void applyScaleAndPivot(View focusView, float scaleX,
            float scaleY, float pivotX, float pivotY) {
        // Values of 0 or less, such as the -1 from the layout methods, leave the view's current
        // scale unchanged. A pivot of exactly 10000 leaves the current pivot unchanged.
        if (scaleX > 0) {
            focusView.setScaleX(scaleX);
        }
        if (scaleY > 0) {
            focusView.setScaleY(scaleY);
        }
        if (pivotX != 10000.0f) {
            focusView.setPivotX(pivotX);
        }
        if (pivotY != 10000.0f) {
            focusView.setPivotY(pivotY);
        }
    }

    /**
     * 从缓存中移除该FocusItem对应的item并返回它
     */
    public FocusDrawItem removeItemForView(FocusItem focusItem) {
        if (focusItem == null) {
            return null;
        }
        // Matches by reference and stops at the first match. It returns null when focusItem is
        // null or no queued item wraps it.
        for (int i = 0; i < items.size(); i++) {
            FocusDrawItem item = items.get(i);
            if (item.item == focusItem) {
                removeItem(item);
                return item;
            }
        }
        return null;
    }
}
