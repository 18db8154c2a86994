/*
 * Frame-based tile that stacks a main image, a shadow image and two nested images, all in this one
 * focusable frame. On focus gain, onFocusChanged swaps the shadow for the focused frame and sets
 * each layer's pivot. The fade callbacks then turn animation progress into a scale for the two
 * nested images, growing them past the frame. On focus loss the unfocused shadow returns, and a
 * shake follows if a subclass implements IShakeView. Pivot type and offsets come from
 * setFocusParams and the per-image pivot setters.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.drawable.ResourceManager;
import app.focus.FocusItem;
import app.focus.FocusParams;
import app.focus.PreviewLengthProvider;
import app.ui.theme.DimenUtil;
import app.ui.theme.ShakeUtil;

import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.iview.IShakeView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

/**
 *
 * Image图像类填充View容器基类，图片、阴影图片及嵌套图片均置于FocusFrameLayout视图中
 * 
 */
public class BaseNestView extends FocusFrameLayout implements PreviewLengthProvider {

    // [控件在布局上的控制参数]
    protected int      shadowPaddingLeft    = DimenUtil.dp(12);
    protected int      shadowPaddingTop     = DimenUtil.dp(4);
    protected int      shadowPaddingRight   = DimenUtil.dp(12);
    protected int      shadowPaddingBottom  = DimenUtil.dp(20);
    /**
     * Rebuilt on every getShadowPaddingRect call, so it holds only the last rect returned.
     */
    protected Rect     shadowPadding;
    protected int      focusPaddingLeft     = 48;
    protected int      focusPaddingTop      = 16;
    protected int      focusPaddingRight    = 48;
    protected int      focusPaddingBottom   = 90;

    // 控件1控件
    protected NetFocusImageView image;
    protected NetShadowFocusImageView shadowImage;
    protected NetFocusImageView nestImage;
    protected NetFocusImageView nestSecImage;

    protected boolean  focused;
    /**
     * No constructor here calls initView, so the image fields stay null until a caller runs it
     * once.
     */
    private boolean    initialized;

    // 缩放中心点控制及缩放比值
    private int defaultPivot = 1;
    private float translateY = -10f;
    private float translateX = 0f;
    private float baseScale  = 1.00f;
    private float focusScale = 1.15f;
    /**
     * Computed once at field initialization from focusScale 1.15, giving 1.22 and 1.20;
     * setFocusParams changes focusScale but leaves these two unchanged.
     */
    private float nestScale = focusScale + 0.07f;
    private float nestSecScale = focusScale + 0.05f;
    private int nestPivot = defaultPivot;
    private int nestSecPivot = nestPivot;

    public BaseNestView(Context context) {
        super(context);
        initialized = false;
        setupDefaults();
    }

    public BaseNestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialized = false;
        setupDefaults();
    }

    public BaseNestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized = false;
        setupDefaults();
    }

    /**
     * Offsets are translateX and translateY divided by scaleY. Example for type 1 with the
     * defaults, a 200x100 item and the 0.22 that onFocusChanged passes for nestImage: offsetY =
     * -10 / 0.22 ≈ -45.5, so the pivot is (100, about 95.5).
     */
    private void applyPivot(FocusItem targetItem, float scaleX, float scaleY, int pivotType) {
        float offsetX = translateX / scaleY;
        float offsetY = translateY / scaleY;

        float pivotX = 0;
        float pivotY = 0;

        // 1: center, 2: bottom-left, 3: bottom-right, 4: bottom-center, others: top-left
        switch (pivotType) {
            case 3:
                pivotX = targetItem.getItemRect().width();
                pivotY = targetItem.getItemRect().height();
                break;

            case 2:
                pivotY = targetItem.getItemRect().height();
                break;

            case 4:
                // Integer division: a width of 201 gives pivot x 100.
                pivotX = targetItem.getItemRect().width() / 2;
                pivotY = targetItem.getItemRect().height();
                break;

            case 1:
                pivotX = (targetItem.getItemRect().width() / 2.0f) - offsetX;
                pivotY = (targetItem.getItemRect().height() / 2.0f) - offsetY;
                break;

            default:
                break;
        }

        ((View) targetItem).setPivotX(pivotX);
        ((View) targetItem).setPivotY(pivotY);
    }

    private void setupDefaults() {
        // Unclipped children let the nested images draw past this frame's bounds once they scale
        // above 1.
        setClipChildren(false);
        setFocusable(true);
        setFocusParams(new FocusParams(1.1f, 1.1f, 0.0F, 1.0F, 0, 0, 12, 200));
    }

    public Rect getShadowPaddingRect(){
        shadowPadding = new Rect(shadowPaddingLeft, shadowPaddingTop,
                shadowPaddingRight, shadowPaddingBottom);
        return shadowPadding;
    }

    /**
     * 控件图片以及阴影图片。Overwrite to customize.
     */
    protected void initView(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        image = new NetFocusImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(image, lp);
        // Drawing order follows addView order: image at the bottom, then the shadow, then
        // nestImage, then nestSecImage on top.
        shadowImage = new NetShadowFocusImageView(context);
        shadowImage.setScaleType(ImageView.ScaleType.FIT_XY);
        shadowImage.setShadowDrawable(ResourceManager.getInstance().getDrawable(
                R.drawable.common_un_focus), getShadowPaddingRect());
        FrameLayout.LayoutParams shadowLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(shadowImage, shadowLP);
        nestImage = new NetFocusImageView(context);
        nestImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams nestLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //设置内部控件位于父布局正底部
        nestLp.gravity = Gravity.BOTTOM;
        // The bottom gravity only matters once setNestLayoutParams makes nestImage smaller than
        // this frame.
        addView(nestImage, nestLp);
        nestSecImage = new NetFocusImageView(context);
        nestSecImage.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams nestSecLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(nestSecImage, nestSecLp);
    }

    @Override
    public boolean canInside() {
        return false;
    }

    @Override
    public void onDrawFadeInAnimation(int drawProgress, int frameCount) {
        super.onDrawFadeInAnimation(drawProgress, frameCount);
        float factor = (float) drawProgress / (float) frameCount;
        applyNestScale(factor);
    }

    @Override
    public void onDrawFadeOutAnimation(int drawProgress, int frameCount) {
        super.onDrawFadeOutAnimation(drawProgress, frameCount);
        float factor = (float) drawProgress / (float) frameCount;
        applyNestScale(factor);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focused = gainFocus;
        // Pivots are set here, on focus gain, so they are in place before the fade-in scales the
        // nested images.
        if (gainFocus) {
            shadowImage.setShadowDrawable(ResourceManager.getInstance().getDrawable(
                    R.drawable.common_normal_focused), getPaddingRect());
			applyPivot(shadowImage, 1.1f, 1.1f, defaultPivot);
            // These are differences from baseScale, not full scales: with the defaults about 0.15
            // for x, 0.22 for nestImage and 0.20 for nestSecImage.
            float normalScaleX = focusScale - baseScale;
            float normalScaleY = nestScale - baseScale;
            applyPivot(nestImage, normalScaleX, normalScaleY, nestPivot);
            normalScaleY = nestSecScale - baseScale;
            applyPivot(nestSecImage, normalScaleX, normalScaleY, nestSecPivot);
        } else {
            shadowImage.setShadowDrawable(ResourceManager.getInstance().getDrawable(
                    R.drawable.common_un_focus), getShadowPaddingRect());
        }

        // Shakes only on focus loss, and only when a subclass implements IShakeView.
        if (!gainFocus && this instanceof IShakeView) {
            ShakeUtil.shake((IShakeView) this);
        }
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

    public View getFocusView() {
        return this;
    }

    /**
     * Overwrites both nest pivots too, so setNestPivot or setNestSecPivot must come after this
     * call; the values take effect on the next focus gain.
     */
    public void setFocusParams(int pivotType, float moveX, float moveY, float scale) {
        defaultPivot = pivotType;
        nestPivot = nestSecPivot = defaultPivot;
        translateY = moveY;
        translateX = moveX;
        focusScale = scale;
    }

    /**
     * Needs initView to have run first, since nestImage is read directly.
     */
    public void setNestLayoutParams(int nestWidth, int nestHeight){
        FrameLayout.LayoutParams nestParams = (FrameLayout.LayoutParams) nestImage.getLayoutParams();
        nestParams.width = nestWidth;
        nestParams.height = nestHeight;
        nestImage.setLayoutParams(nestParams);
    }

    public void setNestPivot(int nestPivot){
        this.nestPivot = nestPivot;
    }

    public void setNestSecPivot(int nestSecPivot){
        this.nestSecPivot = nestSecPivot;
    }

    private void applyNestScale(float factor){
        // Linear from scale 1 at factor 0 to nestScale or nestSecScale at factor 1; at 0.5 with
        // the defaults nestImage gets 1.11 and nestSecImage 1.10, on both axes.
        float nestFactor = 1 + factor * (nestScale - 1);
        float nestSecFactor = 1 + factor * (nestSecScale - 1);
        nestImage.setScaleX(nestFactor);
        nestImage.setScaleY(nestFactor);
        nestSecImage.setScaleX(nestSecFactor);
        nestSecImage.setScaleY(nestSecFactor);
    }
}
