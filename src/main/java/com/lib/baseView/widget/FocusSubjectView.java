/*
 * Subject card whose outer layout is unfocusable while the inflated inner FocusDrawRelativeLayout
 * takes focus. The inner layout shows a shadow when unfocused and receives the draw-focus listener
 * built in each constructor. Click and focus-change listeners set on this view are also set on
 * focusLayout, so they fire for the view that actually takes focus. setData loads a rounded poster
 * and a title, and setWidthHeight resizes only focusLayout.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class FocusSubjectView extends FocusRelativeLayout {
    private NetFocusImageView posterView;
    private FocusDrawRelativeLayout.OnDrawFocusListener drawFocusListener;

    private FocusDrawRelativeLayout focusLayout;
    public ScrollingTextView titleText;
    private float unfocusedAlpha = 0.6F;
    private float focusedAlpha = 1.0F;

    public FocusSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must exist before initView, whose setupFocus passes it to focusLayout.
        drawFocusListener=new FocusSubjectScaleListener(this);
        initView(context);
    }

    public FocusSubjectView(Context context, AttributeSet attrs,
                            int dstStyle) {
        super(context, attrs, dstStyle);
        drawFocusListener=new FocusSubjectScaleListener(this);
        initView(context);
    }

    public FocusSubjectView(Context context) {
        super(context);
        drawFocusListener=new FocusSubjectScaleListener(this);
        initView(context);
    }

    final void updateTextAlpha(float deltaValue) {
        // Blends from 0.6 to 1.0 by deltaValue, so 0.5 gives alpha 0.8, which is 204 of 255. The
        // invalidate call makes the title redraw with the new colour.
        float alphaf = unfocusedAlpha + deltaValue*(focusedAlpha - unfocusedAlpha);
        int color = Color.argb((int)(alphaf * 255),0xFF,0xFF,0xFF);
        titleText.setTextColor(color);
        titleText.invalidate();
    }

    private void initView(Context context) {
        setFocusable(false);
        setClipChildren(false);
        View view = LayoutInflater.from(context).inflate(
                R.layout.focus_subject_view, this, true);
        focusLayout = (FocusDrawRelativeLayout) view.findViewById(R.id.focus_subject_item_focus_view);
        posterView = (NetFocusImageView) view.findViewById(R.id.focus_subject_item_view_poster);
        titleText = (ScrollingTextView) view.findViewById(R.id.focus_subject_item_view_title);

        focusLayout.setShadow(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_shadow), new Rect(DimenUtil.toPx(12),DimenUtil.toPx(4), DimenUtil.toPx(12),DimenUtil.toPx(20)));
        focusLayout.setFocusable(true);
        setupFocus();
    }

    /**
     * 设置 focus 效果
     */
    private void setupFocus() {
        FocusParams focusParams = new FocusParams(1.1F, 1.1F, 0.0F,
                1.0F, 0F, -10F, 12, 200);
        FocusDrawable fd = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused));
        focusParams.setFocusDrawable(fd);
        // The focus parameters, padding and listeners are set on focusLayout, not on this
        // unfocusable outer view.
        focusLayout.setFocusableInTouchMode(true);
        focusLayout.setFocusParams(focusParams);
        focusLayout.setFocusPadding(new Rect(48, 16, 48, 90));
        focusLayout.setOnDrawFocusListener(drawFocusListener);
        // This uses the standard View focus listener. A later call to this view's
        // setOnFocusChangeListener passes its own listener to focusLayout and so replaces this
        // one.
        focusLayout.setOnFocusChangeListener(new FocusSubjectFocusListener(this));
    }

    public void setData(String poster, String title) {
        // The same DimenUtil.toPx(8) radius is used for the placeholder corners and for the loaded
        // poster.
        int radius = DimenUtil.toPx(8);
        Drawable d = PosterImageLoader.createPlaceholder(new int[]{radius,radius,radius,radius});
        posterView.loadImageWithDrawables(poster, radius,d,d,d);
        // An empty or null title leaves the earlier text in place rather than clearing it.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    @Override
    public boolean canInside() {
        return true;
    }

    public void setWidthHeight(int w, int h) {
        // The cast holds only when focusLayout's layout params are RelativeLayout.LayoutParams.
        // Calling setLayoutParams is what makes the new size take effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusLayout.getLayoutParams();
        lp.width = w;
        lp.height = h;
        focusLayout.setLayoutParams(lp);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The listener is also set on focusLayout, the focusable child, so clicks on it reach the
        // same listener.
        focusLayout.setOnClickListener(l);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
        focusLayout.setOnFocusChangeListener(l);
    }
}
