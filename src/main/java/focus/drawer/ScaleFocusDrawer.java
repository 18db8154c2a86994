/*
 * Animates focus by scaling the item's View rather than painting a drawable on the canvas, which
 * these methods never use. The current item's animator drives layoutFocusItem and each queued
 * unfocused item's animator drives layoutUnfocusItem. Scale and pivot are applied to the view, and
 * invalidateItem passes the drawer and item to the FocusItem and redraws it. Items whose fade-out
 * has finished get postDrawerAndItem(null, null) and leave the queue.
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

public class ScaleFocusDrawer extends BaseFocusDrawer {
    public ScaleFocusDrawer(FocusManagerLayout layout, FocusStyle focusMatrix) {
        // Uses the base constructor that neither checks its arguments nor sets a default drawable.
        super(layout, focusMatrix);
    }

    @Override
    public void drawFocusIn(Canvas canvas) {
        FocusDrawItem item = focusItem;
        if (item == null) {
            LogRegistry.getLogger().log(tag, "FocusItem is null, check your code!!!");
            return;
        }
        FocusItem focusItem = item.item;
        FocusAnimator fas = item.animator;
        // Unlike the fade drawer, the first call only starts the item's animator. Only on later
        // calls with animations off is focusedState started in its place.
        if (!fas.isStarted()) {
            fas.start();
        } else {
            if (!useFocusAnim) {
                fas.setDirection(true);
                fas = focusedState;
                fas.start();
            }
        }

        if (!fas.isFinished()) {
            layoutFocusItem(item);
            if (focusItem != null && focusItem instanceof FocusContainer) {
                ((FocusContainer) focusItem).onDrawFadeInAnimation(
                        fas.getCurrentFrame(), fas.getTotalFrames());
            }
            applyScaleAndPivot((View) focusItem, item.scaleX, item.scaleY,
                    item.pivotX, item.pivotY);
            // Each running frame invalidates the view, which keeps the animation going.
            invalidateItem(item);
        } else {
            if (item.isScrolling()) {
                invalidateItem(item);
            } else {
                // Once the animation is finished and the item is not scrolling, the drawer and
                // item are handed over without invalidating, so the redraw loop stops.
                focusItem.postDrawerAndItem(this, item);
            }
        }
        // With animations off, both animators are finished at the end of every call, so the next
        // call takes the finished branch.
        if (!useFocusAnim) {
            fas.finish();
            focusedState.finish();
        }
    }

    @Override
    public void drawFocusOut(Canvas canvas) {
        synchronized (LOCK) {
            ArrayList<FocusDrawItem> removeList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                FocusDrawItem item = items.get(i);
                FocusItem focusItem = item.item;
                FocusAnimator fa = item.animator;
                // An animator is started once, on its first pass. With animations off, the shared
                // unfocusedState is started and used in its place.
                if (!fa.isStarted()) {
                    fa.start();
                    if (!useFocusAnim) {
                        fa.setDirection(false);
                        fa = unfocusedState;
                        fa.start();
                    }
                }

                if (!fa.isFinished()) {
                    layoutUnfocusItem(item);
                    if (focusItem != null
                            && focusItem instanceof FocusContainer) {
                        ((FocusContainer) focusItem).onDrawFadeOutAnimation(
                                fa.getCurrentFrame(), fa.getTotalFrames());
                    }
                    applyScaleAndPivot((View) focusItem, item.scaleX, item.scaleY,
                            item.pivotX, item.pivotY);
                    invalidateItem(item);
                } else {
                    // Clears the drawer and item held by the focus item before it leaves the
                    // queue.
                    focusItem.postDrawerAndItem(null, null);
                    removeList.add(item);
                }
                // With animations off, both animators are finished every pass, so the item is
                // removed on the next call.
                if (!useFocusAnim) {
                    fa.finish();
                    unfocusedState.finish();
                }
            }
            for (int i = 0; i < removeList.size(); i++) {
                FocusDrawItem rItem = removeList.get(i);
                removeItem(rItem);
            }
        }

    }
}
