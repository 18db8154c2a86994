/*
 * Shows a portrait poster with a title and an update mark in a dp slot of a RelativeLayout parent.
 * initPosition sizes focusDrawLayout to the slot and makes the widget itself 46 dp taller, so it
 * must run before setData. setData loads the poster with 8 dp rounded placeholders, sets the
 * title, and shows the mark only when the data asks for one and has program info. recycleImg
 * clears the poster drawable, and setData brings it back.
 */
package com.app.channel.rec.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.theme2.TextFormat;
import app.daldadex.listener.RowItemListener;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;

import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.rowview.templete.poster.base.ViewSizeImageAware;
import com.lib.baseView.widget.BaseVerticalView;
import com.lib.data.table.ElementInfo;

public class RecVerticalWidget extends BaseVerticalView {

    /**
     * Pixel size of the poster area. The widget itself is 46 dp taller.
     */
    private int itemWidth;
    private int itemHeight;
    protected Rect positionRect;

    public RecVerticalWidget(Context context) {
        super(context);
    }

    public RecVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecVerticalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initPosition(Rect position) {
        this.positionRect = position;
        itemWidth = DimenUtil.dpToPx(position.width());
        itemHeight = DimenUtil.dpToPx(position.height());
        initView(getContext());
        int leftMargin = DimenUtil.dpToPx(position.left);
        int topMargin = DimenUtil.dpToPx(position.top);
        // Example: a 200 by 300 dp slot at 40, 20 gives a widget of about 200 by 346 dp at 40, 20,
        // while the focus layout stays 200 by 300.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight + DimenUtil.dpToPx(46));
        layoutParams1.leftMargin = (leftMargin);
        layoutParams1.topMargin = (topMargin);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) focusDrawLayout.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        focusDrawLayout.setLayoutParams(layoutParams2);
        setLayoutParams(layoutParams1);

    }

    @Override
    public void setContentListener(RowItemListener l, int id) {
        focusDrawLayout.setOnClickListener(l);
        focusDrawLayout.setOnFocusChangeListener(l);
        focusDrawLayout.setOnKeyListener(l);
    }


    @Override
    public void setData(ElementInfo data) {
        super.setData(data);

        if (data.data == null) {
            return;
        }
        int radius = DimenUtil.dpToPx(8);
        Drawable placeholder = PosterImageLoader.createPlaceholder(new int[]{radius,radius,radius,radius});
        image.loadImageIntoAwareWithDrawables(data.data.imgUrl, new ViewSizeImageAware(image)
                , radius, placeholder, placeholder, placeholder);

        // A null or empty title leaves the text of titleText as it was.
        if (!TextUtils.isEmpty(data.data.title)) {
            titleText.setText(data.data.title);
        }

        // The mark stays INVISIBLE, keeping its space, unless needShowUpdateMark is true and
        // programInfo is non-empty. In that case it shows programInfo formatted by
        // TextFormat.highlightNumbers with white.
        if (data.needShowUpdateMark()) {
            if (!TextUtils.isEmpty(data.data.programInfo)) {
                markText.setVisibility(VISIBLE);
                SpannableString subtitleSpan = TextFormat.highlightNumbers(data.data.programInfo,Color.WHITE);
                markText.setText(subtitleSpan);
            } else {
                markText.setVisibility(INVISIBLE);
            }
        } else {
            markText.setVisibility(INVISIBLE);
        }
    }

    @Override
    public View getFocusView() {
        return focusDrawLayout;
    }

    /**
     * Each preview length comes from the bound data when it implements PreviewLengthProvider.
     * Otherwise Integer.MAX_VALUE is returned.
     */
    @Override
    public int getPreviewTopLength() {
        if (getData() instanceof PreviewLengthProvider) {
            return ((PreviewLengthProvider) getData()).getPreviewTopLength();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public int getPreviewBottomLength() {
        if (getData() instanceof PreviewLengthProvider) {
            return ((PreviewLengthProvider) getData()).getPreviewBottomLength();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Removes the drawable from the poster image. It shows again only after setData loads it
     * again.
     */
    @Override
    public void recycleImg() {
        image.setImageDrawable(null);
    }
}
