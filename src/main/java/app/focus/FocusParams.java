/*
 * Per-item overrides for the focus animation: scale, start and end alpha, interpolators, frame
 * count, duration, pivot, pivot anchor, limits and an optional drawable. FocusDrawManager reads
 * the interpolators, frame count and duration, and uses FocusStyle's value wherever an
 * interpolator is null or a count is negative. Each constructor sets one subset of fields, and
 * every other field keeps its initializer value.
 */
package app.focus;

import android.view.animation.Interpolator;

import app.ui.anim.CubicBezierInterpolator;

/**
 * focus动画参数
 * 单个Item独立的Focus动画参数
 */
public class FocusParams {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    private float scaleX = 1.f;
    private float scaleY = 1.f;
    /**
     * Defaults: fade from 0 to fully opaque 1, with no scaling (1.0).
     */
    private float startAlpha = 0;
    private float alpha = 1;
    /**
     * Non-null by default and the same curves as FocusStyle's defaults. FocusDrawManager therefore
     * falls back to the style's interpolators only if these are set to null through a setter or
     * the interpolator constructor.
     */
    private Interpolator enterInterpolator = new CubicBezierInterpolator(0.48f, 0.46f, 0.59f, 1.0f);
    private Interpolator exitInterpolator = new CubicBezierInterpolator(0.53f, 0.33f, 0.35f, 0.97f);
    /**
     * Any negative value means "use FocusStyle's frameCount as the frame count". 0 is passed
     * through unchanged.
     */
    private int frameCount = -1;
    /**
     * Follows the same rule as frameCount: a negative value means FocusStyle's duration is used,
     * and 0 is kept.
     */
    private int duration = -1;
    private float pivotX = 0;
    private float pivotY = 0;
    /**
     * Pivot offsets start at 0 and the anchor starts at 1.
     */
    private int pivotAnchor = 1;
    /**
     * 10000 equals FocusDrawItem.DEFAULT_LIMIT.
     */
    private int limitX = 10000;//无限制
    private int limitY = 10000;

    public void setStartAlpha(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    public void setEnterInterpolator(Interpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public Interpolator getEnterInterpolator() {
        return enterInterpolator;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getPivotY() {
        return pivotY;
    }

    public int getPivotAnchor() {
        return pivotAnchor;
    }

    public int getLimitX() {
        return limitX;
    }

    public int getLimitY() {
        return limitY;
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

    public Interpolator getExitInterpolator() {
        return exitInterpolator;
    }

    public void setPivotY(float pivotY) {
        this.pivotY = pivotY;
    }

    public FocusDrawable getFocusDrawable() {
        return focusDrawable;
    }

    public float getStartAlpha() {
        return startAlpha;
    }

    public float getPivotX() {
        return pivotX;
    }

    public void setFocusDrawable(FocusDrawable focusDrawable) {
        this.focusDrawable = focusDrawable;
    }

    public void setPivotX(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setLimitX(int limitX) {
        this.limitX = limitX;
    }

    public void setLimitY(int limitY) {
        this.limitY = limitY;
    }

    /**
     * Null unless it is given to a constructor or to setFocusDrawable.
     */
    private FocusDrawable focusDrawable;

    /**
     * frameCount and duration stay -1, so both timing values come from FocusStyle. Pivot stays 0
     * and there is no drawable.
     */
    public FocusParams(float scaleX, float scaleY, float startAlpha, float alpha) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
    }

    /**
     * Timing values stay -1 and are taken from the style; the drawable may be null.
     */
    public FocusParams(float scaleX, float scaleY, float startAlpha, float alpha, float pivotX, float pivotY,
                       FocusDrawable focusDrawable) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.focusDrawable = focusDrawable;
    }

    public FocusParams(float scaleX, float scaleY, float startAlpha, float alpha, FocusDrawable focusDrawable) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.focusDrawable = focusDrawable;
    }

    /**
     * Sets pivot and timing; a negative frameCount or duration still falls back to the style.
     */
    public FocusParams(float scaleX, float scaleY, float startAlpha, float alpha, float pivotX, float pivotY,
                       int frameCount, int duration) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.frameCount = frameCount;
        this.duration = duration;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public int getDuration() {
        return duration;
    }

    public void setPivotAnchor(int pivotAnchor) {
        this.pivotAnchor = pivotAnchor;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Pivot keeps its 0 defaults and the interpolators keep their default curves.
     */
    public FocusParams(float scaleX, float scaleY, float startAlpha, float alpha, int frameCount, int duration) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.frameCount = frameCount;
        this.duration = duration;
    }


    /**
     * Interpolators are stored as given; a null one makes FocusDrawManager use the style's
     * interpolator.
     */
    public FocusParams(float scaleX, float scaleY, float startAlpha, float alpha, int frameCount, int duration, Interpolator enterInterpolator,
                       Interpolator exitInterpolator) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.startAlpha = startAlpha;
        this.alpha = alpha;
        this.enterInterpolator = enterInterpolator;
        this.exitInterpolator = exitInterpolator;
        this.frameCount = frameCount;
        this.duration = duration;
    }
}
