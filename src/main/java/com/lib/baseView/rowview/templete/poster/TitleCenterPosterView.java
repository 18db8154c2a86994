/*
 * Tag poster variant that also places a single-line, bold, white title in the centre of the
 * poster. addContentView creates the title view once, after the parent's content has been added.
 * setData fills it with the element's title, or with an empty string when the data or the title is
 * missing. setBoldText reads titleView's paint, so it must run only after titleView exists.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.theme.DimenUtil;

import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;

/**
 * 海报标题居中样式
 *
 */
public class TitleCenterPosterView extends TagPosterView {
    protected TextView titleView;

    /** @param context 上下文*/
    public TitleCenterPosterView(Context context) {
        super(context);
    }

    /** @param context 上下文@param attrs 属性*/
    public TitleCenterPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param context 上下文@param attrs 属性@param defStyleAttr 格式*/
    public TitleCenterPosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addContentView(CardInfo info) {
        super.addContentView(info);

        // The null check stops a second title view from being added when content is rebuilt.
        if(titleView == null) {
            addTitleView();
        }
    }

    protected void addTitleView() {
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(30));
        setBoldText(true);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        // Caps the width at 150 dp so a long title stays on one line inside that width instead of
        // widening the centred view.
        titleView.setMaxWidth(DimenUtil.dp(150));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        addView(titleView, params);
    }

    public void setBoldText(boolean is){
        TextPaint textPaint=titleView.getPaint();
        if(textPaint!=null){
            if(is){
                textPaint.setFakeBoldText(true);
            }else{
                textPaint.setFakeBoldText(false);
            }
        }

    }

    @Override
    public void setData(ElementInfo data) {
        super.setData(data);
        // The empty default clears the previous title when a reused view gets data without one.
        String title = "";
        if(getData() != null && getData().getData() != null && getData().getData().title != null) {
        	title = getData().getData().title;
        }
        // Relies on addContentView having run first, because titleView is only created there.
        titleView.setText(title);
    }
}
