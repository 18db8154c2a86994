/*
 * Long-video card in which the outer layout is unfocusable and the inflated
 * FocusDrawRelativeLayout takes focus. The inner layout carries a shadow, a focus drawable, focus
 * padding, a focus-change listener and a draw-focus listener. This card reports canInside as true,
 * where FocusDrawRelativeLayout reports false. updateTextAlpha turns a progress fraction into the
 * alpha of the title's white text.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.star.tv.R;

public class FocusLongVideoView extends FocusRelativeLayout {

    private FocusTextView statusText;
    private FocusDrawRelativeLayout.OnDrawFocusListener drawFocusListener;

    public FocusDrawRelativeLayout focusLayout;
    ScrollingTextView titleText;
    private float unfocusedAlpha = 0.6F;
    private float focusedAlpha = 1.0F;


    public FocusLongVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created before initView, which passes it to focusLayout; reversing the two would
        // register null.
        drawFocusListener=new FocusLongVideoScaleListener(this);
        initView(context);
    }

    public FocusLongVideoView(Context context, AttributeSet attrs,
                              int dstStyle) {
        super(context, attrs, dstStyle);
        drawFocusListener=new FocusLongVideoScaleListener(this);
        initView(context);
    }

    public FocusLongVideoView(Context context) {
        super(context);
        drawFocusListener=new FocusLongVideoScaleListener(this);
        initView(context);
    }

    @Override
    public boolean canInside() {
        return true;
    }

    final void updateTextAlpha(float deltaValue) {
        // Linear blend from 0.6 to 1.0: a delta of 0.25 gives 0.7, which becomes alpha 178 once
        // the int cast truncates roughly 178.5.
        float alphaf = unfocusedAlpha + deltaValue*(focusedAlpha - unfocusedAlpha);
        int color = Color.argb((int)(alphaf * 255),0xFF,0xFF,0xFF);
            titleText.setTextColor(color);
    }

    private void initView(Context context) {
        setClipChildren(false);
        // The outer view stays unfocusable so focus lands on focusLayout. Unclipped children let
        // its shadow and focus drawable extend past focusLayout's bounds.
        setFocusable(false);
        LayoutInflater.from(context).inflate(
                R.layout.focus_long_video_view, this, true);
        focusLayout = (FocusDrawRelativeLayout) findViewById(R.id.focus_long_video_view);
        titleText = (ScrollingTextView) findViewById(R.id.focus_long_video_view_title);
        statusText = (FocusTextView) findViewById(R.id.focus_long_video_view_title_status);

        Drawable bg = ResourceManager.getInstance().getDrawable(R.drawable.long_video_mark_bg);
        statusText.setBackgroundDrawable(bg);

        focusLayout.setFocusable(true);
        focusLayout.setShadow(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_shadow), new Rect(DimenUtil.toPx(12),DimenUtil.toPx(4), DimenUtil.toPx(12),DimenUtil.toPx(20)));
        // focusLayout calls this listener on every focus change, after updating its own shadow
        // flag.
        focusLayout.setOnFocusChangedListener(new FocusLongVideoFocusListener( this));
        FocusParams focusParams = new FocusParams(1.1F, 1.1F, 0.0F,
                1.0F, 0F, -10F, 12, 200);
        FocusDrawable fd = new FocusDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_normal_focused));
        focusParams.setFocusDrawable(fd);
        setOverlayRoundedConnerRadius(4);
        // Focus padding is given in raw values, while the shadow inset above goes through
        // DimenUtil.toPx.
        focusLayout.setFocusPadding(new Rect(48, 16, 48, 90));
        focusLayout.setFocusParams(focusParams);
        focusLayout.setOnDrawFocusListener(drawFocusListener);


    }
}
