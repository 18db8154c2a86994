/*
 * One reusable bottom-centered toast per activity, shown through TopWindowHelper. getInstance
 * keeps one instance per activity hash and updates its message and duration on reuse.
 * showWithDelay posts ShowRunnable on the main handler, which creates the view on first use and
 * schedules HideRunnable, and hide records the time so the next show waits at least 250 ms after
 * it.
 */
package com.lib.baseView.toast;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;

import app.ui.anim.CubicBezierInterpolator;
import app.ui.theme.DimenUtil;

import com.lib.view.widget.popup.TopWindowHelper;
import com.star.tv.R;

public class CustomToast {
    public static final int DURATION_SHORT = 0;
    public static final int DURATION_LONG = 1;

    /**
     * Keyed by the activity's hashCode; an entry holds its activity until release is called for
     * it.
     */
    private static SparseArray<CustomToast> instances = new SparseArray<>();

    /**
     * Resolves the string resource with the activity's resources and then goes through
     * getInstance, so repeated calls reuse the cached toast.
     */
    public static CustomToast makeText(Activity context, @StringRes int strId, @ToastDuration int duration) {
        return getInstance(context, context.getResources().getText(strId), duration);
    }

    private CustomToast(Activity context, CharSequence message, int duration) {
        this.activity = context;
        this.duration = duration;
        this.message = message;
    }

    public @interface ToastDuration {
    }

    ToastTextView textView;
    float slideDistance = DimenUtil.scale(24);

    public void dismissView() {
        ToastTextView textView = this.textView;
    }

    /**
     * lastShownTime is set when the toast hides. Example: hidden 100 ms ago gives a post delayed
     * by 150 ms; never hidden (time 0) or hidden over 250 ms ago posts at once.
     */
    public void showWithDelay() {
        long dValue = SystemClock.uptimeMillis() - lastShownTime;
        if (dValue > 250) {
            this.handler.post(this.showRunnable);
        } else {
            this.handler.postDelayed(this.showRunnable, 250 - dValue);
        }
    }

    /**
     * Synchronized because the map is static and shared; an existing instance keeps its activity
     * and view and only takes the new message and duration.
     */
    public static synchronized CustomToast getInstance(Activity context, CharSequence message, @ToastDuration int duration) {
        CustomToast instance = instances.get(context.hashCode());
        if (instance == null) {
            instance = new CustomToast(context, message, duration);
            instances.put(context.hashCode(), instance);
        } else {
            instance.setMessage(message);
            instance.setDuration(duration);
        }
        return instance;
    }

    /**
     * After this, the next getInstance for that activity builds a new toast with a new view.
     */
    public static void release(Activity context) {
        if (context != null) {
            instances.remove(context.hashCode());
        }
    }

    /**
     * Bound to the main looper, so the show and hide runnables touch the view on the UI thread
     * whatever thread calls showWithDelay.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private long lastShownTime = 0;
    Runnable hideRunnable = new HideRunnable(this);

    private Runnable showRunnable = new ShowRunnable(this);

    /**
     * Both animators run 0 to 1 over 200 ms with the same ease curve and are stored as tags on the
     * view under the pop_in_anim and pop_out_anim ids; their listeners move and fade this
     * textView.
     */
    void createView() {
        textView = new ToastTextView(activity);
        // The width follows the text within ToastTextView's min and max.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DimenUtil.scale(96));
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = DimenUtil.scale(82);
        textView.setLayoutParams(lp);
        ValueAnimator popInAnim = ValueAnimator.ofFloat(0.f, 1.f).setDuration(200);
        popInAnim.setInterpolator(new CubicBezierInterpolator(0.25, 0.1, 0.25, 1.0));
        popInAnim.addUpdateListener(new PopInUpdateListener(this));
        textView.setTag(R.id.pop_in_anim, popInAnim);

        ValueAnimator popOutAnim = ValueAnimator.ofFloat(0.f, 1.f).setDuration(200);
        popOutAnim.setInterpolator(new CubicBezierInterpolator(0.25, 0.1, 0.25, 1.0));
        popOutAnim.addUpdateListener(new PopOutUpdateListener(this));
        textView.setTag(R.id.pop_out_anim, popOutAnim);
    }

    Activity activity;
    int duration;
    CharSequence message;

    public CustomToast setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CustomToast setDuration(@ToastDuration int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Called from HideRunnable once the show duration has passed; the time recorded here sets the
     * spacing in showWithDelay.
     */
    public void hide() {
        lastShownTime = SystemClock.uptimeMillis();
        TopWindowHelper.hidePopView(activity, textView);
    }

}
