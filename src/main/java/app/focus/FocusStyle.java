/*
 * Defaults for the focus animation: 1.1 scale, alpha from 0 to 1, 12 frames, a 200 duration, zero
 * pivot offsets and two cubic Bézier interpolators. FocusDrawManager uses these whenever an item's
 * FocusParams leaves an interpolator null or a count negative. It reads frameCount for frame
 * animation and duration for time animation. Each constructor overrides one subset, and every
 * other field keeps its initializer.
 */
package app.focus;

import android.view.animation.Interpolator;

import app.ui.anim.CubicBezierInterpolator;

/**
 * focus动画样式
 * 单个Item的focus动画样式，不同的item使用不同的样式表示不同的焦点动画
 */
public class FocusStyle {

    /**
     * scale属性
     */
    private float scaleX = 1.1f;
    /**
     * Focused items grow to 110% on both axes by default.
     */
    private float scaleY = 1.1f;

    /**
     * startAlpha属性
     */
    private float startAlpha = 0;//起始alpha

    /**
     * alpha属性
     */
    private float alpha = 1.0f;

    /**
     * Becomes FrameFocusAnimator's totalFrames, so the animation advances 1/12 per draw call by
     * default.
     */
    private int frameCount = 12;//也用作帧动画的默认帧数

    /**
     * TimeFocusAnimator compares this against elapsed AnimationUtils milliseconds, so 200 means
     * 200 ms.
     */
    private int duration = 200;//动画时间

    /**
     * pivot偏移
     */
    private float pivotX = 0;
    private float pivotY = 0;

    /**
     * focus动画的进入和退出插值器样式
     */
    private Interpolator enterInterpolator = new CubicBezierInterpolator(0.48f, 0.46f, 0.59f, 1.0f);
    /**
     * Same curves as the FocusParams defaults.
     */
    private Interpolator exitInterpolator = new CubicBezierInterpolator(0.53f, 0.33f, 0.35f, 0.97f);

    /**
     * Keeps every field initializer value.
     */
    public FocusStyle() {
    }

    public void setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public Interpolator getEnterInterpolator() {
        return enterInterpolator;
    }

    public void setScaleX(float mScaleX) {
        this.scaleX = mScaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setExitInterpolator(Interpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }

    public void setEnterInterpolator(Interpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public float getStartAlpha() {
        return startAlpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public int getDuration() {
        return duration;
    }

    public Interpolator getExitInterpolator() {
        return exitInterpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    /**
     * Keeps the default pivot offsets and interpolators.
     */
    public FocusStyle(int frameCount, int duration, float scaleX, float scaleY, float startAlpha, float alpha) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.frameCount = frameCount;
        this.duration = duration;
    }

    /**
     * Interpolators keep their default curves.
     */
    public FocusStyle(int frameCount, int duration, float scaleX, float scaleY, float startAlpha, float alpha,
                      float pivotX, float pivotY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.frameCount = frameCount;
        this.duration = duration;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Interpolators are stored as given, including null; pivot offsets stay 0.
     */
    public FocusStyle(int frameCount, int duration, float scaleX, float scaleY, float startAlpha, float alpha,
                      Interpolator enterInterpolator, Interpolator exitInterpolator) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.exitInterpolator = exitInterpolator;
        this.enterInterpolator = enterInterpolator;
        this.frameCount = frameCount;
        this.duration = duration;
    }

    /**
     * The only constructor that sets every field; null interpolators are stored as given.
     */
    public FocusStyle(int frameCount, int duration, float scaleX, float scaleY, float startAlpha, float alpha,
                      float pivotX, float pivotY, Interpolator enterInterpolator, Interpolator exitInterpolator) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.exitInterpolator = exitInterpolator;
        this.enterInterpolator = enterInterpolator;
        this.frameCount = frameCount;
        this.duration = duration;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
