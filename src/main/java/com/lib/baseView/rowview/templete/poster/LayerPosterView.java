/*
 * Draws a poster as stacked images that spread apart as focus scales it. posterImgs entry 0 goes
 * to the base image, and entries 1 and 2 to a middle and a front layer above a fading shadow
 * layer. These extra layers are made only when the converter's focus is enabled. They are created
 * once and resized to the base image's layout in addContentView and initPosition.
 * postDrawerAndItem turns the focus item's scale into a progress value that drives the shadow's
 * alpha and each layer's own extra scale, while the normal focus frame stays transparent.
 */
package com.lib.baseView.rowview.templete.poster;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.focus.FocusDrawItem;
import app.focus.FocusDrawable;
import focus.drawer.BaseFocusDrawer;
import app.ui.theme.DimenUtil;

import com.lib.baseView.focus.FocusStyle;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.baseView.widget.NetShadowFocusImageView;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.PosterImg;
import com.lib.view.widget.NetFocusImageView;

import java.util.ArrayList;

public class LayerPosterView extends PosterView {
    /**
     * The layers are added in shadow, middle, front order, so each later one draws above the
     * earlier ones.
     */
    private NetFocusImageView middleLayer;
    private NetFocusImageView frontLayer;
    private NetShadowFocusImageView shadowLayer;

    private RelativeLayout.LayoutParams middleParams;
    private RelativeLayout.LayoutParams frontParams;
    private RelativeLayout.LayoutParams shadowParams;

    public LayerPosterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LayerPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerPosterView(Context context) {
        super(context);
    }

    @Override
    public void setConverter(FocusStyle imageFocusStyle) {
        super.setConverter(imageFocusStyle);
        clearFocusDrawable();
    }

    @Override
    public void setData(ElementInfo data) {
        super.setData(data);
        clearFocusDrawable();
    }

    @Override
    protected void initFocus() {
        super.initFocus();
        clearFocusDrawable();
    }

    /**
     * Reapplied after setConverter, setData and initFocus, so the focus frame stays transparent
     * after those calls. The shadow layer shows the converter's focus drawable instead.
     */
    private void clearFocusDrawable() {
        focusParams.setFocusDrawable(new FocusDrawable(new ColorDrawable(Color.TRANSPARENT)));
    }

    @Override
    public void initPosition(Rect relLayout) {
        // Layers follow the base image's new layout after a repositioning, but only once they
        // exist.
        super.initPosition(relLayout);
        if (middleLayer != null) {
            applyLayerLayout(shadowLayer, shadowParams, 0);
            applyLayerLayout(middleLayer, middleParams, DimenUtil.scale(50));
            applyLayerLayout(frontLayer, frontParams, 0);
        }
    }

    @Override
    protected void addContentView(CardInfo cardInfo) {
        super.addContentView(cardInfo);
        // Layers are built only when focus is enabled, so with focus disabled all three fields
        // stay null.
        if (getConverter().isFocusEnabled()) {
            ensureLayers();
        }
    }

    private void ensureLayers() {
        if (middleLayer == null) {
            createLayers();
        }
        applyLayerLayout(shadowLayer, shadowParams, 0);
        applyLayerLayout(middleLayer, middleParams, DimenUtil.scale(50));
        applyLayerLayout(frontLayer, frontParams, 0);
    }

    /**
     * Width matches the base image, and paddingH extends the layer upward only. Example: height
     * 300 and topMargin 40 with paddingH 50 give height 350 and topMargin -10, so the bottom edge
     * stays at 340.
     */
    private void applyLayerLayout(NetFocusImageView view, RelativeLayout.LayoutParams params, int paddingH) {
        params.width = imgLayoutParams.width;
        params.height = imgLayoutParams.height + paddingH;
        params.topMargin = imgLayoutParams.topMargin - paddingH;
        view.setLayoutParams(params);
    }

    /**
     * The params begin at imgWidth by imgHeight, but applyLayerLayout overwrites them from
     * imgLayoutParams right after this call.
     */
    private void createLayers() {
        shadowLayer = new NetShadowFocusImageView(getContext());
        shadowLayer.setShadowDrawable(null);
        shadowLayer.setScaleType(ImageView.ScaleType.FIT_XY);
        // The shadow starts invisible; postDrawerAndItem raises its alpha as focus grows, and
        // loadImg hides it again while unfocused.
        shadowLayer.setAlpha(0);
        shadowParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        addView(shadowLayer, shadowParams);

        middleLayer = new NetFocusImageView(getContext());
        middleLayer.setScaleType(ImageView.ScaleType.FIT_XY);
        middleParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        addView(middleLayer, middleParams);

        frontLayer = new NetFocusImageView(getContext());
        frontLayer.setScaleType(ImageView.ScaleType.FIT_XY);
        frontParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        addView(frontLayer, frontParams);
    }

    @Override
    protected void loadImg(ElementInfo info) {
        // Missing entries are skipped, so a list with one image shows only the base layer. A list
        // with two leaves the front layer without a new image.
        ArrayList<PosterImg> rects = info.getData().posterImgs;
        if (rects.size() > 0) {
            PosterImg postImg = rects.get(0);
            loadLayerImage(true, postImgView, postImg, imgLayoutParams);
        }
        if (getConverter().isFocusEnabled()) {
            if (middleLayer == null) {
                ensureLayers();
            }
            if (rects.size() > 1) {
                PosterImg middleImg = rects.get(1);
                loadLayerImage(false, middleLayer, middleImg, middleParams);
            }
            if (rects.size() > 2) {
                PosterImg frontImg = rects.get(2);
                loadLayerImage(false, frontLayer, frontImg, frontParams);
            }
            // Resets the shadow on rebind, so a view that is not focused shows none.
            if (!isFocused()) {
                if (shadowLayer != null) {
                    shadowLayer.setAlpha(0);
                }
            }
        }
    }

    // The pivot follows the layer's anchor position; the base layer also shifts the focus frame
    private void loadLayerImage(boolean postBack, NetFocusImageView imgView, PosterImg postImg, RelativeLayout.LayoutParams params) {
        if (TextUtils.isEmpty(postImg.childrenViewUrl)) {
            return;
        }
        PosterImageLoader.display(getConverter(), imgView, postImg.childrenViewUrl, getImgRecyleTag(), getRoundArray());
        float translateX = 0;
        float translateY = 0;
        float width = params.width;
        float height = params.height;
        // animationPosition chooses the pivot: 0 centre, 1 bottom-left, 2 bottom-centre, 3
        // bottom-right. Other values set no pivot. For the base image, offsets come from the focus
        // scale; case 1 with scale 1.1 and imgWidth 200 gives translateX 0.1 * 200 / 2 = 10.
        switch (postImg.animationPosition) {
            case 0: {
                imgView.setPivotX(width / 2);
                imgView.setPivotY(height / 2);
                break;
            }
            case 1: {
                imgView.setPivotX(0);
                imgView.setPivotY(height);
                if (postBack) {
                    translateX = (focusParams.getScaleX() - 1) * imgWidth / 2;
                    translateY = -(focusParams.getScaleY() - 1) * imgHeight / 2;
                }
                break;
            }
            case 2: {
                imgView.setPivotX(width / 2);
                imgView.setPivotY(height);
                if (postBack) {
                    translateY = -(focusParams.getScaleY() - 1) * imgHeight / 2;
                }
                break;
            }
            case 3: {
                imgView.setPivotX(width);
                imgView.setPivotY(height);
                if (postBack) {
                    translateX = -(focusParams.getScaleX() - 1) * imgWidth / 2;
                    translateY = -(focusParams.getScaleY() - 1) * imgHeight / 2;
                }
                break;
            }
        }
        // Only the base image passes its offsets to focusParams; any unmatched position passes 0
        // and 0.
        if (postBack) {
            focusParams.setPivotX(translateX);
            focusParams.setPivotY(translateY);
        }
    }

    @Override
    public void recycleImg() {
        super.recycleImg();
        // recycleView is called with false for both extra layers. The shadow drawable is cleared
        // so the next focus draw installs it again.
        recycleView(middleLayer, false);
        recycleView(frontLayer, false);
        if (shadowLayer != null) {
            shadowLayer.setShadowDrawable(null);
        }
    }

    @Override
    public void postDrawerAndItem(BaseFocusDrawer focusDrawer, FocusDrawItem item) {
        super.postDrawerAndItem(focusDrawer, item);
        if (middleLayer != null && item != null) {
            // Installs the converter's focus drawable once, with its shadow padding scaled, until
            // recycleImg clears it.
            if (shadowLayer.getShadowDrawable() == null) {
                Rect shadowPadding = getConverter().getShadowPadding(isCircle());
                Rect space = new Rect(DimenUtil.scale(shadowPadding.left),
                        DimenUtil.scale(shadowPadding.top),
                        DimenUtil.scale(shadowPadding.right),
                        DimenUtil.scale(shadowPadding.bottom));
                shadowLayer.setShadowDrawable(getConverter().getFocusDrawable(isCircle()), space);
            }
            // Maps an item value of 1 to 0 and the full focus scale to 1. Example: scale 1.1 and
            // item.scaleX 1.05 give 0.5.
            float alpha = (item.scaleX - 1) / (this.focusParams.getScaleX() - 1);
            float alphaRadius = (item.scaleY - 1) / (this.focusParams.getScaleY() - 1);
            shadowLayer.setAlpha(alpha);
            applyLayerScale(shadowLayer, item, alpha, alphaRadius, 1f);
            applyLayerScale(postImgView, item, alpha, alphaRadius, 1.0f);
            applyLayerScale(middleLayer, item, alpha, alphaRadius, 1.0608696f);
            applyLayerScale(frontLayer, item, alpha, alphaRadius, 1.0434784f);
        }
    }

    /**
     * scale is the layer's size at full focus, and the progress chooses a point between 1 and it.
     * Example: the middle layer's 1.0608696 at alpha 0.5 gives 1.0304348. X uses the horizontal
     * progress and Y the vertical one.
     */
    private void applyLayerScale(View view, FocusDrawItem item, float alpha, float alphaRadius, float scale) {
        scale -= 1;
        view.setScaleX(1 + scale * alpha);
        view.setScaleY(1 + scale * alphaRadius);
    }
}
