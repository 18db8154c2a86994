/*
 * Row view that shows the element name of its bound data as a single, end-ellipsized title line.
 * The title view is built in init and filled in setData, and its weight, color and pixel size can
 * be changed afterwards.
 */
package com.lib.baseView.rowview.templete.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import app.daldadex.pool.RowViewPool;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.star.daldadex.baseview.RowView;

public class RowItemTitleView<T extends RecommendContentInfo, E extends ElementInfo> extends RowView<T, E> {

    private FocusTextView titleText;

    public RowItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RowItemTitleView(Context context) {
        super(context);
    }

    public RowItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // The title is created here rather than in the constructors, so it exists once the RowView
        // setup calls init; setData and the setters depend on it being non-null.
        titleText = new FocusTextView(getContext());
        // The size is in pixels already scaled by DimenUtil.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.scale(48));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setSingleLine();
        titleText.setTextColor(Color.parseColor("#CCFFFFFF"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(titleText, layoutParams);
    }

    @Override
    public void setData(T data, RowViewPool<T, E> pool) {
        super.setData(data, pool);

        // data must be non-null, since its elementName is read without a check.
        titleText.setText(data.elementName);
    }

    /**
     * Uses the paint's fake bold instead of a bold typeface, so the current font stays. Nothing
     * happens if the text view has no paint.
     */
    public void setBoldText(boolean boldText) {
        TextPaint paint = titleText.getPaint();
        if (paint != null) {
            if (boldText) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
        }
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    /**
     * size is taken as raw pixels; callers that want the same scaling as the default must pass a
     * DimenUtil.scale value themselves.
     */
    public void setTextSize(int size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

}
