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
     * These defaults apply wherever an item's FocusParams leave a value unset.
     */
    private float scaleY = 1.1f;

    /**
     * translation属性
     */
    private float translationX = 0;//水平偏移

    /**
     * elevation属性
     */
    private float elevation = 1.0f;

    /**
     * FocusDrawManager uses this as the frame count when an item's params give a negative
     * frameCount.
     */
    private int cornerRadius = 12;//也用作帧动画的默认帧数

    /**
     * In milliseconds. Used when the params duration is negative; TimeFocusAnimator divides by it.
     */
    private int duration = 200;//动画时间

    /**
     * 阴影平移
     */
    private float shadowX = 0;
    private float shadowY = 0;

    /**
     * focus动画的进入和退出插值器样式
     */
    private Interpolator enterInterpolator = new CubicBezierInterpolator(0.48f, 0.46f, 0.59f, 1.0f);
    /**
     * Each style builds its own curve instances. FocusDrawManager falls back to these only when
     * FocusParams returns a null interpolator.
     */
    private Interpolator exitInterpolator = new CubicBezierInterpolator(0.53f, 0.33f, 0.35f, 0.97f);

    /**
     * Keeps every default listed above.
     */
    public FocusStyle() {
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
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

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getElevation() {
        return elevation;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setExitInterpolator(Interpolator exitInterpolator) {
        this.exitInterpolator = exitInterpolator;
    }

    public void setEnterInterpolator(Interpolator enterInterpolator) {
        this.enterInterpolator = enterInterpolator;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public float getTranslationX() {
        return translationX;
    }

    public float getShadowX() {
        return shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public int getDuration() {
        return duration;
    }

    public Interpolator getExitInterpolator() {
        return exitInterpolator;
    }

    /**
     * Must be positive when ANIMATION_MODE_TIME is in use.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    /**
     * Keeps the default shadow offsets and interpolators.
     */
    public FocusStyle(int cornerRadius, int duration, float scaleX, float scaleY, float translationX, float elevation) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.elevation = elevation;
        this.cornerRadius = cornerRadius;
        this.duration = duration;
    }

    /**
     * Keeps the default interpolators.
     */
    public FocusStyle(int cornerRadius, int duration, float scaleX, float scaleY, float translationX, float elevation,
                      float shadowX, float shadowY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.elevation = elevation;
        this.cornerRadius = cornerRadius;
        this.duration = duration;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
    }

    /**
     * Interpolators are stored as given, including null; shadow offsets stay 0.
     */
    public FocusStyle(int cornerRadius, int duration, float scaleX, float scaleY, float translationX, float elevation,
                      Interpolator enterInterpolator, Interpolator exitInterpolator) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.elevation = elevation;
        this.exitInterpolator = exitInterpolator;
        this.enterInterpolator = enterInterpolator;
        this.cornerRadius = cornerRadius;
        this.duration = duration;
    }

    public FocusStyle(int cornerRadius, int duration, float scaleX, float scaleY, float translationX, float elevation,
                      float shadowX, float shadowY, Interpolator enterInterpolator, Interpolator exitInterpolator) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.elevation = elevation;
        this.exitInterpolator = exitInterpolator;
        this.enterInterpolator = enterInterpolator;
        this.cornerRadius = cornerRadius;
        this.duration = duration;
        this.shadowX = shadowX;
        this.shadowY = shadowY;
    }
}
