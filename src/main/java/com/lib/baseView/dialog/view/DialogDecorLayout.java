/*
 * Routes remote keys inside a dialog card. Left and right move a drawn focus mark between the
 * visible ShadowTextView buttons in buttonContainer, and enter clicks the marked one. Other keys
 * are offered to contentView before normal dispatch. Focus here means the ShadowTextView drawFocus
 * flag, not Android view focus. DialogRootLayout fills the three public fields when it builds the
 * card; until then, left, right and enter are consumed without effect.
 */
package com.lib.baseView.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.theme.KeyUtils;

import java.util.ArrayList;

public class DialogDecorLayout
extends LinearLayout {
    public TextView titleView;
    public LinearLayout buttonContainer;
    public DialogContentView contentView;

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = KeyUtils.getKeyCode(keyEvent);
        // Left, right and enter are always consumed here. Other keys go to the
        // content first.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return this.moveFocus(true, keyEvent.getAction());
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return this.moveFocus(false, keyEvent.getAction());
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            return this.clickFocusedButton(keyEvent.getAction());
        }
        if (this.contentView != null && this.contentView.dispatchKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public DialogDecorLayout(Context context) {
        super(context);
    }

    public DialogDecorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DialogDecorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Acts only on key up but returns true for both actions, so the down half of enter is consumed
     * too. The first visible ShadowTextView with drawFocus set gets performClick; if none has it,
     * enter does nothing.
     */
    private boolean clickFocusedButton(int action) {
        if (action != KeyEvent.ACTION_UP) return true;
        if (this.buttonContainer == null) return true;
        int childCount = this.buttonContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View view = this.buttonContainer.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE && view instanceof ShadowTextView
                    && ((ShadowTextView) view).getDrawFocus()) {
                view.performClick();
                return true;
            }
        }
        return true;
    }

    private boolean moveFocus(boolean backward, int action) {
        // Moves the mark only on key down; key up and a missing container are still consumed.
        if (action != KeyEvent.ACTION_DOWN) return true;
        if (this.buttonContainer == null) return true;
        int childCount = this.buttonContainer.getChildCount();
        ArrayList<ShadowTextView> arrayList = new ArrayList<ShadowTextView>();
        ShadowTextView focused = null;
        for (int i = 0; i < childCount; ++i) {
            View view = this.buttonContainer.getChildAt(i);
            if (view.getVisibility() != View.VISIBLE) continue;
            if (!(view instanceof ShadowTextView)) continue;
            ShadowTextView button = (ShadowTextView)view;
            arrayList.add(button);
            // If several buttons carry the mark, the last one in child order counts as focused.
            if (!button.getDrawFocus()) continue;
            focused = button;
        }
        if (focused == null) return true;
        if (arrayList.size() <= 0) {
            return true;
        }
        // There is no wrap-around. With three visible buttons and the mark on the first, left
        // gives index -1 and nothing changes, while right gives 1 and moves the mark to the second
        // button.
        int index = arrayList.indexOf(focused);
        if (backward) {
            --index;
        } else {
            ++index;
        }
        if (index < 0) return true;
        if (index > arrayList.size() - 1) return true;
        focused.setFocusStatus(false);
        arrayList.get(index).setFocusStatus(true);
        return true;
    }
}
