/*
 * A focusable hot-word tile that overrides getFocusParams and getPaddingRect to supply its focus
 * look, rather than setting that look on itself. On focus the title turns white and starts
 * scrolling after 500 ms; on losing focus it turns white_60 and stops. setData replaces the title
 * only when the word is non-empty, so an empty or null word leaves the previous text in place.
 */
package com.app.search.search.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.star.tv.R;

public class SearchHorizontalHotItemView extends FocusRelativeLayout {
    public static final int paddingLeft   = 60;
    public static final int paddingTop    = 112;
    public static final int paddingRight  = 60;
    public static final int paddingBottom = 106;
    private ScrollingTextView titleView;
    private FocusParams       itemFocusParams;
    private FocusDrawable     focusDrawable;

    public SearchHorizontalHotItemView(Context context) {
        super(context);
        initViews();
    }

    public SearchHorizontalHotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public boolean canInside() {
        return false;
    }

    private void initViews() {
        ResourceManager.getInstance().inflateLayout(R.layout.search_hot_horizontal_item_view, this, true);
        this.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_list_item_bg));
        titleView = (ScrollingTextView) findViewById(R.id.search_hot_vertical_item_title);
        setFocusable(true);

        // Built once here, so getFocusParams returns the same instance on every call.
        focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.search_list_focused_bg));
        itemFocusParams = new FocusParams(1.1f, 1.1f, 0, 1);
        itemFocusParams.setFocusDrawable(focusDrawable);
        this.setDrawFocusAboveContent(false);
    }

    private void setFocusChangedState(boolean hasFocus) {
        if (hasFocus) {
            titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white));
            this.titleView.startDelayed(500);
        } else {
            titleView.setTextColor(ResourceManager.getInstance().getColor(R.color.white_60));
            this.titleView.stop();
        }
    }

    @Override
    public FocusParams getFocusParams() {
        return this.itemFocusParams;
    }

    @Override
    public Rect getPaddingRect() {
        // Builds a new Rect from the static paddings on each call, so changing a returned Rect
        // does not affect later calls.
        return new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The super call runs first, so the base focus handling happens before the title color and
        // scrolling change.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setFocusChangedState(gainFocus);
    }

    public void setData(String hotWords) {
        if (!TextUtils.isEmpty(hotWords))
            titleView.setText(hotWords);
    }


}
