/*
 * Shows a landscape poster with an update label in a dp slot of a RelativeLayout parent.
 * initPosition converts the slot to pixels and gives both the widget and the image that full size,
 * so it must run before setData. setData loads the poster with 8 dp rounded placeholders and fills
 * the label from the program info. focusDrawLayout receives click, focus and key events and is the
 * view returned for focus.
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
import com.lib.baseView.widget.BaseHorizontalView;
import com.lib.data.table.ElementInfo;

public class RecHorizontalWidget extends BaseHorizontalView {

    private int itemWidth;
    private int itemHeight;
    protected Rect positionRect;

    public RecHorizontalWidget(Context context) {
        super(context);
    }

    public RecHorizontalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecHorizontalWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The margins only read the rectangle, so computing them before initView changes nothing.
     * Example: Rect(40, 20, 440, 245) gives a 400 by 225 dp item at 40, 20.
     */
    @Override
    public void initPosition(Rect position) {
        this.positionRect = position;
        itemWidth = DimenUtil.dpToPx(position.width());
        itemHeight = DimenUtil.dpToPx(position.height());
        int leftMargin = DimenUtil.dpToPx(position.left);
        int topMargin = DimenUtil.dpToPx(position.top);
        initView(getContext());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams1.leftMargin = (leftMargin);
        layoutParams1.topMargin = (topMargin);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        image.setLayoutParams(layoutParams2);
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
        // One 8 dp radius rounds the placeholder and the loaded image. The same placeholder is
        // passed in all three drawable slots.
        int radius = DimenUtil.dpToPx(8);
        Drawable placeholder = PosterImageLoader.createPlaceholder(new int[]{radius,radius,radius,radius});
        image.loadImageIntoAwareWithDrawables(data.data.imgUrl, new ViewSizeImageAware(image)
                , radius, placeholder, placeholder, placeholder);
        // The label changes only when the data asks for an update mark. If programInfo has text,
        // the label shows it, formatted by TextFormat.highlightNumbers with white. If programInfo
        // is empty, the label becomes INVISIBLE and keeps its space.
        if (data.needShowUpdateMark()) {
            if (!TextUtils.isEmpty(data.data.programInfo)) {
                label.setVisibility(VISIBLE);
                SpannableString subtitleSpan = TextFormat.highlightNumbers(data.data.programInfo,Color.WHITE);
                label.setText(subtitleSpan);
            } else {
                label.setVisibility(INVISIBLE);
            }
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

}
