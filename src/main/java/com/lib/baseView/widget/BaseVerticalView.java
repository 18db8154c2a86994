/*
 * Row item view for a vertical poster, made of an image, an optional bottom label and a caption
 * below the tile. The image and label go inside the inherited focus layout, while the caption sits
 * under it in the outer layout. Two listeners are attached to the focus layout, one for focus
 * changes and one for focus drawing. updateTitleAlpha fades the caption from 60% to full white as
 * focus progresses.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.score.ScoreTextView;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**Image Text Recycler ViewHolder Vertical Type.
 */
public class BaseVerticalView extends BaseRowRecView<ElementInfo> {

    protected NetFocusImageView image;
    protected FocusTextView markText;
    protected ScrollingTextView titleText;
    protected ScoreTextView scoreText;

    private float minAlpha = 0.6f;
    private float maxAlpha = 1.0f;

    /**
     * Both listeners are built in field initializers, after the BaseRecView constructor has
     * created focusDrawLayout, and are attached to it in initView.
     */
    private FocusDrawRelativeLayout.OnFocusChangedListener focusChangeListener = new BaseVerticalViewFocusListener(this);
    private FocusDrawRelativeLayout.OnDrawFocusListener drawFocusListener = new BaseVerticalViewScaleListener(this);

    public BaseVerticalView(Context context) {
        super(context);
    }

    /**
     * No constructor calls this, so image, markText and titleText stay null until it runs; later
     * calls return early.
     */
    protected void initView(Context context) {
        if (initialized){
            return;
        }

        initialized = true ;
        //绑定监听
        focusDrawLayout.setOnFocusChangedListener(focusChangeListener);
        focusDrawLayout.setOnDrawFocusListener(drawFocusListener);

        //Image
        image = new NetFocusImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        focusDrawLayout.addView(image,lp);
        //Label
        markText = new FocusTextView(context);
        markText.setTextSize(TypedValue.COMPLEX_UNIT_PX,DimenUtil.dp(24));
        markText.setTextColor(Color.parseColor("#99ffffff"));
        Drawable labelBg = ResourceManager.getInstance().getDrawable(R.drawable.long_video_mark_bg);
        markText.setBackgroundDrawable(labelBg);
        markText.setPadding(DimenUtil.dp(12),0,0,0);
        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DimenUtil.dp(62));
        labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        markText.setVisibility(View.GONE);
        markText.setGravity(Gravity.CENTER_VERTICAL);
        focusDrawLayout.addView(markText,labelLayoutParams);


        //Title
        titleText = new ScrollingTextView(context);
        titleText.setTextColor(Color.parseColor("#66ffffff"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(28));
        titleText.setGravity(Gravity.CENTER);
        titleText.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams titleLyaoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(32));
        // Uses the id BaseRecView gave focusDrawLayout; the title sits 14dp under it in this outer
        // layout, so it does not scale with the focus layout.
        titleLyaoutParams.addRule(RelativeLayout.BELOW, focusDrawLayout.getId());
        titleLyaoutParams.setMargins(0,DimenUtil.dp(14),0,0);
        addView(titleText,titleLyaoutParams);

    }


    /**
     * Linear map of factor 0..1 onto white at alpha 0.6..1.0: 0 gives 153, 0.5 gives 204, 1 gives
     * 255. Package-private and final, so classes in this package can call it but subclasses cannot
     * override it.
     */
    final void updateTitleAlpha(float factor){
        int alpha = (int)((minAlpha + factor * (maxAlpha - minAlpha))*255);
        titleText.setTextColor(Color.argb(alpha,255,255,255));
        titleText.invalidate();
    }

    public BaseVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
