/*
 * Focusable list row for the channel column that draws a colored sweep behind itself when focus or
 * selection changes. It tracks focus and selection as two bits in stateFlags and records the last
 * key and the focus direction; updateFocusState uses them to decide whether to animate.
 * animateFocus sets the FocusParams alpha, the sweep width and specialFocused. The base class's
 * fade-in and fade-out frame callbacks then grow the width, and onDraw paints it. Callers set the
 * colors, padding, sweep direction and divided-status rule before focus moves.
 */
package com.lib.baseView.channel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;

import com.telvino.lib.uisdk.widget.FocusFrameLayout;

public class ChannelLeftListItemView extends FocusFrameLayout {
    /**
     * Scratch bounds for the sweep, rewritten on each draw.
     */
    private Rect drawRect;
    /**
     * Holds the direction given to onFocusChanged only while updateFocusState runs, and is set to
     * -1 afterwards.
     */
    private int focusDirection;
    private FocusDrawable focusDrawable;
    /**
     * Last key code seen by dispatchKeyEvent; updateFocusState reads it both for the animation
     * choice and for divided-status selection.
     */
    private int keyCode;
    private Rect paddingRect;
    /**
     * Current sweep width in pixels. animateFocus sets it to 0 or to the full width, and the fade
     * callbacks set it to width*progress + focusOffset.
     */
    private int specialFocusOffsetX;

    /**
     * -2 and -3 equal ~1 and ~2, the masks that clear the focused bit and the selected bit.
     */
    private static final int STATE_FOCUS_LOST = -2;
    private static final int STATE_FOCUSED = 1;
    private static final int STATE_SELECTED = 2;
    private static final int STATE_SELECT_LOST = -3;

    // bit flags: STATE_FOCUSED and STATE_SELECTED
    private int stateFlags;
    private OnItemModeChangeListener modeChangeListener;
    private OnDrawAnimationListener drawAnimationListener;
    /**
     * True while a sweep runs; onDraw then uses drawSelectedBackground, which takes precedence
     * over specialFocused.
     */
    private boolean focusAnimating = false;
    /**
     * Set only when animateFocus sees the row selected without focus, so onDraw paints the static
     * strip while no sweep runs.
     */
    private boolean specialFocused = false;
    /**
     * True anchors the sweep at the left edge and grows it to the right; false anchors it at the
     * right edge.
     */
    private boolean focusAnimationForward = true;
    /**
     * With statusDivided set, leaving focus with a key whose direction equals statusDivideValue
     * marks the row selected.
     */
    private boolean statusDivided = false;
    private int statusDivideValue = -1;
    /**
     * Extra width added to every animated sweep; drawSelectedBackground uses focusColor only when
     * the width equals exactly this value.
     */
    private int focusOffset = DimenUtil.dp(10);
    protected int normalColor = Color.parseColor("#FFFFFF");
    protected int focusColor = Color.parseColor("#FFFFFF");

    public interface OnDrawAnimationListener {
        void onDrawAnimation(boolean fadeIn, int frame, int maxFrames);
    }

    public interface OnItemModeChangeListener {
        void onItemModeChanged(View view, boolean focused, boolean selected);
    }

    public ChannelLeftListItemView(Context context) {
        super(context);
        init(context);
    }

    public ChannelLeftListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public boolean hasFocusedFlag() {
        return (this.stateFlags & STATE_FOCUSED) != 0;
    }

    public boolean hasSelectedFlag() {
        return (this.stateFlags & STATE_SELECTED) != 0;
    }

    public ChannelLeftListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Recorded before dispatch, so the focus change caused by this key can see which key moved
        // it.
        this.keyCode = event.getKeyCode();
        return super.dispatchKeyEvent(event);
    }

    private void init(Context context) {
        setDrawFocusAboveContent(false);
        // The ColorDrawable inside focusDrawable is recolored on every draw.
        this.focusDrawable = new FocusDrawable(new ColorDrawable(this.normalColor));
        this.focusParams = new FocusParams(1.0f, 1.0f, 0.0f, 1.0f, 15, 200);
        this.focusParams.setFocusDrawable(this.focusDrawable);
        this.drawRect = new Rect();
        this.paddingRect = new Rect();
        setFocusable(true);
    }

    private void setSpecialFocusOffsetX(int offsetX) {
        this.specialFocusOffsetX = offsetX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.focusAnimating) {
            drawSelectedBackground(canvas);
        } else if (this.specialFocused) {
            drawFocusBackground(canvas);
        }
        ((ColorDrawable) this.focusDrawable.drawable).setColor(this.normalColor);
        super.onDraw(canvas);
    }

    /**
     * Forward, the sweep runs from the item's left edge minus the left padding to that point plus
     * specialFocusOffsetX plus the right padding. Example: item left 0, horizontal padding 10 on
     * each side and offset 150 give bounds from -10 to -10+150+10 = 150. Backward mirrors this
     * from the right edge. Vertically the sweep covers the item rect plus the top and bottom
     * padding.
     */
    private void drawSelectedBackground(Canvas canvas) {
        Rect currentRect = getItemRect();
        if (this.focusAnimationForward) {
            this.drawRect.left = currentRect.left - this.paddingRect.left;
            this.drawRect.right = this.drawRect.left + this.specialFocusOffsetX + this.paddingRect.right;
        } else {
            this.drawRect.right = currentRect.right + this.paddingRect.right;
            this.drawRect.left = (currentRect.right - this.specialFocusOffsetX) - this.paddingRect.left;
        }
        this.drawRect.top = currentRect.top - this.paddingRect.top;
        this.drawRect.bottom = currentRect.bottom + this.paddingRect.bottom;
        if (this.specialFocusOffsetX == this.focusOffset) {
            ((ColorDrawable) this.focusDrawable.drawable).setColor(this.focusColor);
        } else {
            ((ColorDrawable) this.focusDrawable.drawable).setColor(this.normalColor);
        }
        this.focusDrawable.setAlpha(255);
        this.focusDrawable.setBounds(this.drawRect);
        this.focusDrawable.draw(canvas);
    }

    /**
     * Static strip for the selected-but-unfocused state. Forward, it starts at the left edge minus
     * the left padding and is right padding + focusOffset wide. Backward, it spans only left
     * padding + right padding around the right edge.
     */
    private void drawFocusBackground(Canvas canvas) {
        Rect currentRect = getItemRect();
        if (this.focusAnimationForward) {
            this.drawRect.left = currentRect.left - this.paddingRect.left;
            this.drawRect.right = this.drawRect.left + this.paddingRect.right + this.focusOffset;
        } else {
            this.drawRect.right = currentRect.right + this.paddingRect.right;
            this.drawRect.left = currentRect.right - this.paddingRect.left;
        }
        this.drawRect.top = currentRect.top - this.paddingRect.top;
        this.drawRect.bottom = currentRect.bottom + this.paddingRect.bottom;
       ((ColorDrawable) this.focusDrawable.drawable).setColor(this.focusColor);
        this.focusDrawable.setBounds(this.drawRect);
        this.focusDrawable.setAlpha(255);
        this.focusDrawable.draw(canvas);
    }

    @Override
    public void onDrawFadeInAnimation(int frames, int maxFrames) {
        super.onDrawFadeInAnimation(frames, maxFrames);
        // Progress ratio. Example: width 300px at frame 5 of 10 gives 300*0.5 + focusOffset = 150
        // + focusOffset.
        float percent = ((float) frames) / ((float) maxFrames);
        float w = (float) getWidth();
        if (this.drawAnimationListener != null) {
            this.drawAnimationListener.onDrawAnimation(true, frames, maxFrames);
        }
        if (this.focusAnimating) {
            // The width only grows while focusAnimating; otherwise the value set by animateFocus
            // stays.
            setSpecialFocusOffsetX(((int) (w * percent)) + this.focusOffset);
        }
    }

    @Override
    public void onDrawFadeOutAnimation(int frames, int maxFrames) {
        super.onDrawFadeOutAnimation(frames, maxFrames);
        float percent = ((float) frames) / ((float) maxFrames);
        float w = (float) getWidth();
        // Selected rows do not report fade-out frames to the listener.
        if (!isSelected() && this.drawAnimationListener != null) {
            this.drawAnimationListener.onDrawAnimation(false, frames, maxFrames);
        }
        if (this.focusAnimating) {
            setSpecialFocusOffsetX(((int) (w * percent)) + this.focusOffset);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.focusDirection = direction;
        if (gainFocus) {
            // Gaining focus clears selection, so a focus change alone never leaves the row both
            // focused and selected; setSelectedStatus can still set both.
            setSelected(false);
        }
        updateFocusState(gainFocus);
        // Cleared so that later updateFocusState calls from setSelectedStatus do not reuse an old
        // direction.
        this.focusDirection = -1;
    }

    public void reset() {
        // Clears the recorded key and direction and stops any sweep or strip, but leaves
        // stateFlags alone and does not invalidate.
        this.focusDirection = -1;
        this.keyCode = -1;
        this.specialFocused = false;
        this.focusAnimating = false;
    }

    public void setFocusAnimationDirection(boolean fromLeft) {
        this.focusAnimationForward = fromLeft;
    }

    /**
     * onDraw and the background helpers cast the inner drawable to ColorDrawable, so the drawable
     * given here must wrap one.
     */
    public void setFocusDrawable(FocusDrawable drawable) {
        this.focusDrawable = drawable;
    }

    @Override
    public void setFocusPadding(int left, int top, int right, int bottom) {
        super.setFocusPadding(left, top, right, bottom);
        this.paddingRect.left = left;
        this.paddingRect.top = top;
        this.paddingRect.right = right;
        this.paddingRect.bottom = bottom;
    }

    public void setOnDrawAnimationListener(OnDrawAnimationListener listener) {
        this.drawAnimationListener = listener;
    }

    public void setOnItemModeChangeListener(OnItemModeChangeListener listener) {
        this.modeChangeListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Keeps the selected bit of stateFlags in step with the View's selected state.
        if (selected) {
            this.stateFlags |= STATE_SELECTED;
        } else {
            this.stateFlags &= STATE_SELECT_LOST;
        }
        super.setSelected(selected);
    }

    public void setSelectedStatus(boolean selected) {
        // Applies the selection and reruns updateFocusState with the current focus. It then
        // reports frame 1 of 1 when selected and 0 of 1 when not, so the listener jumps straight
        // to the end state.
        setSelected(selected);
        updateFocusState(isFocused());
        if (this.drawAnimationListener != null) {
            OnDrawAnimationListener onDrawAnimationListener = this.drawAnimationListener;
            int i = 1;
            if (!selected) {
                i = 0;
            }
            onDrawAnimationListener.onDrawAnimation(selected, i, 1);
        }
    }

    public void setStartAndEndColor(int startColor, int endColor) {
        // The names cross over: startColor becomes focusColor and endColor becomes normalColor.
        this.normalColor = endColor;
        this.focusColor = startColor;
    }

    public void setStatusDivided(boolean statusDivided, int statusDivideValue) {
        // statusDivideValue is compared with FocusLayoutUtil.keyToDirection of the last key.
        this.statusDivided = statusDivided;
        this.statusDivideValue = statusDivideValue;
    }

    private void updateFocusState(boolean gainFocus) {
        // Leaving focus in the divided direction marks the row selected, and the flag sync below
        // records it.
        if (this.statusDivided && FocusLayoutUtil.keyToDirection(this.keyCode) == this.statusDivideValue && !gainFocus) {
            setSelected(true);
        }
        if (gainFocus) {
            this.stateFlags |= STATE_FOCUSED;
        } else {
            this.stateFlags &= STATE_FOCUS_LOST;
        }
        if (isSelected()) {
            this.stateFlags |= STATE_SELECTED;
        } else {
            this.stateFlags &= STATE_SELECT_LOST;
        }
        // Only horizontal moves, or the divided key, start the sweep.
        if ((this.focusAnimationForward && View.FOCUS_LEFT == this.focusDirection) || ((!this.focusAnimationForward && View.FOCUS_RIGHT == this.focusDirection) || this.keyCode == KeyEvent.KEYCODE_DPAD_LEFT || this.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || (this.statusDivided && FocusLayoutUtil.keyToDirection(this.keyCode) == this.statusDivideValue))) {
            // Examples: a forward row that gets focus with FOCUS_LEFT animates, and so does any
            // row after a DPAD left or right key. An up or down key with no divided match leads to
            // animateFocus(false).
            animateFocus(true);
        } else {
            animateFocus(false);
        }
        if (this.modeChangeListener != null) {
            // The listener gets the View's focus state, not the flag.
            this.modeChangeListener.onItemModeChanged(this, isFocused(), isSelected());
        }
    }

    /**
     * Switches on the whole flag value, so focused-and-selected (3) and neither (0) share the
     * default branch. Example: focus arrives with DPAD_RIGHT, so flags are 1 and the sweep starts
     * at width 0 with FocusParams alpha 0, then fade-in frames grow it across the item. Without a
     * horizontal key, alpha is 1, the width is full and focusAnimating stays false.
     */
    private void animateFocus(boolean focused) {
        switch (this.stateFlags) {
            case STATE_FOCUSED:
                if (focused) {
                    this.focusParams.setFocusDrawable(this.focusDrawable);
                    this.focusParams.setAlpha(0.0f);
                    setSpecialFocusOffsetX(0);
                } else {
                    this.focusParams.setFocusDrawable(this.focusDrawable);
                    this.focusParams.setAlpha(1.0f);
                    setSpecialFocusOffsetX(getWidth());
                }
                this.specialFocused = false;
                break;
            // Selected without focus: when animating, the sweep starts at full width and the
            // fade-out frames recompute it; otherwise the width is 0 and the strip is drawn
            // through specialFocused.
            case STATE_SELECTED:
                if (focused) {
                    this.focusParams.setFocusDrawable(this.focusDrawable);
                    this.focusParams.setAlpha(0.0f);
                    setSpecialFocusOffsetX(getWidth());
                } else {
                    setSpecialFocusOffsetX(0);
                }
                this.specialFocused = true;
                break;
            default:
                if (focused) {
                    this.focusParams.setFocusDrawable(this.focusDrawable);
                    this.focusParams.setAlpha(0.0f);
                } else {
                    this.focusParams.setFocusDrawable(this.focusDrawable);
                    this.focusParams.setAlpha(1.0f);
                }
                this.specialFocused = false;
                break;
        }
        // focusAnimating follows the argument in every branch, and invalidate makes onDraw pick
        // the new background.
        this.focusAnimating = focused;
        invalidate();
    }

    @Override
    public void setFocusPadding(Rect padding) {
        super.setFocusPadding(padding);
        // Stores the caller's Rect itself, so later changes to it show up in the drawn padding;
        // the int overload then writes into that same Rect.
        this.paddingRect = padding;
    }
}
