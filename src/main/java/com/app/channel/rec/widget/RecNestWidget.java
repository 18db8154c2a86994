/*
 * Shows up to three stacked posters inside a box that is 50 dp taller than its slot and moved 50
 * dp up, so the extra band sits above the slot. It takes click and key events on itself through
 * setContentListener, and onFocusChanged passes each focus change to the same stored listener.
 * That listener must therefore be set before the widget can take focus. setData keeps the element
 * for getData and turns each poster's animationPosition into a pivot code through
 * mapAnimationPosition. The widget is also its own shake view, and onShakeCancle returns its
 * translation and scale to rest.
 */
package com.app.channel.rec.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.daldadex.data.RowDataGroup;
import app.daldadex.listener.RowItemListener;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.iview.IShakeView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.rowview.templete.poster.base.ViewSizeImageAware;
import com.lib.baseView.widget.BaseNestView;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.PosterImg;
import com.star.daldadex.base.IRowItemView;

import java.util.ArrayList;

public class RecNestWidget extends BaseNestView implements IRowItemView<ElementInfo>, IShakeView {
    /**
     * Pixel size of the slot, without the extra 50 dp band.
     */
    private int itemWidth;
    private int itemHeight;
    protected Rect positionRect;
    private RowItemListener focusListener;

    /**
     * Set by setData before the null check, so getData and the preview lengths see the element
     * even when its payload is null.
     */
    ElementInfo elementInfo;

    public RecNestWidget(Context context) {
        super(context);
    }

    public RecNestWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecNestWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusListener.onFocusChange(this, gainFocus);
    }

    /**
     * Builds a new Rect from the four padding fields on every call and stores it in focusPadding,
     * so changes to those fields show up on the next call.
     */
    @Override
    public Rect getPaddingRect() {
        focusPadding = new Rect(focusPaddingLeft, focusPaddingTop, focusPaddingRight, focusPaddingBottom);
        return focusPadding;
    }

    @Override
    public void initPosition(Rect position) {
        this.positionRect = position;
        itemWidth = DimenUtil.dpToPx(position.width());
        itemHeight = DimenUtil.dpToPx(position.height());

        initView(getContext());
        int leftMargin = DimenUtil.dpToPx(position.left);
        int topMargin = DimenUtil.dpToPx(position.top);
        // Example: a slot with top 100 dp and height 200 dp gives a widget 250 dp tall with top 50
        // dp. The shadow, the image and nestSecImage each get a 50 dp top margin, which puts them
        // at 100 dp in the parent, right over the slot. setNestLayoutParams covers the full 250
        // dp.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(itemWidth, itemHeight + DimenUtil.dpToPx(50));
        layoutParams1.leftMargin = (leftMargin);
        layoutParams1.topMargin = (topMargin - DimenUtil.dpToPx(50));
        setLayoutParams(layoutParams1);

        FrameLayout.LayoutParams shadowLayoutParams = (FrameLayout.LayoutParams) shadowImage.getLayoutParams();
        shadowLayoutParams.width = itemWidth;
        shadowLayoutParams.height = itemHeight;
        shadowLayoutParams.topMargin = DimenUtil.dpToPx(50);
        shadowImage.setLayoutParams(shadowLayoutParams);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) image.getLayoutParams();
        layoutParams2.width = itemWidth;
        layoutParams2.height = itemHeight;
        layoutParams2.topMargin = DimenUtil.dpToPx(50);
        image.setLayoutParams(layoutParams2);

        setNestLayoutParams(itemWidth, itemHeight + DimenUtil.dpToPx(50));


        FrameLayout.LayoutParams nestImageLayout2 = (FrameLayout.LayoutParams) nestSecImage.getLayoutParams();
        nestImageLayout2.width = itemWidth;
        nestImageLayout2.height = itemHeight;
        nestImageLayout2.topMargin = DimenUtil.dpToPx(50);
        nestSecImage.setLayoutParams(nestImageLayout2);

    }


    /**
     * No recycle tag is kept here. The getter returns null and the setter ignores its argument.
     */
    @Override
    public String getImgRecyleTag() {
        return null;
    }

    @Override
    public void setImgRecyleTag(String imgRecyleTag) {

    }

    @Override
    public void setContentListener(RowItemListener l, int id) {
        // The listener goes on the widget itself, not on a child layout. Focus changes reach it
        // through onFocusChanged, not through setOnFocusChangeListener.
        focusListener = l;
        setOnClickListener(l);
        setOnKeyListener(l);
    }

    @Override
    public void setData(ElementInfo data) {
        this.elementInfo = data;
        if (data.data == null) {
            return;
        }
        // A null or empty poster list leaves all three images as they were. Posters after the
        // third are ignored.
        ArrayList<PosterImg> lists = data.data.posterImgs;
        if (lists != null && lists.size() > 0) {
            int radius = DimenUtil.dpToPx(8);
            Drawable placeholder = PosterImageLoader.createPlaceholder(new int[]{radius, radius, radius, radius});
            for (int i = 0; i < data.data.posterImgs.size(); i++) {
                PosterImg posterImg = data.data.posterImgs.get(i);
                // The first poster drives the focus animation. Its mapped position goes to
                // setFocusParams together with 0, 0 and 1.1f, and it fills the main image using 8
                // dp rounded placeholders.
                if (i == 0) {
                    setFocusParams(mapAnimationPosition(posterImg), 0.0f, 0f, 1.1f);
                    image.loadImageIntoAwareWithDrawables(
                            posterImg.childrenViewUrl, new ViewSizeImageAware(image),
                            radius, placeholder, placeholder, placeholder);
                } else if (i == 1) {
                    // The second poster is drawn in nestImage with pivot code 2 and no
                    // placeholders.
                    mapAnimationPosition(posterImg);
                    setNestPivot(2);
                    nestImage.loadImageIntoAware(
                            posterImg.childrenViewUrl, new ViewSizeImageAware(nestImage),
                            radius);
                } else if (i == 2) {
                    // The mapped position of the third poster becomes the pivot of nestSecImage.
                    setNestSecPivot(mapAnimationPosition(posterImg));
                    nestSecImage.loadImageIntoAware(
                            posterImg.childrenViewUrl, new ViewSizeImageAware(nestSecImage),
                            radius);
                }
            }
        }
    }

    /**
     * Maps animationPosition 0, 1, 2 and 3 to 1, 2, 4 and 3. Any other value falls back to 1, so 2
     * gives 4 and 7 gives 1.
     */
    private int mapAnimationPosition(PosterImg text) {
        int aniPosition = text.animationPosition;
        int position = 1;
        switch (aniPosition) {
            case 0:
                position = 1;
                break;
            case 1:
                position = 2;
                break;
            case 2:
                position = 4;
                break;
            case 3:
                position = 3;
                break;
        }
        return position;
    }

    @Override
    public ElementInfo getData() {
        return elementInfo;
    }

    /**
     * Scroll state and image recycling need no work here, so both callbacks are empty and
     * getRowData returns null.
     */
    @Override
    public void onScrollState(int scrollState) {
    }

    @Override
    public void recycleImg() {
    }

    @Override
    public RowDataGroup getRowData() {
        return null;
    }

    /**
     * Puts the shake view back to rest: zero translation on both axes and scale 1.
     */
    @Override
    public void onShakeCancle() {
        View shakeView = getShakeView();
        shakeView.setTranslationX(0.0f);
        shakeView.setTranslationY(0.0f);
        shakeView.setScaleX(1.0f);
        shakeView.setScaleY(1.0f);
    }

    /**
     * Shaking is allowed in every scroll state. getShakeFocusParams returns the focus params that
     * setData set from the first poster.
     */
    @Override
    public boolean isShakeAble(int scrollState) {
        return true;
    }

    @Override
    public View getShakeView() {
        return this;
    }

    @Override
    public FocusParams getShakeFocusParams() {
        return getFocusParams();
    }

    @Override
    public int getPreviewTopLength() {
        if (getData() instanceof PreviewLengthProvider) {
            return ((PreviewLengthProvider) getData()).getPreviewTopLength();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Each preview length comes from elementInfo when it implements PreviewLengthProvider.
     * Otherwise Integer.MAX_VALUE is returned.
     */
    @Override
    public int getPreviewBottomLength() {
        if (getData() instanceof PreviewLengthProvider) {
            return ((PreviewLengthProvider) getData()).getPreviewBottomLength();
        }
        return Integer.MAX_VALUE;
    }
}
