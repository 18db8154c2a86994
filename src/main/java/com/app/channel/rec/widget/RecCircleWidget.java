/*
 * Places one recommendation item at a dp rectangle inside a RelativeLayout parent and shows a
 * poster with an optional title. initPosition must run before setData. It converts the rectangle
 * to pixels, keeps the size in itemWidth and itemHeight, and sizes both the widget and
 * focusDrawLayout. setData then loads the image and calls applyLayoutSize, which resizes
 * focusDrawLayout depending on whether the title is shown. focusDrawLayout receives click, focus
 * and key events and is also the view returned for focus.
 */
package com.app.channel.rec.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.daldadex.listener.RowItemListener;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;

import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.rowview.templete.poster.base.ViewSizeImageAware;
import com.lib.baseView.widget.BaseCircleView;
import com.lib.data.table.ElementInfo;
import com.star.tv.R;

/**
 * 四周缩放的控件
 */
public class RecCircleWidget extends BaseCircleView {

    /**
     * Pixel size of the item, set by initPosition and reused by applyLayoutSize every time setData
     * runs.
     */
    private int itemWidth;
    private int itemHeight;
    protected Rect positionRect;

    public RecCircleWidget(Context context) {
        super(context);
    }

    public RecCircleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecCircleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Converts the rectangle to pixels, calls initView, then gives the widget that size with left
     * and top margins, so the parent must be a RelativeLayout. focusDrawLayout starts 46 dp
     * shorter than the item, which is its size when a title is shown, until setData picks a
     * height.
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

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) focusDrawLayout.getLayoutParams();
        layoutParams2.width = itemWidth;
        // Example: a 300 by 300 dp slot gives a focus area of about 300 by 254 dp. The subtraction
        // is done in pixels, so rounding can move it by a pixel.
        layoutParams2.height = itemHeight - DimenUtil.dpToPx(46);
        focusDrawLayout.setLayoutParams(layoutParams2);
        setLayoutParams(layoutParams1);

    }


    /**
     * Builds a new focus frame and a new params object on every call, using the circle focused
     * drawable. The -10 goes in as marginY and the other numbers are passed as they are.
     */
    @Override
    public FocusParams getRecFocusParams() {
        FocusDrawable focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_circle_focused));
        int marginY = -10;
        FocusParams focusParams = new FocusParams(1.1f, 1.1f, 0, 1.0f, 0, marginY, 12, 200);
        focusParams.setFocusDrawable(focusDrawable);
        return focusParams;
    }


    @Override
    public Drawable getShadowDrawable() {
        return ResourceManager.getInstance().getDrawable(R.drawable.common_circle_shadow);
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

        // When the payload is null, nothing below runs, so the image, the title and the focus size
        // keep whatever they had.
        if (data.data == null) {
            return;
        }

        // The placeholder corners and the load both use Integer.MAX_VALUE as the radius, so the
        // placeholder has the same shape as the loaded poster.
        Drawable placeholder = PosterImageLoader.createPlaceholder(new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE});
        image.loadImageIntoAwareWithDrawables(data.data.imgUrl, new ViewSizeImageAware(image)
                , Integer.MAX_VALUE, placeholder, placeholder, placeholder);
        // Only titleType 1 shows the title. Any other value sets it to GONE, and applyLayoutSize
        // then gives the focus area the full item height.
        boolean titleVisible = 1 == data.data.titleType;
        if (titleVisible) {
            title.setText(data.data.title);
        }
        title.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        applyLayoutSize(titleVisible);
    }

    @Override
    public View getFocusView() {
        return focusDrawLayout;
    }

    /**
     * Both preview lengths come from the bound data when it implements PreviewLengthProvider.
     * Otherwise each one is Integer.MAX_VALUE.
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
     * Resets focusDrawLayout to the full item size and takes 46 dp off the height only when a
     * title is shown. Example: a 300 by 300 dp slot gives 300 by 300 without a title and about 300
     * by 254 with one.
     */
    private void applyLayoutSize(boolean titleVisible) {
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) focusDrawLayout.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        if (titleVisible) {
            layoutParams2.height = itemHeight - DimenUtil.dpToPx(46);
        }
        focusDrawLayout.setLayoutParams(layoutParams2);
    }
}
