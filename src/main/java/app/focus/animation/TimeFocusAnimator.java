/*
 * duration doubles as totalFrames in milliseconds, and progress is elapsed time × frameInterval.
 * Each direction stores how far it got, so a reversal starts from the complement of the other
 * direction's progress. getCurrentFrame turns the clock into a position along the run, and
 * setDirection backdates the clock so the next value call reports completion.
 */
package app.focus.animation;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 时间动画控制器
 * <p>
 * 按照开始后经过的时间计算每一帧的插值，
 * 反向时根据上一方向记录的已运行时间继续计算。
 */
public class TimeFocusAnimator extends FocusAnimator {


    private int totalFrames = -1;
    private float frameInterval;

    public TimeFocusAnimator(int duration, Interpolator forwardInterpolator, Interpolator backwardInterpolator) {
        super(duration, forwardInterpolator, backwardInterpolator);
        totalFrames = duration;//totalFrames as duration here
        // Progress per millisecond: a 200 ms duration gives 0.005.
        frameInterval = 1.f / totalFrames;
    }


    @Override
    public void setFinished(boolean finished) {
        super.setFinished(finished);
        frameCounter = 0;
    }

    private int forwardElapsed = 0;
    private int backwardElapsed = 0;
    private boolean forwardDirection = true;
    int frameCounter = 0;

    @Override
    public float getForwardValue() {
        forwardDirection = true;

        int currentTimeFrame = getElapsedTime();
        if (backwardElapsed > 0) {
            // Resumes from where a backward run stopped. Example: total 200 and backwardElapsed
            // 150 give an offset of 50, so at 30 ms progress is 80 × 0.005 = 0.4.
            currentTimeFrame += (totalFrames - backwardElapsed);
        }
        if (currentTimeFrame < totalFrames) {
            float value = currentTimeFrame * frameInterval;//时间的插值
            forwardElapsed = currentTimeFrame;
            return forwardInterpolator.getInterpolation(value);
        } else {
            finished = true;
            forwardElapsed = totalFrames;
            return 1;
        }
    }

    @Override
    public float getBackwardValue() {
        forwardDirection = false;

        int currentTimeFrame_back = getElapsedTime();

        // The offset is always added. With forwardElapsed 0 the offset is the full 200, so the
        // first backward call finishes and returns 1. With forwardElapsed 200 the offset is 0 and
        // a full backward run plays.
        currentTimeFrame_back += this.totalFrames - forwardElapsed;

        if (currentTimeFrame_back < totalFrames) {
            float value_back = (currentTimeFrame_back) * frameInterval;
            backwardElapsed = currentTimeFrame_back;
            return backwardInterpolator.getInterpolation(value_back);
        } else {
            finished = true;
            backwardElapsed = totalFrames;
            return 1;
        }

    }

    @Override
    public int getTotalFrames() {
        return totalFrames;
    }

    @Override
    public int getCurrentFrame() {
        int currentTimeFrame = getElapsedTime();//获取时间
        // Going backward after a forward run counts down from the forward position. Example:
        // forwardElapsed 200 and 50 ms elapsed give frame 150, with a floor of 0.
        if (forwardElapsed > 0 && !forwardDirection) {
            if (currentTimeFrame > forwardElapsed) {
                return 0;
            } else {
                return forwardElapsed - currentTimeFrame;
            }
        }
        // Going forward after a backward run counts up from total - backwardElapsed. Example:
        // total 200, backwardElapsed 150 and 30 ms elapsed give frame 80, capped at totalFrames.
        if (backwardElapsed > 0 && forwardDirection) {
            if (currentTimeFrame > backwardElapsed) {
                return totalFrames;
            } else {
                return totalFrames + currentTimeFrame - backwardElapsed;
            }
        }
        if (currentTimeFrame > totalFrames) {
            return totalFrames;
        }
        return currentTimeFrame;
    }


    @Override
    public void setDirection(boolean forward) {
        this.forwardDirection = forward;
        // startTime is backdated by total + 1 ms, so the elapsed time already exceeds the
        // duration. The next value call in either direction then returns 1 unless start() resets
        // the clock.
        startTime = AnimationUtils.currentAnimationTimeMillis() - totalFrames - 1;
        if (forward) {
            forwardElapsed = totalFrames;
        } else {
            backwardElapsed = totalFrames;
        }
    }
}
