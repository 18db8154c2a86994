/*
 * A dialog button drawn as a centred single-line label over a background drawable that reaches
 * past its bounds by paddingRect on each side. setFocusStatus is the one method that changes the
 * focused look: it flips the drawFocus flag, the text colour, the fake bold and the background.
 * DialogDecorLayout reads that flag to move the mark or click. Android focus is turned off for the
 * layout, so the flag alone marks the chosen button.
 */
package com.lib.baseView.dialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

public class ShadowTextView
extends RelativeLayout {
    private Drawable background;
    private boolean drawFocus;
    private Rect focusFrameRect;
    private Rect paddingRect;
    private TextView textView;

    private Rect getFocusFrameRect() {
        // The frame is the view's own bounds grown by paddingRect on every side. With a 200 by 100
        // button and insets of 26, 5, 26 and 36, it spans -26 to 226 across and -5 to 136 down.
        Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
        return new Rect(rect.left - this.paddingRect.left, rect.top - this.paddingRect.top, rect.right + this.paddingRect.right, rect.bottom + this.paddingRect.bottom);
    }

    private void initViews() {
        // DialogRootLayout also reads these insets as layout margins, which gives the frame room
        // in the button row.
        this.paddingRect = new Rect(DimenUtil.scale(26), DimenUtil.scale(5), DimenUtil.scale(26), DimenUtil.scale(36));
        this.textView = new TextView(this.getContext());
        this.addView(this.textView, -1, -1);
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setSingleLine(true);
        this.textView.setIncludeFontPadding(false);
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(36));
        this.textView.setTextColor(this.getResources().getColor(R.color.white_30));
        this.setFocusable(false);
        this.background = ResourceManager.getInstance().getDrawable(R.drawable.dialog_dream_btn_normal_bg);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.background != null) {
            // The frame is computed on the first draw that has a background and is reused after
            // that, so it reflects the view's size at that draw.
            if (this.focusFrameRect == null) {
                this.focusFrameRect = this.getFocusFrameRect();
            }
            this.background.setBounds(this.focusFrameRect);
            this.background.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    public boolean getDrawFocus() {
        return this.drawFocus;
    }

    public Rect getPaddingRect() {
        return this.paddingRect;
    }

    /**
     * Does nothing when the state is unchanged, so a first call with false keeps the starting
     * background and text colour.
     */
    public void setFocusStatus(boolean focused) {
        if (this.drawFocus != focused) {
            this.drawFocus = focused;
            if (focused) {
                this.textView.setTextColor(this.getResources().getColor(R.color.notif_color));
                this.textView.getPaint().setFakeBoldText(true);
                this.background = ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg);
            } else {
                this.textView.setTextColor(this.getResources().getColor(R.color.white_30));
                this.textView.getPaint().setFakeBoldText(false);
                this.background = ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg);
            }
            // The new background is only drawn in dispatchDraw, so a redraw has to be requested.
            this.postInvalidate();
        }
    }

    public void setText(CharSequence charSequence) {
        this.textView.setText(charSequence);
    }

    public void setTextSize(int unit, float size) {
        this.textView.setTextSize(unit, size);
    }

    public ShadowTextView(Context context) {
        super(context);
        this.initViews();
    }

    public ShadowTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initViews();
    }

    public ShadowTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initViews();
    }
}
