/*
 * Shows an animated image in a dp slot of a RelativeLayout parent. initPosition converts the slot
 * to pixels and gives both the widget and gifImage the full item size, so it must run before
 * setData. setData hands the gif URL to gifImage together with an 8 dp rounded placeholder.
 * focusDrawLayout receives click, focus and key events and is the view returned for focus.
 */
package com.app.channel.rec.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.daldadex.listener.RowItemListener;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;

import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.widget.BaseGifView;
import com.lib.data.table.ElementInfo;

public class RecGifWidget extends BaseGifView {

    private int itemWidth;
    private int itemHeight;
    protected Rect positionRect;

    public RecGifWidget(Context context) {
        super(context);
    }

    public RecGifWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecGifWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * gifImage is not shortened for a title. It fills the whole item, so a 400 by 225 dp slot
     * gives a 400 by 225 dp image area.
     */
    @Override
    public void initPosition(Rect position) {
        this.positionRect = position;
        itemWidth = DimenUtil.dpToPx(position.width());
        itemHeight = DimenUtil.dpToPx(position.height());
        initView(getContext());
        int leftMargin = DimenUtil.dpToPx(position.left);
        int topMargin = DimenUtil.dpToPx(position.top);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams1.leftMargin = (leftMargin);
        layoutParams1.topMargin = (topMargin);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) gifImage.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        gifImage.setLayoutParams(layoutParams2);
        setLayoutParams(layoutParams1);

    }

    /**
     * The listener is attached to focusDrawLayout, not to the widget, so the events it receives
     * report that child as their view.
     */
    @Override
    public void setContentListener(RowItemListener l, int id) {
        focusDrawLayout.setOnClickListener(l);
        focusDrawLayout.setOnFocusChangeListener(l);
        focusDrawLayout.setOnKeyListener(l);
    }

    @Override
    public void setData(ElementInfo data) {
        super.setData(data);

        // When the payload is null, gifImage gets no new source and keeps what it had.
        if (data.data == null) {
            return;
        }
        // The 8dp radius rounds the still placeholder shown until the gif frames are ready.
        int radius = DimenUtil.dpToPx(8);
        Drawable placeholder = PosterImageLoader.createPlaceholder(new int[]{radius,radius,radius,radius});
        gifImage.setGifDrawable(data.data.gifUrl, placeholder, -1);

    }

    @Override
    public View getFocusView() {
        return focusDrawLayout;
    }

    /**
     * Each preview length is read from the bound data only when it implements
     * PreviewLengthProvider. Otherwise Integer.MAX_VALUE is returned.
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
