/*
 * Single-line, centered toast label with a rounded solid background and a shadow drawable painted
 * around it. initStyle sets the sizes, colors and background in every constructor, and
 * dispatchDraw draws the shadow after the content, using a frame that reaches past the view's own
 * bounds.
 */
package com.lib.baseView.toast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.theme.DimenUtil;

import com.star.tv.R;

public class ToastTextView extends TextView {
    private Drawable shadowDrawable;
    private Rect shadowRect;

    public ToastTextView(Context context) {
        super(context);
        initStyle(context);
    }

    public ToastTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public ToastTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context);
    }

    /**
     * The width stays between 400 and 838 scaled pixels, and longer text is cut to one line. A
     * corner radius of 48 equals half of the 96 px height that CustomToast gives the view, so the
     * ends come out fully round at that height.
     */
    private void initStyle(Context context) {
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setSingleLine();
        setMaxWidth(DimenUtil.scale(838));
        setMinWidth(DimenUtil.scale(400));
        int paddingH = DimenUtil.scale(48);
        setPadding(paddingH, 0, paddingH, 0);
        setTextColor(context.getResources().getColor(R.color.white_80));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(30));
        shadowDrawable = context.getResources().getDrawable(R.drawable.toast_tip_shadow);
        int bgColor = context.getResources().getColor(R.color.toast_tip_bg);
        int roundRadius = DimenUtil.scale(48);
        GradientDrawable round = new GradientDrawable();
        round.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
        round.setColor(bgColor);
        setBackgroundDrawable(round);

    }

    /**
     * The shadow frame is computed on the first draw and then cached. If the view is later
     * resized, the shadow keeps its first bounds.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowDrawable != null) {
            if (shadowRect == null) {
                shadowRect = getShadowFrameRect();
            }
            shadowDrawable.setBounds(shadowRect);
            shadowDrawable.draw(canvas);
        }
    }

    /**
     * The frame extends the view's bounds by scaled margins of 26 left and right, 6 on top and 46
     * below. Example with scale 1 on a 400×96 view: (-26, -6, 426, 142).
     */
    protected Rect getShadowFrameRect() {
        Rect targetRect = new Rect(0, 0, getWidth(), getHeight());
        Rect thisPadding = new Rect(26, 6, 26, 46);
        Rect padding = new Rect(DimenUtil.scale(thisPadding.left), DimenUtil.scale(thisPadding.top),
                DimenUtil.scale(thisPadding.right), DimenUtil.scale(thisPadding.bottom));

        Rect result = new Rect(targetRect.left - padding.left, targetRect.top - padding.top,
                targetRect.right + padding.right, targetRect.bottom + padding.bottom);
        return result;
    }
}
