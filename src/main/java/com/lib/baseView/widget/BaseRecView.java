/*
 * Base tile for the row item views. Every constructor builds an inner focus layout that fills this
 * view and is shakable and focusable, with a generated id. It also gets its focus padding, focus
 * params and shadow from four overridable getters. Subclasses place their content inside that
 * layout, or beside it by its id. Clipping is turned off on both levels so focus scaling and
 * shadows can draw outside the tile.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class BaseRecView extends FocusRelativeLayout implements PreviewLengthProvider {

    protected boolean focused;
    /**
     * Carries the focus params, padding and shadow; subclasses add their content views to it.
     */
    protected FocusDrawRelativeLayout focusDrawLayout;

    protected int focusPaddingLeft = 48;
    protected int focusPaddingTop = 16;
    protected int focusPaddingRight = 48;
    protected int focusPaddingBottom = 90;
    protected int shadowPaddingLeft = DimenUtil.dp(12);
    protected int shadowPaddingTop = DimenUtil.dp(4);
    protected int shadowPaddingRight = DimenUtil.dp(12);
    protected int shadowPaddingBottom = DimenUtil.dp(20);
    /**
     * Shared flag that subclasses use to make their initView run only once.
     */
    protected boolean initialized = false;

    public BaseRecView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Runs from every constructor and calls overridable getters, so an override executes before
     * the subclass's own field initializers and must not depend on them. This class's fields are
     * already set by then.
     */
    private void initLayout(Context context) {
        // Without this, the scaled focus layout and its shadow would be cut at this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);

        focusDrawLayout = new FocusDrawRelativeLayout(context);
        focusDrawLayout.setShakable(true);
        focusDrawLayout.setFocusable(true);
        focusDrawLayout.setClipChildren(false); // any children out of margin
        // The id is needed because subclasses position their titles with RelativeLayout.BELOW
        // against this layout.
        focusDrawLayout.setId(ViewIdGenerator.generateId());
        focusDrawLayout.setFocusPadding(getRecPaddingRect());
        focusDrawLayout.setFocusParams(getRecFocusParams());
        focusDrawLayout.setShadow(getShadowDrawable(), getShadowPaddingRect());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        addView(focusDrawLayout, lp);
    }

    /**
     * @description: 设置聚焦所需要参数
     * @return: FocusParams 返回聚焦所需要参数
     */
    public FocusParams getRecFocusParams() {
        // Builds a new FocusParams and drawable on every call.
        FocusDrawable focusDw = new FocusDrawable(ResourceManager.getInstance().getDrawable(
                R.drawable.common_normal_focused));//设置聚焦框
        FocusParams params = new FocusParams(1.1f,1.1f,0,1.0f,0,-10,12,200);
        params.setFocusDrawable(focusDw);//设置聚焦框
        return params;
    }

    /**
     * @description: 聚焦框图所需的Rect
     * @return: android.graphics.Rect
     */

    public Rect getRecPaddingRect() {
        return new Rect(focusPaddingLeft, focusPaddingTop, focusPaddingRight, focusPaddingBottom);
    }

    /**
     * @description: 返回陰影圖片
     * @return: android.graphics.drawable.Drawable
     */
    public Drawable getShadowDrawable(){
        return ResourceManager.getInstance().getDrawable(R.drawable.common_normal_shadow);
    }

    /**
     * @description: 返回阴影图片所需的Rect
     * @return: android.graphics.Rect
     */
    public Rect getShadowPaddingRect(){
        return new Rect(shadowPaddingLeft, shadowPaddingTop, shadowPaddingRight, shadowPaddingBottom);
    }

    public BaseRecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public BaseRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @Override
    public int getPreviewBottomLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getPreviewLeftLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getPreviewRightLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getPreviewTopLength() {
        return Integer.MAX_VALUE;
    }

}
