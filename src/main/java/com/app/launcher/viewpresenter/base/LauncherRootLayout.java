/*
 * Root layout of the launcher: a FocusManagerLayout with a timed focus animation and item-mode
 * focus drawing. dispatchKeyEvent notes the view that had focus before a key and reports a d-pad
 * key that leaves nothing focused. It keeps focus across a detach and reattach by caching the
 * focused view. setBackground loads an image by URL, and BackgroundLoadListener falls back to a
 * default drawable.
 */
package com.app.launcher.viewpresenter.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.focus.FocusDrawManager;
import app.focus.FocusFinder2;
import app.focus.FocusStyle;
import app.ui.anim.CubicBezierInterpolator;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.NormalViewAware;

public class LauncherRootLayout extends FocusManagerLayout {
    /**
     * Saved on detach and asked to take focus again on the next attach. If nothing was focused at
     * detach, it is null and no focus is requested.
     */
    private View cacheFocusView;
    private FocusLostListener focusLostListener;

    public LauncherRootLayout(Context context) {
        super(context);
        init();
    }

    public LauncherRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LauncherRootLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        initFocusAnimation();
        setChildrenDrawingOrderEnabled(true);
    }

    // Children are drawn in their natural order
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return i;
    }

    private void initFocusAnimation() {
        CubicBezierInterpolator interpolatorWrapper = new CubicBezierInterpolator(0.53f, 0.33f,
                0.35f, 0.97f);
        CubicBezierInterpolator interpolatorForce = new CubicBezierInterpolator(0.48f, 0.46f,
                0.59f, 1.0f);
        FocusStyle gulliverAnimationParam = new FocusStyle(15, 250, 1.1f, 1.1f, 0.0f, 1.0f, interpolatorForce, interpolatorWrapper);

        setAnimationSetter(gulliverAnimationParam);
        setFlags(FocusDrawManager.DRAW_MODE_ITEM | FocusDrawManager.ANIMATION_MODE_TIME);
        setFindFirstFocusEnable(false);
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View last = getFocusedView();
        boolean handled = super.dispatchKeyEvent(event);
        // The previous view goes to FocusFinder2 only when the key actually changed focus. For
        // example, pressing right from one card to the next passes the first card.
        if (last != getFocusedView()) {
            FocusFinder2.getInstance().setFocusedView(last);
        }
        // Focus was lost while moving with the d-pad
        if (getFocusedView() == null) {
            // Only the four d-pad directions are reported; other keys that leave focus empty are
            // ignored.
            switch (KeyUtils.getKeyCode(event)) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost(last);
                    }
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cacheFocusView != null) {
            cacheFocusView.requestFocus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cacheFocusView = getFocusedView();
        super.onDetachedFromWindow();
    }

    public void setBackground(String url, Drawable defaultDrawable) {
        // An empty or null URL leaves the current background in place and never applies
        // defaultDrawable.
        if (!TextUtils.isEmpty(url)) {
            // The listener applies defaultDrawable only if this load is cancelled or fails.
            ImageLoader.getInstance().displayImage(url, new NormalViewAware(this), new BackgroundLoadListener(this, defaultDrawable));
        }
    }

    public void setFocusLostListener(FocusLostListener focusLostListener) {
        this.focusLostListener = focusLostListener;
    }
}
