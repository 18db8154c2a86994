/*
 * Animator with no motion: progress is always 1, there is one frame, and there are no
 * interpolators.
 */
package app.focus.animation;

import android.view.animation.AnimationUtils;

/**
 * 静止动画控制器
 */
public class StaticFocusAnimator extends FocusAnimator {

    public StaticFocusAnimator() {
        super(0, null, null);
    }

    @Override
    public void start() {
        // Unlike the base class, this always restarts the clock, even while already started.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        started = true;
        finished = false;
    }

    @Override
    public int getCurrentFrame() {
        return 1;
    }

    @Override
    public float getForwardValue() {
        return 1.f;
    }

    @Override
    public float getBackwardValue() {
        return 1.f;
    }

    @Override
    public int getTotalFrames() {
        return 1;
    }
}
