/*
 * Implements a focusable TV navigation tab that can paint its own coloured bar along one edge
 * (naviPath), in addition to the focus frame drawn by its FocusFrameLayout base. On a focus
 * change, shouldDrawFocus uses the focus direction and the last key code to decide whether to
 * animate. If it does, the base frame's alpha is set to 0 and drawing is set, so onDraw paints the
 * bar. The fade-in and fade-out frame callbacks set drawLength from the frame index, and onDraw
 * turns that length into bounds and a colour blended from normalBgColor to focusBgColor. Status
 * changes go through changeViewForStatus, which subclasses extend to restyle tabView.
 */
package com.lib.view.widget.navi;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.daldadex.listener.RowItemListener;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;

public class NaviTabLayout<E extends View> extends FocusFrameLayout implements INaviItemView {

    protected INaviItemInfo itemInfo;
    protected E tabView;
    protected int position;
    protected boolean focused;

    /**
     * Status codes stored in status by changeViewForStatus; SELECTED marks the view selected and
     * RESET clears that.
     */
    public final static int STATUS_NORMAL = 0;
    public final static int STATUS_FOCUSED = 1;
    public final static int STATUS_SELECTED = 2;
    public final static int STATUS_RESET = 3;
    protected int status;

    /**
     * Overwritten on every drawing frame rather than allocated per draw.
     */
    private Rect drawRect = new Rect();
    /**
     * Current bar length along the path axis, in pixels, set by the fade frames or
     * setSelectStatus.
     */
    private int drawLength;
    /**
     * Minimum bar length, 10 dp by default, which the bar has at frame 0.
     */
    private int navigateTabLength = DimenUtil.dp(10);
    /**
     * Key code from the most recent dispatchKeyEvent; a lost-focus decision reads it to see
     * whether the opposite D-pad key was pressed.
     */
    protected int keyCode;

    /**
     * Anchor edge of the bar: LEFT grows rightward from the left edge, RIGHT grows leftward from
     * the right edge, BOTTOM grows upward and TOP grows downward.
     */
    protected static final int PATH_LEFT = 0;
    protected static final int PATH_RIGHT = 1;
    protected static final int PATH_BOTTOM = 2;
    protected static final int PATH_TOP = 3;

    private FocusDrawable focusDrawable;
    private int naviPath = PATH_LEFT;
    /**
     * focusAnimate holds the last focus-change decision. drawing means onDraw paints the custom
     * bar instead of relying on the base frame.
     */
    protected boolean focusAnimate;
    protected boolean drawing = false;

    protected int focusBgColor = Color.parseColor("#0061E9");
    protected int normalBgColor = Color.parseColor("#FFFFFF");
    protected int normalTextColor = Color.WHITE;
    protected int focusTextColor = Color.WHITE;
    protected ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * A decelerate factor of 5 pushes the colour close to focusBgColor early in the bar's growth.
     */
    protected Interpolator fadeInterpolator = new DecelerateInterpolator(5f);
    /**
     * Text alpha of a tab at rest, applied by subclasses.
     */
    protected float defaultAlpha = 0.6f;
    private INaviTabCalcDrawer calcDrawer;

    /**
     * Every constructor ends by calling init.
     */
    public NaviTabLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * With no calcDrawer on PATH_LEFT, gaining focus animates only for FOCUS_LEFT, and losing
     * focus animates for FOCUS_RIGHT or when the last key was DPAD_RIGHT. Every other path,
     * including TOP and BOTTOM, uses the left/right-mirrored values. A calcDrawer, when set,
     * replaces this rule entirely.
     */
    private boolean shouldDrawFocus(boolean gainFocus, int direction, int naviPath) {
        if (calcDrawer != null) {
            return calcDrawer.calcDrawStatus(gainFocus, direction, naviPath, keyCode, position);
        } else {
            int pressedKey = naviPath == PATH_LEFT ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            int focusedKey = naviPath == PATH_LEFT ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
            int dramKey = naviPath == PATH_LEFT ? View.FOCUS_RIGHT : View.FOCUS_LEFT;
            return (gainFocus && direction == focusedKey)
                    || (!gainFocus && ((direction == dramKey) || (keyCode == pressedKey)));
        }
    }

    private void updateFocusFrame() {
        if (focusAnimate) {
            focusParams.setFocusDrawable(focusDrawable);
            focusParams.setAlpha(0f);
            drawing = true;
        } else {
            focusParams.setFocusDrawable(focusDrawable);
            focusParams.setAlpha(1f);
            drawing = false;
        }
    }

    private void drawFocusFrame(Canvas canvas) {
        Rect itemRect = getItemRect();
        int focusFrameLeft = naviPath == PATH_RIGHT ? itemRect.width() - drawLength : itemRect.left;
        int focusFrameRight = naviPath == PATH_LEFT ? drawLength : itemRect.right;
        int focusFrameTop = naviPath == PATH_BOTTOM ? itemRect.height() - drawLength : itemRect.top;
        int focusFrameBottom = naviPath == PATH_TOP ? drawLength : itemRect.bottom;
        Rect paddingRect = getPaddingRect();
        drawRect.left = focusFrameLeft - paddingRect.left;
        drawRect.top = focusFrameTop - paddingRect.top;
        drawRect.right = focusFrameRight + paddingRect.right;
        drawRect.bottom = focusFrameBottom + paddingRect.bottom;

        if (normalBgColor != focusBgColor) {
            float floatProgress;
            if (naviPath == PATH_LEFT || naviPath == PATH_RIGHT) {
                floatProgress = (float) (drawRect.width()
                        - navigateTabLength) / (float) (itemRect.width() - navigateTabLength);
            } else {
                floatProgress = (float) (drawRect.height()
                        - navigateTabLength) / (float) (itemRect.height() - navigateTabLength);
            }
            float progress = fadeInterpolator.getInterpolation(floatProgress);
            int colorProgress = (int) argbEvaluator.evaluate(progress, normalBgColor, focusBgColor);
            ((ColorDrawable) focusDrawable.drawable).setColor(colorProgress);
        }
        focusDrawable.setBounds(drawRect);
        focusDrawable.draw(canvas);
    }

    private void setDrawNaviTabLength(int length) {
        drawLength = length;
    }

    /**
     * status is stored first so overrides that call super see it. Each case schedules a redraw
     * with postInvalidate, which may also be called off the UI thread.
     */
    protected void changeViewForStatus(int status) {
        this.status = status;
        switch (status) {
            case STATUS_NORMAL:
                postInvalidate();
                break;
            case STATUS_FOCUSED:
                postInvalidate();
                break;
            case STATUS_SELECTED:
                setSelected(true);
                postInvalidate();
                break;
            case STATUS_RESET:
                setSelected(false);
                postInvalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key is recorded before dispatch, so a focus change caused by this event already sees
        // its key.
        keyCode = KeyUtils.getKeyCode(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public INaviItemInfo getItemInfo() {
        return itemInfo;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public E getTabView() {
        return tabView;
    }

    /**
     * This runs inside the superclass constructor, before any subclass field initialisers, so
     * overrides must not depend on their own initialised fields.
     */
    protected void init(Context context) {
        setDrawFocusAboveContent(false);
        setClipChildren(false);
        // onDraw casts focusDrawable.drawable to ColorDrawable and recolours it in place, so it
        // must stay a ColorDrawable.
        focusDrawable = new FocusDrawable(new ColorDrawable(focusBgColor));
        focusParams = new FocusParams(1f, 1f, 0f, 1f, 15, 250);
        focusParams.setFocusDrawable(focusDrawable);
        setFocusPadding(0, DimenUtil.dp(-8), 0, DimenUtil.dp(-8));
        setFocusable(true);
        // Fixed 270×96 dp size for placement inside a FocusRecyclerView.
        setLayoutParams(new FocusRecyclerView.LayoutParams(DimenUtil.dp(270), DimenUtil.dp(96)));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bar is painted before super.onDraw, so the base class draws over it. When not
        // drawing, the drawable is reset to focusBgColor so the base focus frame shows the plain
        // focus colour.
        if (drawing) {
            Rect itemRect = getItemRect();
            // Example: PATH_LEFT, an item 270 px wide at left 0, and drawLength 100 give a bar
            // from x 0 to 100 over the full item height, then padded by the padding rect on each
            // side.
            int focusFrameLeft = naviPath == PATH_RIGHT ? itemRect.width() - drawLength : itemRect.left;
            int focusFrameRight = naviPath == PATH_LEFT ? drawLength : itemRect.right;
            int focusFrameTop = naviPath == PATH_BOTTOM ? itemRect.height() - drawLength : itemRect.top;
            int focusFrameBottom = naviPath == PATH_TOP ? drawLength : itemRect.bottom;
            Rect paddingRect = getPaddingRect();
            drawRect.left = focusFrameLeft - paddingRect.left;
            drawRect.top = focusFrameTop - paddingRect.top;
            drawRect.right = focusFrameRight + paddingRect.right;
            drawRect.bottom = focusFrameBottom + paddingRect.bottom;

            // Blending is skipped when both colours are equal, leaving the drawable's current
            // colour.
            if (normalBgColor != focusBgColor) {
                float floatProgress;
                if (naviPath == PATH_LEFT || naviPath == PATH_RIGHT) {
                    // Measures how far the bar has grown past the minimum relative to the item.
                    // For width 270, minimum 10 and drawn width 140, progress is (140 − 10) / (270
                    // − 10) = 0.5.
                    floatProgress = (float) (drawRect.width()
                            - navigateTabLength) / (float) (itemRect.width() - navigateTabLength);
                } else {
                    floatProgress = (float) (drawRect.height()
                            - navigateTabLength) / (float) (itemRect.height() - navigateTabLength);
                }
                float progress = fadeInterpolator.getInterpolation(floatProgress);
                // 0 yields normalBgColor and 1 yields focusBgColor, blended channel by channel.
                int colorProgress = (int) argbEvaluator.evaluate(progress, normalBgColor, focusBgColor);
                ((ColorDrawable) focusDrawable.drawable).setColor(colorProgress);
            }
            focusDrawable.setBounds(drawRect);
            focusDrawable.draw(canvas);
        } else {
            ((ColorDrawable) focusDrawable.drawable).setColor(focusBgColor);
        }
        super.onDraw(canvas);
    }

    @Override
    public void onDrawFadeInAnimation(int animationIndex, int animationCount) {
        super.onDrawFadeInAnimation(animationIndex, animationCount);
        if (drawing) {
            // Horizontal paths span the full width, and vertical paths span the height minus the
            // minimum. Example: width 270, minimum 10, frame 5 of 10 gives 10 + 135 = 145.
            int allTabLength = naviPath == PATH_LEFT || naviPath == PATH_RIGHT ? getWidth() : getHeight() - navigateTabLength;
            int progress = (int) (allTabLength * ((float) animationIndex / (float) animationCount));
            setDrawNaviTabLength(navigateTabLength + progress);
        }
    }

    @Override
    public void onDrawFadeOutAnimation(int animationIndex, int animationCount) {
        // Same mapping as fade-in; whether the bar shrinks depends only on the order in which
        // indices arrive.
        super.onDrawFadeOutAnimation(animationIndex, animationCount);
        if (drawing) {
            int allTabLength = naviPath == PATH_LEFT || naviPath == PATH_RIGHT ? getWidth() : getHeight() - navigateTabLength;
            int progress = (int) (allTabLength * ((float) animationIndex / (float) animationCount));
            setDrawNaviTabLength(navigateTabLength + progress);
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        focused = gainFocus;
        focusAnimate = shouldDrawFocus(gainFocus, direction, naviPath);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When animating, the base frame is made fully transparent so only the growing bar shows.
        // Otherwise the base frame is opaque and onDraw stops painting the bar.
        if (focusAnimate) {
            focusParams.setFocusDrawable(focusDrawable);
            focusParams.setAlpha(0f);
            drawing = true;
        } else {
            focusParams.setFocusDrawable(focusDrawable);
            focusParams.setAlpha(1f);
            drawing = false;
        }
        changeViewForStatus(gainFocus ? STATUS_FOCUSED : STATUS_NORMAL);
    }

    @Override
    public void resetStatus() {
        // drawing is cleared before the status change, so subclasses restyle for a tab with no
        // bar.
        drawing = false;
        changeViewForStatus(STATUS_RESET);
    }

    public void setCalcDrawer(INaviTabCalcDrawer calcDrawer) {
        this.calcDrawer = calcDrawer;
    }

    /**
     * Only stores the colours. Background colours take effect on the next draw, and text colours
     * on the next status change or setData.
     */
    public void setColor(int normalTextColor, int focusTextColor, int normalBgColor, int focusBgColor) {
        this.normalTextColor = normalTextColor;
        this.normalBgColor = normalBgColor;
        this.focusBgColor = focusBgColor;
        this.focusTextColor = focusTextColor;
    }

    /**
     * Uses one text colour for both normal and focused states.
     */
    public void setColor(int normalTextColor, int normalBgColor, int focusBgColor) {
        this.normalTextColor = normalTextColor;
        this.normalBgColor = normalBgColor;
        this.focusBgColor = focusBgColor;
        this.focusTextColor = normalTextColor;
    }

    /**
     * One listener object receives clicks, focus changes and key events.
     */
    @Override
    public void setContentListener(RowItemListener listener) {
        setOnClickListener(listener);
        setOnFocusChangeListener(listener);
        setOnKeyListener(listener);
    }

    @Override
    public void setData(INaviItemInfo itemInfo, int position) {
        this.position = position;
        this.itemInfo = itemInfo;
    }

    public void setDefaultAlpha(float defaultAlpha) {
        this.defaultAlpha = defaultAlpha;
    }

    public void setNaviPath(int naviPath) {
        this.naviPath = naviPath;
    }

    public void setNavigateTabLength(int navigateTabLength) {
        this.navigateTabLength = navigateTabLength;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Does nothing here; the text tab overrides it.
     */
    public void setTabText(String text) {

    }

    @Override
    public void setSelectStatus() {
        // Repeat calls while already selected return early, keeping the current bar length.
        if (status == STATUS_SELECTED) {
            return;
        }
        // A selected tab keeps painting its bar: full view width while focused, otherwise the
        // minimum length.
        drawing = true;
        if (hasFocus()) {
            setDrawNaviTabLength(getWidth());
        } else {
            setDrawNaviTabLength(navigateTabLength);
        }
        changeViewForStatus(STATUS_SELECTED);
    }

    public NaviTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NaviTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
