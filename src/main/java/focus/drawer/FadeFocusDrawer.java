/*
 * Draws the focus frame as a FocusDrawable on the layout's canvas. The current item fades in while
 * items queued in the base class fade out. Each running frame notifies FocusContainer items,
 * computes scale, pivot and alpha through the base layout methods, applies them to the item's
 * View, and draws with invalidation so that another frame follows. With useFocusAnim off, the
 * item's animator is switched to the shared static animators and both are finished, so the frame
 * jumps to its end state.
 */
package focus.drawer;

import android.graphics.Canvas;
import android.view.View;

import app.log.LogRegistry;
import app.focus.animation.FocusAnimator;
import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusStyle;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;

import java.util.ArrayList;

/**
 * 渐变的焦点绘制方法
 */
public class FadeFocusDrawer extends BaseFocusDrawer {

    /**
     * Uses the base constructor that sets no default drawable, so a FocusDrawable must come from
     * setFocusDrawable, the item or its FocusParams.
     */
    public FadeFocusDrawer(FocusManagerLayout layout, FocusStyle focusMatrix) {
        super(layout, focusMatrix);
    }

    @Override
    public void drawFocusIn(Canvas canvas) {
        FocusDrawItem fi = focusItem;
        if (fi == null) {
            LogRegistry.getLogger().log(tag, "FocusItem is null, check your code!!!");
            return;
        }
        FocusAnimator fa = fi.animator;
        FocusItem item = fi.item;
        // The first call starts the item's animator. With animations off, it also sets the
        // animator's direction forward and starts focusedState, which then decides the state
        // below.
        if (!fa.isStarted()) {
            fa.start();
            if (!useFocusAnim) {
                fa.setDirection(true);
                fa = focusedState;
                fa.start();
            }
        } else {
            // On later calls with animations off, both animators are finished, so the finished
            // branch runs.
            if (!useFocusAnim) {
                fa.finish();
                fa = focusedState;
                fa.finish();
            }
        }
        if (!fa.isFinished()) {
            if (item != null && item instanceof FocusContainer) {
                ((FocusContainer) item).onDrawFadeInAnimation(
                        fa.getCurrentFrame(), fa.getTotalFrames());
            }
            layoutFocusItem(fi);
            // item.item must be a View here. pivotX and pivotY become the view's pivot.
            applyScaleAndPivot((View) item, fi.scaleX, fi.scaleY, fi.pivotX, fi.pivotY);
            // Invalidating here brings another draw pass, which moves the animation on by one
            // frame.
            drawFocusItem(true, true, canvas, fi);
        } else {
            // Once the animation is finished, the frame keeps invalidating only while the item
            // scrolls. Otherwise it is drawn once with no further redraw requested.
            if (fi.isScrolling()) {
                drawFocusItem(true, true, canvas, fi);
            } else {
                drawFocusItem(false, true, canvas, fi);
            }

        }
    }

    @Override
    public void drawFocusOut(Canvas canvas) {
        // 只绘制焦点渐变消失的视图
        synchronized (LOCK) {
            // Finished items are collected and removed after the loop, so the list does not shift
            // under the index-based iteration. removeItem takes LOCK again, which the reentrant
            // monitor allows.
            ArrayList<FocusDrawItem> removeList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                FocusDrawItem item = items.get(i);
                FocusItem focusItem = item.item;
                FocusAnimator fa = item.animator;
                // Mirrors drawFocusIn, with the direction set backward and unfocusedState used
                // when animations are off.
                if (!fa.isStarted()) {
                    fa.start();
                    if (!useFocusAnim) {
                        fa.setDirection(false);
                        fa = unfocusedState;
                        fa.start();
                    }
                } else {
                    if (!useFocusAnim) {
                        fa.finish();
                        fa = unfocusedState;
                        fa.finish();
                    }
                }
                if (!fa.isFinished()) {
                    if (focusItem != null
                            && focusItem instanceof FocusContainer) {
                        ((FocusContainer) focusItem).onDrawFadeOutAnimation(
                                fa.getCurrentFrame(), fa.getTotalFrames());
                    }
                    layoutUnfocusItem(item);
                    layoutUnfocusItem(item);
                    // focusItem must be a View here, because the cast is unconditional.
                    applyScaleAndPivot((View) focusItem, item.scaleX, item.scaleY,
                            item.pivotX, item.pivotY);
                    drawFocusItem(true, true, canvas, item);
                } else {
                    // An item whose fade-out has finished is no longer drawn and is dropped from
                    // the queue below.
                    removeList.add(item);
                }
            }
            for (int i = 0; i < removeList.size(); i++) {
                FocusDrawItem rItem = removeList.get(i);
                removeItem(rItem);
            }
        }
    }
}
