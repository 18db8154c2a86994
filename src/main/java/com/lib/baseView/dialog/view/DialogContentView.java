/*
 * Wraps a ScrollBarView that holds a dialog's message text, and exposes setters that style that
 * text. Its key handling lets d-pad up and down scroll the message only while there is room to
 * move. The return value tells the enclosing DialogDecorLayout whether the key was used.
 */
package com.lib.baseView.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

public class DialogContentView
extends RelativeLayout {
    ScrollBarView scrollBar;

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        int keyCode = KeyUtils.getKeyCode(keyEvent);
        // Down scrolls unless already at the bottom, and up unless at the top. Returning
        // false at an edge, or for any other key, lets the parent handle the key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // isAtBottom only changes in ScrollBarView.onScrollChanged, so before the first scroll
            // it stays false and down is forwarded even when all the text fits.
            if (this.scrollBar.isAtBottom()) return false;
            return this.scrollBar.dispatchKeyEvent(keyEvent);
        }
        // A scrollY of 0 means the top is showing, so up is refused there.
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP || this.scrollBar.getScrollY() == 0) return false;
        return this.scrollBar.dispatchKeyEvent(keyEvent);
    }

    public void setContentText(CharSequence text) {
        this.scrollBar.contentText.setText(text);
        // The gravity choice is posted so that it runs after the new text has been laid out and
        // its line count is known.
        this.scrollBar.contentText.post(new TextGravityAdjuster(this));
    }

    public void setContentTextBold(boolean bold) {
        this.scrollBar.contentText.getPaint().setFakeBoldText(bold);
    }

    public void setContentTextColor(int color) {
        this.scrollBar.contentText.setTextColor(color);
    }

    public void setContentTextSize(int size) {
        this.scrollBar.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public DialogContentView(Context context) {
        super(context);
        this.initViews();
    }

    public DialogContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews();
    }

    public DialogContentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        this.scrollBar = new ScrollBarView(this.getContext());
        // Full width less the scaled 16-unit side margins; the height comes from the
        // ScrollBarView, which caps itself in onMeasure.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DimenUtil.scale(16);
        layoutParams.rightMargin = DimenUtil.scale(16);
        this.addView(this.scrollBar, layoutParams);
    }
}
