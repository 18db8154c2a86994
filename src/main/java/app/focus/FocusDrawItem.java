/*
 * Holds the drawing state of one focused item for a single stage: the item, its animator and
 * drawable, a visibility flag, and the current alpha and scale values. Scroll state is read
 * straight from the item.
 */
package app.focus;

import app.focus.animation.FocusAnimator;

/**
 * 焦点绘制的信息
 * 单个绘制阶段的焦点信息
 */
public class FocusDrawItem {
    public FocusItem item;
    private FocusDrawable drawable;
    public FocusAnimator animator;

    public static final int DEFAULT_LIMIT = 10000;
    /**
     * Pivot starts at DEFAULT_LIMIT (10000), the same value FocusParams uses for its limits, not
     * at 0.
     */
    public float pivotX = DEFAULT_LIMIT;
    public float pivotY = DEFAULT_LIMIT;

    public boolean isScrolling() {
        return item.isScrolling();
    }

    public float alpha;
    public float scaleX;
    public float scaleY;

    /**
     * Starts hidden; FocusDrawManager.addFocusItem sets it true on each FocusDrawItem it creates.
     */
    private boolean visible = false;

    public FocusDrawable getDrawable() {
        return drawable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDrawable(FocusDrawable drawable) {
        this.drawable = drawable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public FocusDrawItem(FocusItem item, FocusAnimator animator) {
        this.item = item;
        this.animator = animator;
    }
}
