/*
 * Builds its own content, a full-size image with a title centred on it, and adds both to
 * focusDrawLayout in initView, which runs at most once for each instance. initPosition converts
 * the dp slot to pixels, creates those children and places the widget in a RelativeLayout parent.
 * It must run before setData, because setData needs imageView and titleView. setData loads the
 * image with 8 dp rounded placeholders and sets the title. getRecFocusParams supplies the normal
 * focus frame.
 */
package com.app.channel.rec.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.daldadex.listener.RowItemListener;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.widget.BaseRowRecView;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 * 四周缩放的控件
 */
public class RecTextWidget extends BaseRowRecView<ElementInfo> {

    /**
     * Pixel size of the item, set by initPosition. Only the widget's own layout params use it.
     */
    private int itemWidth;
    private int itemHeight;
    protected Rect positionRect;
    /**
     * Both children are created by initView and stay null until initPosition has run.
     */
    private NetFocusImageView imageView;
    private FocusTextView titleView;
    /**
     * Guards initView so that repeated initPosition calls do not add a second image and title to
     * focusDrawLayout.
     */
    private boolean viewInitialized = false;

    public RecTextWidget(Context context) {
        super(context);
    }

    public RecTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only the widget's own size and margins are set here. focusDrawLayout is not resized, and the
     * children fill it or centre in it at whatever size it has.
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
        setLayoutParams(layoutParams1);

    }

    protected void initView(Context context) {
        if (viewInitialized) {
            return;
        }
        viewInitialized = true;
        imageView = new NetFocusImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image covers the whole focus layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        focusDrawLayout.addView(imageView, layoutParams);
        titleView = new FocusTextView(context);
        // The 30 dp size is converted to pixels first, which is why the unit is COMPLEX_UNIT_PX.
        // #66ffffff is white at alpha 0x66, about 40 percent opaque.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dpToPx(30));
        titleView.setTextColor(Color.parseColor("#66ffffff"));
        // The title is centred over the image.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        focusDrawLayout.addView(titleView, titleLayoutParams);
    }


    /**
     * Builds a new focus frame and params on every call from the normal focused drawable, with no
     * vertical offset.
     */
    @Override
    public FocusParams getRecFocusParams() {
        FocusDrawable focusDrawable = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused));
        FocusParams focusParams = new FocusParams(1.1f, 1.1f, 0, 1.0f, 0.0f, 0, 12, 200);
        focusParams.setFocusDrawable(focusDrawable);
        return focusParams;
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
        Drawable placeholder = PosterImageLoader.createPlaceholder(new int[]{radius, radius, radius, radius});
        // Loads straight into imageView with the same 8 dp radius and placeholders, without a
        // ViewSizeImageAware.
        imageView.loadImageWithDrawables(data.data.imgUrl, radius, placeholder, placeholder, placeholder);
        // A null or empty title leaves the text of titleView as it was.
        if (!TextUtils.isEmpty(data.data.title)) {
            titleView.setText(data.data.title);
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
