/*
 * Shows a dialog as a full-screen DialogRootLayout that TopWindowHelper places over the activity,
 * not as a separate window. Builder stores settings in an AlertController; create makes the
 * dialog, lets the controller apply the settings and set the root layout, then sets the cancel
 * flag. Builder.show posts ShowDialogTask to the main looper, which calls create and then show.
 * show builds the pop-in and pop-out animators and keeps them, like the listeners and cancel flag,
 * as tags on the root layout; nothing in this class starts them.
 */
package com.lib.baseView.alert;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.ui.anim.CubicBezierInterpolator;

import com.lib.baseView.dialog.view.DialogContentView;
import com.lib.baseView.dialog.view.DialogRootLayout;
import com.lib.view.widget.popup.TopWindowHelper;
import com.star.tv.R;

/**
 * A dialog shown as a view on top of the activity, with pop-in and pop-out animations.
 */

public class AnimatedDialog {
    private static final float startScale = 0.97f; //出现时候的view变化状态
    /**
     * Pixels below the resting place where animateIn starts and animateOut ends; startScale is the
     * scale animateIn starts from.
     */
    private static final float slideOffset = 24f;// 出现时候的位置

    private static final float dimAlpha = 0.8f;

    /**
     * Set in show; before that handleKeyEvent forwards nothing.
     */
    private DialogContentView content;

    private DialogRootLayout rootLayout;

    private Activity activity;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    public AnimatedDialog(Activity activity) {
        this.activity = activity;
    }


    /**
     * Builds, without starting, an animator that runs a value from 1 to 0 over 300 ms. At value v
     * the layout sits 24 * v below its place, at scale 1 - 0.03 * v and alpha 1 - v; at v = 0.5
     * that is 12, 0.985 and 0.5. Translation and vertical scale are preset to their values at v =
     * 1.
     */
    private void animateIn() {

        final View v = rootLayout;

        v.setTranslationY(slideOffset);
        v.setScaleY(startScale);

        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(300);
        animator.setInterpolator(new CubicBezierInterpolator(0.4, 0, .2, 1));
        animator.addUpdateListener(anim -> {
            float value = (float) anim.getAnimatedValue();
            float n = slideOffset * value;

             {
                v.setTranslationY(n);

                float scale = 1 - ((1 - startScale) * value);
                v.setScaleY(scale);
                v.setScaleX(scale);

                v.setAlpha(1.f - value); //alpha值

            }
        });
        v.setTag(R.id.pop_in_anim,animator);
    }

    /**
     * Returns true to consume the key. The call key is always consumed; up is handed to the
     * content view, and its result returned, only while that view is scrolled away from the top.
     * Every other key returns false, as does up before show sets content.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_CALL) {
            return true;
        } else if (content != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && content.getScrollY() != 0) {
            return content.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * Builds, without starting, an animator from 0 to 1 over 250 ms that moves the layout down by
     * 24 * value and fades it to alpha 0; scale is left as it is.
     */
    public void animateOut() {
        final View v = rootLayout;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1); //值是0~1
        animator.setDuration(250);
        animator.setInterpolator(new CubicBezierInterpolator(0.4, 0, .2, 1));
        animator.addUpdateListener(anim -> {
            final float value = (float) anim.getAnimatedValue();
            float n = slideOffset * value;
            v.setTranslationY(n);

            v.setAlpha(1.f - value); //设置alpha

            if (value == 1.f) {
                if (activity != null && activity instanceof Activity && activity.isFinishing()) {
                }
            }
        });
        v.setTag(R.id.pop_out_anim, animator);
    }

    /**
     * Show the dialog after create
     */
    public void show() {

        // rootLayout must already be set, as create does through the controller, or this line
        // fails.
        content = rootLayout.contentLayout;

        animateIn();
        animateOut();

        TopWindowHelper.showTop(activity, rootLayout, 0);
    }

    /**
     * Call this to end the dialog manually through code.
     */
    public void dismiss() {
        // Removes the layout through TopWindowHelper; a button click reaches this through the
        // controller's handler.
        TopWindowHelper.hidePopView(activity,rootLayout);
    }

    /**
     * Set a listener to execute when the dialog disappear.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The tag needs rootLayout, which is why the controller sets the layout before any
        // listener.
        dismissListener = listener;
        rootLayout.setTag(R.id.pop_dismiss_listener, dismissListener);
    }

    /**
     * Set a listener to execute when the dialog cancel.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
        rootLayout.setTag(R.id.pop_cancle_listener, cancelListener);
    }

    public void setCancelFlag(boolean cancelFlag) {
        // Needs rootLayout as well; create sets true after the controller has set the layout.
        rootLayout.setTag(R.id.pop_cancle_flag, cancelFlag ? "1" : "2");
    }

    /**
     * Set a root layout must before show
     */
    void setRootLayout(@NonNull DialogRootLayout root) {
        rootLayout = root;
        // Filling the parent lets the dimmed background from setBackgroundAlpha cover the whole
        // area.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentBackground(Drawable d) {
        // Does nothing until a root layout with a decor layout exists.
        if (rootLayout != null && rootLayout.decorLayout != null) {
            rootLayout.decorLayout.setBackgroundDrawable(d);
        }
    }

    /**
     * 当前layout不能修改，扩展用。替换内容进入。
     * 类似于添加一个自定义view在集合里面，把旧的移除出去
     *
     * @param v
     */
    public void replaceContentView(View v) {
        // The new view takes the old content's index in the same parent, keeping the order around
        // it; nothing happens without a root layout or content layout.
        if (rootLayout == null) {
            return;
        }

        View oldContentView = rootLayout.contentLayout;
        if (oldContentView == null) {
            return;
        }
        ViewGroup contentContainer = (ViewGroup) oldContentView.getParent();
        int index = contentContainer.indexOfChild(oldContentView);
        contentContainer.removeView(oldContentView);

        contentContainer.addView(v, index);
    }

    /**
     * Builder for the dialog.
     */
    public static class Builder {

        /**
         * The internal controller wrapper.
         */
        private AlertController controller;

        /**
         * The controller creates the root layout here, so the activity is used at once.
         */
        public Builder(Activity activity) {
            controller = new AlertController(activity);
        }

        /**
         * @return activity
         */
        public Activity getActivity() {
            return controller.activity;
        }

        /** Show message */
        public Builder setMessage(CharSequence message) {
            controller.params.message = message;
            return this;
        }

        public Builder setFocusIndex(final int buttonIndex) {
            controller.params.focusIndex = buttonIndex;
            return this;
        }

        public Builder setMessageRes(@StringRes int messageRes) {
            // Kept as a CharSequence, unlike the title, so styled resource text reaches the
            // message view.
            controller.params.message = controller.activity.getText(messageRes);
            return this;
        }

        /** Title (title)*/
        public Builder setTitleRes(@StringRes int titleRes) {
            // A styled resource string is not a String, so it is converted to one; the same applies
            // to the other text setters.
            controller.params.title = controller.activity.getText(titleRes).toString();
            return this;
        }

        public Builder setTitleColor(final int color) {
            controller.params.titleColor = color;
            return this;
        }

        public Builder setTitleTextSize(final int px) {
            controller.params.titleTextSize = px;
            return this;
        }

        public Builder setMessageBold(final boolean bold) {
            controller.params.messageBold = bold;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            // A null title stays null, which setTitle treats like an empty one and hides.
            controller.params.title = title == null ? null : title.toString();
            return this;
        }

        public Builder setMessageColor(final int color) {
            controller.params.messageColor = color;
            return this;
        }

        public Builder setPositiveButtonRes(@StringRes int textRes, DialogInterface.OnClickListener listener) {
            controller.params.positiveText = controller.activity.getText(textRes).toString();
            controller.positiveListener = listener;
            return this;
        }

        public Builder setBackgroundAlpha(final float backgroundAlpha) {
            controller.params.backgroundAlpha = backgroundAlpha;
            return this;
        }

        public Builder setTitleBold(final boolean bold) {
            controller.params.titleBold = bold;
            return this;
        }

        public Builder setMessageTextSize(final int px) {
            controller.params.messageTextSize = px;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            // Null or empty text leaves the positive button unset, so only buttons with text show;
            // the same holds for the other button setters.
            controller.params.positiveText = text == null ? null : text.toString();
            controller.positiveListener = listener;

            return this;
        }


        /** 取消按钮 */
        public Builder setNegativeButtonRes(@StringRes int textRes, DialogInterface.OnClickListener listener) {
            controller.params.negativeText = controller.activity.getText(textRes).toString();
            controller.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButtonRes(@StringRes int textRes, DialogInterface.OnClickListener listener) {
            controller.params.neutralText = controller.activity.getText(textRes).toString();
            controller.neutralListener = listener;
            return this;
        }

        /**
         * 显示生产的dialog
         */
        public void show() {
            // Creation and display are posted to the main looper, so they run later on the main
            // thread even when called there, and this method returns before the dialog exists.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowDialogTask(this));
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            controller.params.negativeText = text == null ? null : text.toString();
            controller.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            controller.params.neutralText = text == null ? null : text.toString();
            controller.neutralListener = listener;
            return this;
        }

        /**
         * Set a listener to execute when the dialog cancel.
         */
        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            controller.cancelListener = onCancelListener;
            return this;
        }


        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            controller.dismissListener = listener;
            return this;
        }

        /**
         *
         * @return the final made class
         */
        public AnimatedDialog create() {

            // controller.show sets the root layout that setCancelFlag needs, so this order
            // matters. The dialog is returned without being shown.
            AnimatedDialog dialog = new AnimatedDialog(controller.activity);
            controller.show(dialog);

            dialog.setCancelFlag(true);

            return dialog;
        }
    }

}
