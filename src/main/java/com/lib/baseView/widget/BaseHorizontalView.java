/*
 * Row item view for a horizontal poster, with an optional text label over its lower edge. Both
 * children are placed inside the inherited focus layout, so they share its focus effects.
 * getRecFocusParams supplies this view's own focus params to the BaseRecView constructor. It uses
 * a 1.1 scale and the common focused frame.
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
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class BaseHorizontalView extends BaseRowRecView<ElementInfo> {

    protected NetFocusImageView image ;
    protected FocusTextView label ;

    public BaseHorizontalView(Context context) {
        super(context);
    }

    /**
     * Runs from the BaseRecView constructor before this class's fields are initialized, so it
     * reads none of them; it differs from the base params only in the sixth argument, 0 instead of
     * -10.
     */
    @Override
    public FocusParams getRecFocusParams(){
        FocusParams focusParams = new FocusParams(1.1f, 1.1f, 0.0F, 1.0F, 0, 0, 12, 200);
        focusParams.setFocusDrawable(new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused)));
        return focusParams ;
    }

    protected void initView(Context context) {
        if (initialized){
            return ;
        }

        initialized = true ;
        image = new NetFocusImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        focusDrawLayout.addView(image,imgLp);

        // Hidden with GONE until a caller shows it; when visible it is a 62dp strip across the
        // bottom, drawn over the image because it is added later.
        label = new FocusTextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(24));

        label.setTextColor(Color.parseColor("#66ffffff"));
        Drawable labelBg = ResourceManager.getInstance().getDrawable(R.drawable.long_video_mark_bg);
        label.setBackgroundDrawable(labelBg);
        RelativeLayout.LayoutParams labelLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(62));
        labelLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        label.setVisibility(View.GONE);
        label.setGravity(Gravity.CENTER);
        focusDrawLayout.addView(label,labelLp);

    }

    public BaseHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
