/*
 * Text view for a score, drawn over a flat translucent dark background with two opposite corners
 * rounded. Each constructor sets the fill colors and then calls initView, which applies the
 * default scaled radius and the text color.
 */
package com.lib.baseView.score;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;

public class ScoreTextView extends FocusTextView {
    /**
     * The gradient stops used each time the background is rebuilt; it must be set before
     * setBgRound runs.
     */
    private int[] colors;

    public ScoreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // colors must be set before initView, because setBgRound builds the gradient from it;
        // both stops are equal, so the fill is flat.
        colors = new int[]{Color.parseColor("#99333333"),
                Color.parseColor("#99333333")};
        initView();
    }

    public ScoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = new int[]{Color.parseColor("#99333333"),
                Color.parseColor("#99333333")};
        initView();
    }

    public ScoreTextView(Context context) {
        super(context);
        colors = new int[]{Color.parseColor("#99333333"),
                Color.parseColor("#99333333")};
        initView();
    }

    private void initView() {
        setBgRound(DimenUtil.scale(8));
        setTextColor(Color.parseColor("#1fd858"));
    }

    /**
     * A new drawable is built on each call and replaces the current background, so calling this
     * later changes the radius while keeping the same colors.
     */
    public void setBgRound(int bgRound) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        // Only the top-left and bottom-right corners are rounded
        float[] outerR = new float[]{bgRound, bgRound, 0, 0, bgRound, bgRound, 0, 0};
        gradientDrawable.setCornerRadii(outerR);
        setBackgroundDrawable(gradientDrawable);
    }
}
