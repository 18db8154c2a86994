/*
 * Builds a dialog screen in code and sends every key through its card. buildViews sets the dimmed
 * background and adds a DialogDecorLayout centred at a fixed width. In vertical order, that card
 * holds the title, a DialogContentView and a row of three hidden ShadowTextView buttons. Each
 * builder stores its child both in a public field here and in the matching field of the decor
 * layout, which is how the decor's key handling finds its buttons and content.
 */
package com.lib.baseView.dialog.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

/**
 * Full-screen dialog host: a centred card with a title, scrolling content and up to three buttons.
 * Its children exist only after buildViews.
 */
public class DialogRootLayout
        extends FocusRelativeLayout {
    public LinearLayout buttonLayout;
    public DialogContentView contentLayout;
    public DialogDecorLayout decorLayout;
    /**
     * All three buttons start GONE; only the ones made visible take part in focus moves and enter.
     */
    public ShadowTextView firstButton;
    public ShadowTextView secondButton;
    public ShadowTextView thirdButton;
    public TextView titleText;

    private void addButtonLayout(DialogDecorLayout dialogDecorLayout) {
        this.buttonLayout = new LinearLayout(this.getContext());
        this.buttonLayout.setClipChildren(false);
        this.buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A fixed-height row; turning clipChildren off keeps each button's frame visible, since
        // that frame is drawn outside the button's bounds.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.scale(135));
        layoutParams.topMargin = DimenUtil.scale(37);
        dialogDecorLayout.addView(this.buttonLayout, layoutParams);
        this.addButtons(this.buttonLayout);
        // Registering the row on the decor layout is what lets left, right and enter reach these
        // buttons.
        dialogDecorLayout.buttonContainer = this.buttonLayout;
        dialogDecorLayout.buttonContainer.setPadding(DimenUtil.scale(32), 0, DimenUtil.scale(32), 0);
    }

    private void addButtons(LinearLayout linearLayout) {
        this.firstButton = this.createButton(linearLayout, 0);
        // Later buttons get a small negative extra margin, which pulls each one toward its left
        // neighbour.
        this.secondButton = this.createButton(linearLayout, -7);
        this.thirdButton = this.createButton(linearLayout, -7);
    }

    private void addContentView(DialogDecorLayout dialogDecorLayout) {
        this.contentLayout = new DialogContentView(this.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DimenUtil.scale(35);
        dialogDecorLayout.addView(this.contentLayout, layoutParams);
        // The content also goes to the decor layout, so non-navigation keys reach its scroll
        // handling.
        dialogDecorLayout.contentView = this.contentLayout;
    }

    private void addTitleView(DialogDecorLayout dialogDecorLayout) {
        this.titleText = new TextView(this.getContext());
        this.titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        this.titleText.setTextColor(this.getContext().getResources().getColor(R.color.white));
        this.titleText.setIncludeFontPadding(false);
        this.titleText.setSingleLine();
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(44));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialogDecorLayout.addView(this.titleText, layoutParams);
        this.setBoldText(this.titleText, true);
        dialogDecorLayout.titleView = this.titleText;
        dialogDecorLayout.titleView.setPadding(DimenUtil.scale(48), 0, DimenUtil.scale(48), 0);
    }

    private ShadowTextView createButton(LinearLayout linearLayout, int leftMargin) {
        ShadowTextView shadowTextView = new ShadowTextView(this.getContext());
        shadowTextView.setVisibility(View.GONE);
        Rect rect = shadowTextView.getPaddingRect();
        // Zero width with weight 1 shares the row equally among the visible buttons; GONE buttons
        // take no space, so a single visible button fills the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        // The margins come from the button's paddingRect, the amount its focus frame reaches past
        // its bounds, so neighbouring buttons leave room for that frame.
        layoutParams.leftMargin = DimenUtil.scale(leftMargin) + rect.left;
        layoutParams.topMargin = rect.top;
        layoutParams.rightMargin = rect.right;
        layoutParams.bottomMargin = rect.bottom;
        linearLayout.addView(shadowTextView, layoutParams);
        return shadowTextView;
    }

    private void createDecorLayout() {
        this.decorLayout = new DialogDecorLayout(this.getContext());
        this.decorLayout.setOrientation(LinearLayout.VERTICAL);
        this.decorLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimenUtil.scale(850), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.addView(this.decorLayout, layoutParams);
        this.decorLayout.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.dialog_content_bg));
        this.decorLayout.setPadding(DimenUtil.scale(25), DimenUtil.scale(53), DimenUtil.scale(25), DimenUtil.scale(51));
        // The call order fixes the vertical order inside the card: title, then content, then
        // buttons.
        this.addTitleView(this.decorLayout);
        this.addContentView(this.decorLayout);
        this.addButtonLayout(this.decorLayout);
    }

    /**
     * True for d-pad up, down, left, right and centre, enter and menu.
     */
    public static boolean isDpadKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_ENTER) return true;
        if (keyCode == KeyEvent.KEYCODE_MENU) return true;
        switch (keyCode) {
            default: {
                return false;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Once the card exists, it gets every key first, and whatever it consumes is reported as
        // handled here. Left and right also schedule a redraw of the whole screen after the mark
        // moves.
        if (this.decorLayout != null && this.decorLayout.dispatchKeyEvent(keyEvent)) {
            int keyCode = KeyUtils.getKeyCode(keyEvent);
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                this.postInvalidate();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                this.postInvalidate();
                return true;
            }
            return true;
        }
        // Keys the card leaves, and all keys before buildViews, never reach the superclass. The
        // navigation keys from isDpadKey are reported as handled, and every other key returns
        // false; back is one example.
        return DialogRootLayout.isDpadKey(keyEvent);
    }

    /**
     * NormalDialogRootLayout calls this from each of its constructors.
     */
    public void buildViews() {
        this.setBackgroundColor(this.getContext().getResources().getColor(R.color.dialog_bg));
        this.createDecorLayout();
    }

    public void setBoldText(TextView textView, boolean bold) {
        // Sets the fake-bold flag on the view's paint to match bold; a null paint is left alone.
        TextPaint textPaint = textView.getPaint();
        if (textPaint != null) {
            if (bold) {
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setFakeBoldText(false);
            }
        }
    }

    public DialogRootLayout(Context context) {
        super(context);
    }

    public DialogRootLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DialogRootLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
