/*
 * Chooses a scale or fade focus drawer from a packed mode word and feeds it FocusDrawItems whose
 * animators are built from the item's FocusParams, falling back to the shared FocusStyle. drawMode
 * keeps the draw mode in bits 0-3 and the animation mode in bits 4-7. A caller constructs it,
 * optionally adjusts modes, style or drawable, calls addFocusItem on each focus change, and then
 * calls drawWithAnimation or drawWithoutAnimation on each draw pass. The before and after frame
 * counters hold back the focus-out and focus-in drawing for a number of passes.
 */
package app.focus;

import android.graphics.Canvas;
import android.view.animation.Interpolator;

import app.focus.animation.FocusAnimator;
import app.focus.animation.FrameFocusAnimator;
import app.focus.animation.TimeFocusAnimator;
import focus.drawer.BaseFocusDrawer;
import focus.drawer.FadeFocusDrawer;
import focus.drawer.ScaleFocusDrawer;
import app.log.LogRegistry;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * focus绘制管理器
 * 负责管理FocusDrawItem的绘制，管理当前的Style和使用的FocusDrawable
 */
public class FocusDrawManager {
    /**
     * 日志记录类型
     */
    final public String tag = FocusDrawManager.class.getSimpleName();
    public static final boolean ENABLE_DEBUG = false;

    /**
     * 绘制模式
     */
    public static final int DRAW_MODE_NONE = 0;
    public static final int DRAW_MODE_ITEM = 0x1;
    /**
     * Same bit as DRAW_MODE_ITEM, so either name selects the scale drawer.
     */
    public static final int DRAW_MODE_ITEM_FOCUS = DRAW_MODE_ITEM;
    public static final int DRAW_MODE_PARENT = 0x2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawModeDef {
    }

    /**
     * 动画模式
     * 1. 帧动画
     * 2. 时间动画
     */
    private static final int DRAW_MODE_MASK = 0x0000000f;
    /**
     * Animation bits sit in bits 4-7 so they share one int with the draw bits without overlapping.
     */
    public static final int ANIMATION_MODE_FRAME = 0x10;
    public static final int ANIMATION_MODE_TIME = 0x20;
    private static final int ANIMATION_MODE_MASK = 0x000000f0;

    /**
     * focus绘制时跳过的帧数
     */
    private int afterFrames = 0;
    /**
     * beforeFrames holds back drawFocusOut and afterFrames holds back drawFocusIn;
     * drawWithAnimation lowers each by one per call until it reaches 0.
     */
    private int beforeFrames = 0;
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationModeDef {
    }

    /**
     * 绘制item实现
     */
    public BaseFocusDrawer drawer;
    public FocusStyle style;
    /**
     * 绘制父容器实现
     */
    public FocusManagerLayout focusLayout;


    /**
     * 统一的drawable
     */
    public FocusDrawable focusDrawable;

    /**
     * 初始化drawManager
     *
     * @param focusLayout
     * @param style
     */
    public FocusDrawManager(FocusManagerLayout focusLayout, FocusStyle style) {
        this.style = style;
        this.focusLayout = focusLayout;
        // Field initializers run before this body, so drawMode already holds its default and
        // createDrawer picks ScaleFocusDrawer.
        createDrawer();
    }

    /**
     * When both bits are set, the ITEM bit takes precedence over PARENT. Unlike updateDrawer, this
     * falls back to a scale drawer when neither bit is set, and it does not pass focusDrawable to
     * the new drawer.
     */
    private void createDrawer() {
        if ((drawMode & DRAW_MODE_ITEM) != 0) {
            drawer = new ScaleFocusDrawer(focusLayout, style);
        } else if ((drawMode & DRAW_MODE_PARENT) != 0) {
            drawer = new FadeFocusDrawer(focusLayout, style);
        } else {
            drawer = new ScaleFocusDrawer(focusLayout, style);
        }
    }

    /**
     * The default is 0x21: draw with the item drawer and animate by time.
     */
    private int drawMode = DRAW_MODE_ITEM | ANIMATION_MODE_TIME;

    /**
     * 设置drawmode
     *
     * @param mode
     */
    public void setModes(int mode) {
        int draw, animation;
        // Each nibble is replaced only when the argument sets it. Example: drawMode 0x21 and mode
        // ANIMATION_MODE_FRAME (0x10) leave the draw nibble at 1 and give 0x11.
        draw = (mode & DRAW_MODE_MASK);
        if (draw != 0) {
            drawMode = drawMode & ~DRAW_MODE_MASK;
            drawMode = drawMode | draw;
        }
        animation = mode & ANIMATION_MODE_MASK;
        if (animation != 0) {
            drawMode = drawMode & ~ANIMATION_MODE_MASK;
            drawMode = drawMode | animation;
        }
        // This can throw if the new draw nibble has neither the ITEM nor the PARENT bit, e.g.
        // setModes(0x4).
        updateDrawer();
    }

    public void setAfterFrames(int frames) {
        this.afterFrames = frames;
    }

    public void orDrawMode(int drawMode) {
        // Returns if any requested bit is already set. Otherwise it ORs the bits in without
        // rebuilding the drawer, so a draw-mode change only applies at the next updateDrawer.
        // OR-ing 0x10 into 0x21 gives 0x31, and then the frame animation wins in addFocusItem.
        if ((this.drawMode & drawMode) != 0)
            return;
        this.drawMode = this.drawMode | drawMode;
    }

    public void setBeforeFrames(int frames) {
        this.beforeFrames = frames;
    }

    private boolean hasPendingFrames() {
        // Both counters must be positive; this is the same test drawWithAnimation uses before
        // invalidating.
        return this.beforeFrames > 0 && this.afterFrames > 0;
    }

    /**
     * 设置绘制风格
     *
     * @param style
     */
    public void setStyle(FocusStyle style) {

        // The drawer is updated before the new style is stored, so a replacement drawer is built
        // with the old style and then receives the new one through setAnimationSetter.
        updateDrawer();
        this.style = style;
        this.drawer.setAnimationSetter(this.style);
    }

    private void updateDrawer() {
        // The current drawer is kept when its type already matches. The ITEM bit takes precedence
        // over PARENT.
        if ((drawMode & DRAW_MODE_ITEM) != 0) {
            if (!(drawer instanceof ScaleFocusDrawer))
                drawer = new ScaleFocusDrawer(focusLayout, style);
        } else if ((drawMode & DRAW_MODE_PARENT) != 0) {
            if (!(drawer instanceof FadeFocusDrawer))
                drawer = new FadeFocusDrawer(focusLayout, style);
        } else
            throw new IllegalArgumentException("can not support Draw Mode, now only support DRAW_MODE_ITEM and" +
                    "DRAW_MODE_PARENT");
        // Reapplies the stored drawable so that a freshly created drawer does not lose it.
        if (null != focusDrawable)
            drawer.setFocusDrawable(focusDrawable);
    }


    /**
     * 设置绘制drawable
     *
     * @param drawable
     */
    public void setFocusDrawable(FocusDrawable drawable) {
        // updateDrawer runs first and may replace the drawer or throw; the drawable, including
        // null, is then stored and handed on.
        updateDrawer();
        this.focusDrawable = drawable;
        drawer.setFocusDrawable(drawable);
    }

    public FocusDrawManager(FocusManagerLayout focusLayout, FocusStyle style, FocusDrawable drawable) {
        this.style = style;
        // The drawable is only stored here; createDrawer does not forward it, so it reaches the
        // drawer on the next updateDrawer.
        focusDrawable = drawable;
        this.focusLayout = focusLayout;
        createDrawer();
    }

    public void addDrawMode(int mode) {
        // Has the same overlap guard as orDrawMode, but it also rebuilds the drawer.
        if ((drawMode & mode) != 0)
            return;
        drawMode = (drawMode | mode);
        updateDrawer();
    }

    /**
     * Each value comes from the item's FocusParams unless that value is null (interpolators) or
     * negative (frames, duration), in which case the style's value is used. Example: params
     * frameCount -1 with style frameCount 12 gives 12 frames, while a frameCount of 0 stays 0.
     * Exit is passed as the animator's forward interpolator and enter as its backward one.
     */
    private FocusAnimator createAnimator(FocusItem item) {
        Interpolator exitInterpolator = null;
        Interpolator enterInterpolator = null;
        int frames = -1;
        int duration = -1;
        FocusParams params = item.getFocusParams();
        if (params != null) {
            exitInterpolator = params.getExitInterpolator();
            enterInterpolator = params.getEnterInterpolator();
            frames = params.getFrameCount();
            duration = params.getDuration();
        }

        if (null == exitInterpolator)
            exitInterpolator = style.getExitInterpolator();
        if (null == enterInterpolator)
            enterInterpolator = style.getEnterInterpolator();
        if (frames < 0)
            frames = style.getFrameCount();
        if(duration < 0)
            duration = style.getDuration();

        // The FRAME bit is tested before TIME; with neither set, the frame animator is the
        // default.
        if ((drawMode & ANIMATION_MODE_FRAME) != 0) {
            return new FrameFocusAnimator(frames, exitInterpolator, enterInterpolator);
        } else if ((drawMode & ANIMATION_MODE_TIME) != 0) {
            return new TimeFocusAnimator(duration, exitInterpolator, enterInterpolator);
        } else {
            return new FrameFocusAnimator(frames, exitInterpolator, enterInterpolator);
        }
    }

    public void addFocusItem(FocusItem item) {
        // An existing FocusDrawItem for this item is taken back from the drawer and reused, which
        // keeps its animator state. A new one is built only when none exists and item is non-null.
        // A null item with no match passes null to setFocusItem.
        FocusDrawItem focusItem = drawer.removeItemForView(item);
        if (focusItem == null && item != null) {
            Interpolator exitInterpolator = null;
            Interpolator enterInterpolator = null;
            int frames = -1;
            int duration = -1;
            FocusParams params = item.getFocusParams();
            if (params != null) {
                exitInterpolator = params.getExitInterpolator();
                enterInterpolator = params.getEnterInterpolator();
                frames = params.getFrameCount();
                duration = params.getDuration();
            }

            // Applies the same fallback rules as createAnimator, written out inline.
            if (null == exitInterpolator)
                exitInterpolator = style.getExitInterpolator();
            if (null == enterInterpolator)
                enterInterpolator = style.getEnterInterpolator();
            if (frames < 0)
                frames = style.getFrameCount();
            if(duration < 0)
                duration = style.getDuration();
            FocusAnimator animator;
            if ((drawMode & ANIMATION_MODE_FRAME) != 0) {
                animator = new FrameFocusAnimator(frames, exitInterpolator, enterInterpolator);
            } else if ((drawMode & ANIMATION_MODE_TIME) != 0) {
                animator = new TimeFocusAnimator(duration, exitInterpolator, enterInterpolator);
            } else {
                animator = new FrameFocusAnimator(frames, exitInterpolator, enterInterpolator);
            }
            focusItem = new FocusDrawItem(item, animator);
            focusItem.setVisible(true);
        }
        drawer.setFocusItem(focusItem);


    }

    public void drawWithoutAnimation(Canvas canvas) {
        LogRegistry.getLogger().debug("FocusDrawManager", "drawWithoutAnimation");
        // Turns animation off for exactly one out-then-in pass and turns it back on afterwards;
        // the frame counters are not touched.
        drawer.setUseFocusAnim(false);
        drawer.drawFocusOut(canvas);
        drawer.drawFocusIn(canvas);
        drawer.setUseFocusAnim(true);
    }

    /**
     * 带动画绘制，跳过剩余的等待帧
     *
     * @param canvas
     */
    public void drawWithAnimation(Canvas canvas) {
        // Each call either uses up one pending frame or draws, independently for the out and in
        // phases.
        if (beforeFrames > 0) {
            beforeFrames--;
        } else
            drawer.drawFocusOut(canvas);
        if (afterFrames > 0) {
            afterFrames--;
        } else
            drawer.drawFocusIn(canvas);

        //两者都还有等待帧时继续刷新
        if (beforeFrames > 0 && afterFrames > 0)
            focusLayout.invalidate();
    }
}
