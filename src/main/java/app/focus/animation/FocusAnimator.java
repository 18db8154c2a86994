/*
 * Base class for focus animators. Subclasses report interpolated progress for forward and backward
 * steps, plus frame counts. The base keeps the start time and the started and finished flags.
 * FocusDrawManager passes its exit interpolator as forward and its enter interpolator as backward.
 */
package app.focus.animation;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 聚焦动画控制器
 * 不同场景下动画控制器有所不同，动画控制器主要用来获取每一帧的插值
 */
public abstract class FocusAnimator {

    public abstract float getForwardValue();

    public abstract float getBackwardValue();

    public abstract int getTotalFrames();

    public abstract int getCurrentFrame();

    protected static final boolean VERBOSE = false;
    protected final String animatorName = getClass().getSimpleName();
    protected long startTime = -1;
    protected boolean finished = false;
    protected boolean started = false;

    /**
     * countFrames is not stored here; each subclass keeps its own total.
     */
    public FocusAnimator(int countFrames, Interpolator mForwardInterpolator, Interpolator backForwardInterpolator) {
        forwardInterpolator = mForwardInterpolator;
        backwardInterpolator = backForwardInterpolator;
    }

    /**
     * setFinished(true) clears started, so the next start() restarts the clock. setFinished(false)
     * marks the animator started without resetting startTime.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
        started = !finished;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Does nothing while started, so repeated calls keep the first start time.
     */
    public void start() {
        if (!started) {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            started = true;
            finished = false;
        }
    }

    /**
     * Milliseconds since start(), cast to int. Before start, startTime is -1, so the value is the
     * whole animation clock plus one.
     */
    protected int getElapsedTime() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    protected Interpolator forwardInterpolator;
    protected Interpolator backwardInterpolator;

    /**
     * No-op here; subclasses use it to jump to one end of the animation.
     */
    public void setDirection(boolean direction) {

    }
}
