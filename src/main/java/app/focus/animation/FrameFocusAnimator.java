/*
 * Advances progress by one frame per call. Forward steps move currentFrame up to totalFrames,
 * backward steps move it down to 0, and each result is mapped through the matching interpolator.
 * setDirection jumps straight to one end.
 */
package app.focus.animation;

import android.view.animation.Interpolator;

/**
 * 帧动画控制器
 * 帧动画控制器，按照帧数计算每一帧的插值。
 */
public class FrameFocusAnimator extends FocusAnimator {
    private int totalFrames = -1;
    private int currentFrame = 0;

    public FrameFocusAnimator(int forwardTotalFrames, Interpolator forwardInterpolator, Interpolator backwardInterpolator) {
        super(forwardTotalFrames, forwardInterpolator, backwardInterpolator);
        totalFrames = forwardTotalFrames;
    }

    @Override
    public int getCurrentFrame() {
        return currentFrame;
    }

    @Override
    public float getForwardValue() {

        currentFrame += 1;
        // Example with 12 frames: the first call gives frame 1 and a value of 1/12 ≈ 0.083, and
        // the twelfth gives 1.0 and sets finished. Further calls keep counting, so the value
        // passes 1.
        float value = (float) currentFrame / totalFrames;
        if (currentFrame >= totalFrames)
            finished = true;
        return forwardInterpolator.getInterpolation(value);
    }


    @Override
    public float getBackwardValue() {
        currentFrame -= 1;
        // Measured from the top, so progress still rises from 0 to 1. Starting at frame 12, the
        // first call gives frame 11 and a value of 1/12.
        float value = (float) (totalFrames - currentFrame) / totalFrames;
        if (currentFrame <= 0)
            finished = true;
        return backwardInterpolator.getInterpolation(value);
    }

    @Override
    public int getTotalFrames() {
        return totalFrames;
    }

    @Override
    public void setDirection(boolean direction) {
        // true places the counter at totalFrames, ready for backward steps; false places it at 0,
        // ready for forward steps.
        if (direction)
            currentFrame = totalFrames;
        else
            currentFrame = 0;

    }
}
