/*
 * Row item view that shows a single GIF filling the focus layout inherited from BaseRecView.
 * initView builds it once, and any later call returns early through the inherited initialized
 * flag.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lib.baseView.gif.GifImageView;
import com.lib.data.table.ElementInfo;

public class BaseGifView extends BaseRowRecView<ElementInfo> {

    protected GifImageView gifImage ;

    public BaseGifView(Context context){
        super(context);
    }

    protected void initView(Context context) {
        if (initialized){
            return;
        }
        initialized = true ;

        // Added to focusDrawLayout rather than to this view, so it takes part in the focus params
        // and shadow set on that layout.
        gifImage = new GifImageView(context);
        gifImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        focusDrawLayout.addView(gifImage,lp);
        gifImage.getDrawer().setLoopCount(-1);
    }

    public BaseGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
