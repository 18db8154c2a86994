/*
 * Row item view that shows a round-style image with a centred caption beneath it. The image goes
 * inside the inherited focus layout, while the title goes in the outer layout below it. A
 * draw-focus listener is attached to the focus layout and reaches updateTitleAlpha through the
 * static helper. This brightens the caption from 60% to full opacity as the focus animation
 * progresses.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.data.table.ElementInfo;
import com.lib.view.widget.NetFocusImageView;

public class BaseCircleView extends BaseRowRecView<ElementInfo> {

    protected NetFocusImageView image;
    protected ScrollingTextView title;

    private float minAlpha = 0.6F;
    private float maxAlpha = 1.0F;
    /**
     * Built in a field initializer, which runs after the BaseRecView constructor has created
     * focusDrawLayout, so it exists when initView attaches it.
     */
    private FocusDrawRelativeLayout.OnDrawFocusListener focusListener = new BaseCircleViewScaleListener(this);

    public BaseCircleView(Context context) {
        super(context);

    }

    // Lets the draw-focus listener update the title alpha.
    static void setTitleAlpha(BaseCircleView view, float factor) {
        view.updateTitleAlpha(factor);
    }

    /**
     * No constructor here calls this, so image and title stay null until it runs; the inherited
     * initialized flag makes later calls return at once.
     */
    protected void initView(Context context) {
        if (initialized){
            return;
        }
        initialized = true ;
        focusDrawLayout.setOnDrawFocusListener(focusListener);
        //创建显示图片
        image = new NetFocusImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        focusDrawLayout.addView(image,lp);

        //创建圆型Title
        title = new ScrollingTextView(context);
        title.setTextColor(Color.parseColor("#66ffffff"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtil.dp(28));
        title.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dp(28));
        // Relies on the id that BaseRecView gives focusDrawLayout; the title sits 14dp below it in
        // the outer layout, so it is not scaled along with the focus layout.
        tlp.addRule(RelativeLayout.BELOW,focusDrawLayout.getId());
        tlp.setMargins(0,DimenUtil.dp(14),0,0);
        addView(title,tlp);
    }

    private void updateTitleAlpha(float factor){
        // Linear map of factor 0..1 onto minAlpha..maxAlpha: 0 gives alpha 153, 0.5 gives 204, 1
        // gives 255, and the text stays white.
        int alpha = (int)((minAlpha + factor * (maxAlpha - minAlpha))*255);
        title.setTextColor(Color.argb(alpha,255,255,255));
        title.invalidate();
    }

    public BaseCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
