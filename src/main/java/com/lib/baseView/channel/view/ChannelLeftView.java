/*
 * Left column widget. It inflates a title area (text, subtitle and an image that starts hidden)
 * above a CorrectFocusListView and exposes setters that pass straight through to these children.
 * On layout it works out how far from the top and bottom the list keeps its selected row, by
 * default centering a row of itemHeight, and pushes both values to the list on every pass.
 */
package com.lib.baseView.channel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.telvino.lib.uisdk.widget.AdapterView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.view.widget.CorrectFocusListView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class ChannelLeftView extends FocusRelativeLayout {
    private CorrectFocusListView contentList;
    private int itemHeight;
    /**
     * -1 means onLayout computes the value; setPreviewLength replaces it.
     */
    private int previewBottomLength;
    private int previewTopLength;
    private FocusTextView subTitleText;
    private NetFocusImageView titleImage;
    private View titleLayout;
    private FocusTextView titleText;

    public ChannelLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.previewBottomLength = -1;
        this.previewTopLength = -1;
        initView(context);
    }

    public ChannelLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.previewBottomLength = -1;
        this.previewTopLength = -1;
        initView(context);
    }

    public ChannelLeftView(Context context) {
        super(context);
        this.previewBottomLength = -1;
        this.previewTopLength = -1;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.channel_left_view, this, true);
        this.titleLayout = findViewById(R.id.poster_left_view_title);
        this.titleText = (FocusTextView) findViewById(R.id.poster_left_title);
        this.subTitleText = (FocusTextView) findViewById(R.id.poster_left_sub_title);
        this.titleImage = (NetFocusImageView) findViewById(R.id.poster_left_title_img);
        // The image starts hidden; setTitleViewState(true) shows it.
        this.titleImage.setVisibility(INVISIBLE);
        this.contentList = (CorrectFocusListView) findViewById(R.id.poster_left_content);
        this.contentList.setDisableParentFocusSearch(true);
        this.contentList.setFollowKeyEventToFastScrolling(true);
    }

    public void setTitleViewState(boolean isNormal) {
        // true shows the image and hides the text title block; false does the reverse.
        this.titleLayout.setVisibility(isNormal ? View.INVISIBLE : View.VISIBLE);
        this.titleImage.setVisibility(isNormal ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleTextVisible(boolean visible) {
        this.titleText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public FocusManagerLayout getFocusManagerLayout() {
        return this.contentList.peekFocusManagerLayout();
    }

    public CorrectFocusListView getListView() {
        return this.contentList;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.previewBottomLength == -1) {
            // Computed only while still -1, so setItemHeight must run before the first layout.
            // Example: a list 900px high with itemHeight 60 gives 450-30 = 420px on each side, and
            // with itemHeight still 0 it gives 450.
            this.previewBottomLength = (this.contentList.getHeight() / 2) - (this.itemHeight / 2);
        }
        if (this.previewTopLength == -1) {
            this.previewTopLength = (this.contentList.getHeight() / 2) - (this.itemHeight / 2);
        }
        // Pushed on every layout pass, so values from setPreviewLength reach the list at the next
        // layout.
        this.contentList.setPreviewBottomLength(this.previewBottomLength);
        this.contentList.setPreviewTopLength(this.previewTopLength);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.contentList.setAdapter(adapter);
    }

    public void setDividerHeight(int height) {
        this.contentList.setDividerHeight(height);
    }

    public void setImgHeight(int height){
        // Assumes the title image sits in a RelativeLayout, or the cast fails.
        RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)this.titleImage.getLayoutParams();
        param.height=height;
        this.titleImage.setLayoutParams(param);
    }

    public void setItemHeight(int height) {
        this.itemHeight = height;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.contentList.setOnItemClickListener(listener);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.contentList.setOnItemSelectedListener(listener);
    }

    public void setPreviewLength(int bottom, int top) {
        // Takes effect at the next layout; passing -1 makes onLayout compute that side again.
        this.previewBottomLength = bottom;
        this.previewTopLength = top;
    }

    public void setSelectPosition(int position) {
        this.contentList.setSelection(position);
    }

    public void setSelectPositionFrom(int position, int top) {
        this.contentList.setSelectionFromTop(position, top);
    }

    public void setTitle(String title, String subTitle) {
        // Null or empty strings become "", which clears the old text.
        this.titleText.setText(TextUtils.isEmpty(title) ? "" : title);
        this.subTitleText.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
    }

    public void setTitleImg(String url){
        // Loading the URL is left to NetFocusImageView.
        this.titleImage.loadImage(url);
    }

    public void setTitleSize(int size) {
        // size is in pixels.
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
    }

    public void addHeadView(View view) {
        // ChannelLeftViewManager.setData adds its head block here, and LeftItemSelectedListener
        // then treats position 0 as that header.
        this.contentList.addHeaderView(view);
    }
}
