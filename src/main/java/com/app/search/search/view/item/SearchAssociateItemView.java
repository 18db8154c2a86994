/*
 * A single associate-word row: an outer view that cannot take focus wraps a focusable inner layout
 * with the search_list_focused_bg focus look and a scrolling title. setTitle sets the text and
 * resets the title to the idle color. setDataColor picks the title color and starts or stops
 * scrolling. This class registers no focus listener, so the color and scrolling change only when
 * setDataColor is called.
 */
package com.app.search.search.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.star.tv.R;

public class SearchAssociateItemView extends FocusRelativeLayout {
    public static final int           focusPaddingLeft  = 82;
    public static final int           focusPaddingTop  = 116;
    public static final int           focusPaddingRight   = 82;
    public static final int           focusPaddingBottom   = 116;

    public FocusRelativeLayout        focusLayout;
    public ScrollingTextView titleView;

    public SearchAssociateItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchAssociateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setFocusable(false);
        setClipChildren(false);
        ResourceManager.getInstance().inflateLayout(R.layout.search_associate_item_view, this, true);
        focusLayout = (FocusRelativeLayout) findViewById(R.id.search_associate_item_layout);
        titleView = (ScrollingTextView) findViewById(R.id.search_associate_item_text);
        titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_40));

        focusLayout.setFocusable(true);
        FocusParams params = new FocusParams(1.1f, 1.1f, 0, 1);
        FocusDrawable drawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_list_focused_bg));
        params.setFocusDrawable(drawable);
        focusLayout.setFocusParams(params);
        focusLayout.setFocusPadding(new Rect(focusPaddingLeft, focusPaddingTop, focusPaddingRight, focusPaddingBottom));
        focusLayout.setDrawFocusAboveContent(false);
    }

    public View getFocusView() {
        return focusLayout;
    }

    public void setDataColor(boolean hasFocus, boolean isSelected){
        // Scrolling starts 500 ms after focus and stops otherwise, including the selected case,
        // which passes hasFocus as false.
        if (hasFocus) {
            titleView.startDelayed(500);
        } else {
            titleView.stop();
        }
        int color;
        // Selected overrides focus: white_80 is used whatever hasFocus is.
        if (isSelected){
            color = ResourceManager.getInstance().getColor(R.color.white_80);
        }else {
            color =  hasFocus ? ResourceManager.getInstance().getColor(R.color.white) : ResourceManager.getInstance().getColor(R.color.white_40);
        }
        titleView.setTextColor(color);
    }

    public void setSelectStatus(){
        setDataColor(false,true);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        setDataColor(false,false);
    }

    @Override
    public boolean canInside() {
        return false;
    }
}
