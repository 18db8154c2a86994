/*
 * shake reads any running animator from the view's tag, cancels it, and stores the new one there.
 * cancel clears the tag before cancelling, then restores the view through the owner's
 * onShakeCancle or a zero translation. The tag is the only state, one animator per view.
 */
package app.ui.theme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.View;

import com.star.library.R;
import com.telvino.lib.uisdk.widget.iview.IShakeView;

/**
 * The "focus cannot move" feedback: the focused item bumps towards the pressed D-pad key and
 * springs back, horizontally for LEFT/RIGHT and vertically for UP/DOWN. The running animator is
 * kept in the shaken view's item_shake_tag, so a focus change can end it.
 */
public class ShakeUtil {
    private static final int AMPLITUDE = 12;
    private static final long DURATION = 300;

    public static void shake(IShakeView shakeView, int keyCode) {
        View view = shakeView.getShakeView();
        // Without a view to move there is nothing to shake, and a key other than the four arrows
        // does nothing either.
        if (view == null) {
            return;
        }
        String property;
        int sign;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                property = "translationX";
                sign = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                property = "translationX";
                sign = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                property = "translationY";
                sign = -1;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                property = "translationY";
                sign = 1;
                break;
            default:
                return;
        }
        Object running = view.getTag(R.id.item_shake_tag);
        if (running instanceof Animator) {
            // A new bump replaces the running one; the view keeps its focus scale.
            ((Animator) running).cancel();
        }
        // The 12 design pixels are scaled to the screen. At ratio 0.6667 a RIGHT press runs
        // translationX through 0, 8, -4, 2, 0 over 300 ms, and LEFT runs the mirror 0, -8, 4, -2,
        // 0.
        float a = sign * DimenUtil.scale(AMPLITUDE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, 0f, a, -a / 2, a / 4, 0f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animator also ends, so the tag is cleared only while it still holds
                // this animator and never drops a newer one.
                if (view.getTag(R.id.item_shake_tag) == animation) {
                    view.setTag(R.id.item_shake_tag, null);
                }
            }
        });
        view.setTag(R.id.item_shake_tag, animator);
        animator.start();
    }

    /**
     * On focus loss: ends the item's shake, if one runs.
     */
    public static void shake(IShakeView shakeView) {
        // The IShakeView is passed as the owner, so its onShakeCancle restores the view instead of
        // a zero translation.
        cancel(shakeView, shakeView.getShakeView());
    }

    /**
     * Ends a running shake and puts the view back to rest (IShakeView.onShakeCancle, or a zero
     * translation for any other view). A view that does not shake is left as it is.
     */
    public static void cancelShake(View view) {
        if (view instanceof IShakeView) {
            cancel((IShakeView) view, ((IShakeView) view).getShakeView());
        } else {
            cancel(null, view);
        }
    }

    private static void cancel(IShakeView owner, View shaken) {
        Object running = shaken == null ? null : shaken.getTag(R.id.item_shake_tag);
        if (!(running instanceof Animator)) {
            return;
        }
        // Clearing the tag first makes the cancelled animator's end listener skip its own
        // clearing.
        shaken.setTag(R.id.item_shake_tag, null);
        ((Animator) running).cancel();
        if (owner != null) {
            owner.onShakeCancle();
        } else {
            // Both axes are zeroed because the cancelled shake may have moved along either.
            shaken.setTranslationX(0f);
            shaken.setTranslationY(0f);
        }
    }

    public static void stopShake(View view) {
        // Same as cancelShake, as is reset below.
        cancelShake(view);
    }

    public static void reset(View view) {
        cancelShake(view);
    }
}
