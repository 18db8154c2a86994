/*
 * Corrects D-pad focus in a focus-aware grid. When the grid gains focus moving right while its
 * first row sits at the top, the first item is selected and handed to the enclosing focus layout.
 * A right press on the last item is swallowed so focus stays in the grid. peekFocusManagerLayout
 * finds that layout by walking up the parent chain, and the focus fix depends on it.
 */
package com.lib.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import com.telvino.lib.uisdk.widget.FocusGridView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

public class CorrectFocusGridView extends FocusGridView {

    public CorrectFocusGridView(Context context) {
        super(context);
    }

    public CorrectFocusGridView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public CorrectFocusGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFocusStateChanged(boolean gainFocus, int direction) {
        super.onFocusStateChanged(gainFocus, direction);
        // 向右获得焦点且首行位于顶部时，强制选中第一项
        if (getFirstVisiblePosition() == 0 && gainFocus) {
            switch (direction) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    View child = this.getChildAt(0);
                    // The first child must sit exactly at the top padding, meaning it is not
                    // scrolled partly out. Both the current and the next selection are set to 0 so
                    // that a pending layout keeps item 0.
                    if (child != null && child.getTop() == getPaddingTop()) {
                        setSelectedPositionInt(0);
                        setNextSelectedPositionInt(0);
                        FocusManagerLayout layout = peekFocusManagerLayout();
                        if (layout != null) {
                            layout.setFocusedView(getFocusTargetView(child), View.FOCUS_DOWN);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 已在最后一项时拦截向右按键
                if (getCount() - 1 == getSelectedItemPosition()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public FocusManagerLayout peekFocusManagerLayout() {
        ViewParent parent = this.getParent();
        // Climbs the parents until one is a FocusManagerLayout. Reaching the root (a null parent)
        // returns null, which onFocusStateChanged checks before using the layout.
        while (!(parent instanceof FocusManagerLayout)) {
            if (parent == null)
                return null;
            parent = parent.getParent();
        }
        return (FocusManagerLayout) parent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Only grids with at least one full row (count >= columns) block right on the last
                // item. For example, 3 items in 4 columns fall through to the superclass.
                if (getCount() >= getNumColumns()) {
                    if (getCount() - 1 == getSelectedItemPosition()) {
                        return true;
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
