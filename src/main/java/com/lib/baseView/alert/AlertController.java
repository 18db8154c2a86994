/*
 * Keeps what AnimatedDialog.Builder collects, the AlertParams values and the three button
 * listeners, and in show applies them to a NormalDialogRootLayout before handing that layout to
 * the dialog. show must come before any click, because it creates the DialogHandler and, through
 * setupButtons, the per-button messages. ClickHandler sends the clicked button's message and then
 * a dismiss message to that handler; the handler takes them in order on the thread that called
 * show, so the listener runs before the dialog is dismissed.
 */
package com.lib.baseView.alert;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.theme.DimenUtil;

import com.lib.baseView.dialog.view.DialogRootLayout;
import com.lib.baseView.dialog.view.NormalDialogRootLayout;
import com.lib.baseView.dialog.view.ShadowTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 供给AnimatedDialog内部使用，控制内容扭转，和通知传递
 */
class AlertController {
    AnimatedDialog dialog;
    Handler handler;
    DialogInterface.OnCancelListener cancelListener;
    DialogInterface.OnDismissListener dismissListener;

    Activity activity;

    AlertParams params;

    /**
     * Width in design units, converted with DimenUtil.toPx when a lone visible button gets a fixed
     * width.
     */
    private static final int buttonWidth = 340;

    /**
     * This is the view that will contain all of our buttons.
     */
    DialogRootLayout rootLayout;

    /**
     * Button listeners and the messages sent to the dialog handler when a button is clicked.
     */
    DialogInterface.OnClickListener positiveListener;
    /**
     * Each message is created in setupButtons only when its button has text and a listener; a
     * button without a listener still dismisses the dialog when clicked.
     */
    Message positiveMessage;

    DialogInterface.OnClickListener negativeListener;
    Message negativeMessage;

    DialogInterface.OnClickListener neutralListener;
    Message neutralMessage;

    /**
     * This account for button click listener.
     */
    private final View.OnClickListener buttonClickListener = new ClickHandler(this);

    /**
     * The root layout is created at once; the builder's settings reach it only when show applies
     * them.
     */
    public AlertController(Activity activity) {
        this.activity = activity;
        params = new AlertParams();

        createRootLayout();
    }

    private void createRootLayout() {
        rootLayout = new NormalDialogRootLayout(activity);
    }

    private static final class DialogHandler extends Handler {
        private static final int messageShow = 1;
        private WeakReference<AnimatedDialog> dialogRef;

        public DialogHandler(AnimatedDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Button clicks arrive with the platform's button constants (-1, -2, -3) as what,
                // so they never clash with messageShow, which is 1. The listener travels as
                // msg.obj and is called with a null dialog argument.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(null, msg.what);
                    break;

                // Despite its name, this message dismisses the dialog; ClickHandler sends it after
                // the button message on every click.
                case messageShow:
                    ((AnimatedDialog) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Requires the handler that show creates first. Positive text goes to firstButton, negative to
     * secondButton and neutral to thirdButton; null or empty text leaves that button as the layout
     * made it.
     */
    private void setupButtons() {
        if (!TextUtils.isEmpty(params.positiveText)) {
            rootLayout.firstButton.setText(params.positiveText);
            fitButtonText(rootLayout.firstButton,params.positiveText);
            rootLayout.firstButton.setVisibility(View.VISIBLE);
            rootLayout.firstButton.setOnClickListener(buttonClickListener);
            if (positiveListener != null) {
                positiveMessage = handler.obtainMessage(DialogInterface.BUTTON_POSITIVE, positiveListener);
            }
        }

        if (!TextUtils.isEmpty(params.neutralText)) {
            rootLayout.thirdButton.setText(params.neutralText);
            fitButtonText(rootLayout.thirdButton,params.neutralText);
            rootLayout.thirdButton.setVisibility(View.VISIBLE);
            rootLayout.thirdButton.setOnClickListener(buttonClickListener);
            if (neutralListener != null) {
                neutralMessage = handler.obtainMessage(DialogInterface.BUTTON_NEUTRAL, neutralListener);
            }
        }

        if (!TextUtils.isEmpty(params.negativeText)) {
            rootLayout.secondButton.setText(params.negativeText);
            fitButtonText(rootLayout.secondButton,params.negativeText);
            rootLayout.secondButton.setVisibility(View.VISIBLE);
            rootLayout.secondButton.setOnClickListener(buttonClickListener);
            if (negativeListener != null) {
                negativeMessage = handler.obtainMessage(DialogInterface.BUTTON_NEGATIVE, negativeListener);
            }
        }
    }

    public void setTitleBold(final boolean bold) {
        rootLayout.titleText.getPaint().setFakeBoldText(bold);
    }

    /**
     * buttonIndex counts only visible ShadowTextView children of buttonLayout, in layout order.
     * With two visible buttons, index 1 clears focus on all three and focuses the second; index 5
     * or -1 matches nothing, so the last visible button is focused instead.
     */
    public void focusButton(final int buttonIndex) {
        int children = rootLayout.buttonLayout.getChildCount();
        List<ShadowTextView> buttonList = new ArrayList<>();
        int showIndex = 0;
        boolean found = false;
        for (int i = 0; i < children; i++) {
            View child = rootLayout.buttonLayout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE || !(child instanceof ShadowTextView)) {
                // Only visible buttons are counted.
                continue;
            }
            ShadowTextView v = (ShadowTextView) child;
            buttonList.add(v);
            if (showIndex == buttonIndex) {
                clearButtonFocus();
                v.setFocusStatus(true);
                found = true;
                break;
            }
            showIndex++;
        }
        if (!found && buttonList.size() > 0) {
            // focus the last button
            ShadowTextView v = buttonList.get(buttonList.size() - 1);
            v.setFocusStatus(true);
        }
    }

    public void setTitleTextSize(final int px) {
        rootLayout.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * Applies the params to the views and hands the root layout to the dialog.
     * @param animatedDialog
     */
    public void show(AnimatedDialog animatedDialog) {
        dialog = animatedDialog;
        handler = new DialogHandler(dialog);
        setupButtons();
        // setMessage hides the content area for empty text, so an empty message is replaced by a
        // single space to keep that area shown.
        if (TextUtils.isEmpty(params.message)) {
            setMessage(" ");
        } else {
            setMessage(params.message);
        }
        setTitle(params.title);
        setTitleTextSize(params.titleTextSize);
        setTitleBold(params.titleBold);
        setTitleColor(params.titleColor);

        setMessageTextSize(params.messageTextSize);
        setMessageBold(params.messageBold);
        setMessageColor(params.messageColor);

        setBackgroundAlpha(params.backgroundAlpha);
        // Focus and button layout run after setupButtons, since both depend on which buttons it
        // made visible.
        focusButton(params.focusIndex);
        // The layout is handed over before the listeners, because the dialog stores them as tags
        // on it.
        dialog.setRootLayout(rootLayout);

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        if (cancelListener != null) {
            dialog.setOnCancelListener(cancelListener);
        }

        layoutButtons();
    }

    public void setMessageTextSize(final int px) {
        rootLayout.contentLayout.setContentTextSize(px);
    }

    /**
     * Values collected by the builder before the dialog is created.
     */
    public class AlertParams {
        //buttons
        public String positiveText = "";
        public String neutralText = "";
        public String negativeText = "";
        /**
         * Index among visible buttons only, so the default 1 is the second visible button.
         */
        public int focusIndex = 1;

        public String title = "";
        public int titleTextSize = DimenUtil.toPx(44);
        public boolean titleBold = false;
        public int titleColor = Color.WHITE;

        public CharSequence message = "";
        public int messageTextSize = DimenUtil.toPx(30);
        public boolean messageBold = false;
        /**
         * White with alpha 0xb2, which is 178 of 255, about 70 percent opaque.
         */
        public int messageColor = Color.parseColor("#b2ffffff");

        /**
         * dim below alpha 0-1.f
         */
        public float backgroundAlpha = 0.80f;
    }

    /**
     * A single visible button gets a fixed width; three visible buttons get a smaller text size.
     */
    private void layoutButtons() {
        boolean one = (rootLayout.firstButton.getVisibility() == View.VISIBLE);
        boolean two = (rootLayout.thirdButton.getVisibility() == View.VISIBLE);
        boolean three = (rootLayout.secondButton.getVisibility() == View.VISIBLE);

        // one, two and three stand for firstButton, thirdButton and secondButton. A lone visible
        // button gets a fixed width; with all three visible each drops to text size 30; with
        // exactly two visible nothing changes.
        if (one && !two && !three) {
            resetButtonWeight(rootLayout.firstButton);
        } else if (!one && two && !three) {
            resetButtonWeight(rootLayout.thirdButton);
        } else if (!one && !two && three) {
            resetButtonWeight(rootLayout.secondButton);
        } else if (one && two && three) {
            rootLayout.firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(30));
            rootLayout.thirdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(30));
            rootLayout.secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(30));
        }
    }

    private void clearButtonFocus() {
        if (rootLayout.firstButton != null) {
            rootLayout.firstButton.setFocusStatus(false);
        }

        if (rootLayout.secondButton != null) {
            rootLayout.secondButton.setFocusStatus(false);
        }

        if (rootLayout.thirdButton != null) {
            rootLayout.thirdButton.setFocusStatus(false);
        }
    }

    public void setTitleColor(int color) {
        rootLayout.titleText.setTextColor(color);
    }

    /**
     * Null or empty text hides the title, since TextUtils.isEmpty covers both.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rootLayout.titleText.setVisibility(View.VISIBLE);
            rootLayout.titleText.setText(title);
        } else {
            rootLayout.titleText.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as setTitle; show never passes empty text here.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            rootLayout.contentLayout.setVisibility(View.VISIBLE);
            rootLayout.contentLayout.setContentText(message);
        } else {
            rootLayout.contentLayout.setVisibility(View.GONE);
        }
    }

    public void setMessageBold(final boolean bold) {
        rootLayout.contentLayout.setContentTextBold(bold);
    }

    public void setMessageColor(final int color) {
        rootLayout.contentLayout.setContentTextColor(color);
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        // Maps 0 to 1 onto 0 to 255: the default 0.80 gives (int) 204.0 = 204 as the alpha over
        // the dark color (14, 16, 26).
        int alpha = (int) (255 * backgroundAlpha);
        rootLayout.setBackgroundColor(Color.argb(alpha, 14, 16, 26));
    }

    /**
     * Gives the button a fixed width and clears its layout weight.
     *
     * @param button button
     */
    private void resetButtonWeight(View button) {
        // The cast requires the button to sit in a LinearLayout. With weight 0 the button takes
        // the fixed width instead of a share of the row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.width = DimenUtil.toPx(buttonWidth);
        params.weight = 0;
        button.setLayoutParams(params);
    }

    /**
     * Measures the label with a fresh paint at size 36 against a width of 288, both converted by
     * DimenUtil.toPx. A wider label drops the button text to size 30; a narrower one keeps the
     * button's current size, so nothing is enlarged here.
     */
    private void fitButtonText(ShadowTextView button,String text){
        TextPaint paint= new TextPaint();
        paint.setTextSize(DimenUtil.toPx(36));
        int availableWidth = DimenUtil.toPx(288);
        boolean isOut=paint.measureText(text)>availableWidth;
        if(isOut){
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.toPx(30));
        }
    }
}
