package com.lib.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.imageloader.ImageLoaderHelper;

import com.telvino.lib.uisdk.widget.FocusImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 此控件ImageLoader使用的是Universal-Image-Loader开源项目
 */
public class NetFocusImageView extends FocusImageView {

    /**
     * Optional. When it is null, fade callbacks go only to the base class. Once set it cannot be
     * cleared, because the setter ignores null.
     */
    private OnDrawAnimationListener onDrawAnimationListener;

    public NetFocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NetFocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetFocusImageView(Context context) {
        super(context);
    }

    /**
     * @param left
     * @param top
     */
    @Override
    public void onDrawFadeOutAnimation(int left, int top) {
        // The base drawing runs first, then the listener gets the same coordinates.
        super.onDrawFadeOutAnimation(left, top);
        if (null != onDrawAnimationListener) {
            onDrawAnimationListener.fadeOutAnimation(left, top);
        }
    }

    /**
     * @param left
     * @param top
     */
    @Override
    public void onDrawFadeInAnimation(int left, int top) {
        super.onDrawFadeInAnimation(left, top);
        if (null != onDrawAnimationListener) {
            onDrawAnimationListener.fadeInAnimation(left, top);
        }


    }

    /**
     * default loadImage理程
     *
     * @param uri 图片Url
     */
    public void loadImage(String uri) {
        // Every loader here uses the Universal Image Loader singleton, which must be initialised
        // with init before displayImage or it throws IllegalStateException.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Calling again on the same view supersedes an earlier pending load for it, so the last
        // requested uri is the one shown.
        imageLoader.displayImage(uri, this, ImageLoaderHelper.getInstance().getDefaultOptions());
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param cornerRadiusPix 圆角大小
     * @param bitmapLoading   加载过程图片
     * @param bitmapFail      加载失败图片
     * @param bitmapEmptyUri  图片路径为空(Uri.EMPTY)的图片
     * @param imageListener   加载状态监听
     */
    public void loadImageWithAlternateOptions(String uri, int cornerRadiusPix, Drawable bitmapLoading, Drawable bitmapEmptyUri,
                                              Drawable bitmapFail, ImageLoadingListener imageListener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The listener receives the started, failed, completed and cancelled events of this load.
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptionsWithDrawablesAndRadius(bitmapLoading, bitmapFail, bitmapEmptyUri, cornerRadiusPix), imageListener);
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param cornerRadiusPix 圆角大小
     */
    public void loadImageWithRadius(String uri, int cornerRadiusPix) {
        // Only the corner radius varies; the other option values are passed as 0.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptions(0, 0, 0, cornerRadiusPix));
    }

    /**
     * 加载图片
     *
     * @param uri           图片路径
     * @param loadingResId  加载过程图片资源id
     * @param failResId     加载失败图片资源id
     * @param emptyUriResId 图片路径为空(Uri.EMPTY)的图片资源id
     */
    public void loadImageWithSizes(String uri, int loadingResId, int failResId, int emptyUriResId) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptions(loadingResId, failResId, emptyUriResId, 0));
    }

    /**
     * 加载图片
     *
     * @param uri           图片路径
     * @param loadingResId  加载过程图片资源id
     * @param failResId     加载失败图片资源id
     * @param emptyUriResId 图片路径为空(Uri.EMPTY)的图片资源id
     * @param displayer     显示策略
     */
    public void loadImageWithDisplayer(String uri, int loadingResId, int failResId, int emptyUriResId, BitmapDisplayer displayer) {

        // The displayer decides how the loaded bitmap is put into the view, e.g. rounded or faded
        // in.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptionsWithDisplayer(loadingResId, failResId, emptyUriResId, displayer));
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param cornerRadiusPix 圆角大小
     * @param loadingResId    加载过程图片资源id
     * @param emptyUriResId   图片路径为空(Uri.EMPTY)的图片资源id
     * @param failResId       加载失败图片资源id
     */
    public void loadImageWithMixedSizes(String uri, int cornerRadiusPix, int loadingResId, int emptyUriResId, int failResId) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptions(loadingResId, failResId, emptyUriResId, cornerRadiusPix));
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param cornerRadiusPix 圆角大小
     * @param bitmapLoading   加载过程图片
     * @param bitmapFail      加载失败图片
     * @param bitmapEmptyUri  图片路径为空(Uri.EMPTY)的图片
     */
    public void loadImageWithDrawables(String uri, int cornerRadiusPix, Drawable bitmapLoading,
                                       Drawable bitmapEmptyUri, Drawable bitmapFail) {
        // No listener is attached; use loadImageWithDrawablesAndListener to observe the result.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this, ImageLoaderHelper.getInstance().createDisplayOptionsWithDrawablesAndRadius(
                bitmapLoading, bitmapFail, bitmapEmptyUri, cornerRadiusPix));
    }

    /**
     * 加载图片
     *
     * @param uri           图片路径
     * @param imageListener 加载状态监听
     */
    public void loadImageWithListener(String uri, ImageLoadingListener imageListener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // No display options are given, so the loader's configured defaults apply, not the
        // ImageLoaderHelper default options that loadImage uses.
        imageLoader.displayImage(uri, this, imageListener);
    }

    /**
     * 加载图片
     *
     * @param uri           图片路径
     * @param cornerRadius  圆角大小
     * @param loadingResId  加载过程图片资源id
     * @param emptyUriResId 图片路径为空(Uri.EMPTY)的图片资源id
     * @param failResId     加载失败图片资源id
     * @param listener      加载状态监听
     */
    public void loadImageWithSizesAndListener(String uri, int cornerRadius, int loadingResId, int emptyUriResId, int failResId, ImageLoadingListener listener) {
        // Builds the same options as loadImageWithMixedSizes and adds a listener.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptions(loadingResId, failResId, emptyUriResId, cornerRadius), listener);
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param bitmapLoading   加载过程图片
     * @param bitmapFail      加载失败图片
     * @param bitmapEmptyUri  图片路径为空(Uri.EMPTY)的图片
     * @param bitmapDisplayer 显示策略
     */
    public void loadImageWithDrawablesAndDisplayer(String uri, Drawable bitmapLoading, Drawable bitmapEmptyUri, Drawable bitmapFail, BitmapDisplayer bitmapDisplayer) {
        // Fallback drawables plus a displayer; there is no corner radius argument.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptionsWithDrawables(bitmapLoading, bitmapFail, bitmapEmptyUri, bitmapDisplayer));
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param cornerRadiusPix 圆角大小
     * @param bitmapLoading   加载过程图片
     * @param bitmapFail      加载失败图片
     * @param bitmapEmptyUri  图片路径为空(Uri.EMPTY)的图片
     * @param listener        状态监听
     */
    public void loadImageWithDrawablesAndListener(String uri, int cornerRadiusPix, Drawable bitmapLoading, Drawable bitmapEmptyUri,
                                                  Drawable bitmapFail, ImageLoadingListener listener) {
        // Same options as loadImageWithDrawables, plus a listener.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, this,
                ImageLoaderHelper.getInstance().createDisplayOptionsWithDrawablesAndRadius(bitmapLoading, bitmapFail, bitmapEmptyUri, cornerRadiusPix), listener);
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param imageAware      View 继承ImageAware即可
     * @param cornerRadiusPix 圆角大小
     * @param bitmapLoading   加载过程图片
     * @param bitmapFail      加载失败图片
     * @param bitmapEmptyUri  图片路径为空(Uri.EMPTY)的图片
     */
    public void loadImageIntoAwareWithDrawables(String uri, ImageViewAware imageAware, int cornerRadiusPix, Drawable bitmapLoading,
                                                Drawable bitmapEmptyUri, Drawable bitmapFail) {
        // The image goes into imageAware, not into this view, which is left unchanged. This lets
        // the method fill another view.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, imageAware,
                ImageLoaderHelper.getInstance().createDisplayOptionsWithDrawablesAndRadius(bitmapLoading, bitmapFail, bitmapEmptyUri, cornerRadiusPix));
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param imageAware      View 继承ImageAware即可
     * @param bitmapLoading   加载过程图片
     * @param bitmapFail      加载失败图片
     * @param bitmapEmptyUri  图片路径为空(Uri.EMPTY)的图片
     * @param bitmapDisplayer 显示策略
     */
    public void loadImageIntoAwareWithDisplayer(String uri, ImageViewAware imageAware, Drawable bitmapLoading, Drawable bitmapEmptyUri, Drawable bitmapFail, BitmapDisplayer bitmapDisplayer) {
        // Also targets imageAware rather than this view.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, imageAware,
                ImageLoaderHelper.getInstance().createDisplayOptionsWithDrawables(bitmapLoading, bitmapFail, bitmapEmptyUri, bitmapDisplayer));
    }

    /**
     * 加载图片
     *
     * @param uri             图片路径
     * @param imageAware      View 继承ImageAware即可
     * @param cornerRadiusPix 圆角大小
     */
    public void loadImageIntoAware(String uri, ImageViewAware imageAware, int cornerRadiusPix) {
        // Targets imageAware with the same options as loadImageWithRadius.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(uri, imageAware,
                ImageLoaderHelper.getInstance().createDisplayOptions(0, 0, 0, cornerRadiusPix));
    }

    public void setOnDrawAnimationListener(OnDrawAnimationListener onDrawAnimationListener) {
        // A null argument is ignored, so an existing listener stays attached.
        if (null != onDrawAnimationListener) {
            this.onDrawAnimationListener = onDrawAnimationListener;
        }
    }

    /**
     * Receives the same left and top values that the base fade-in and fade-out drawing gets.
     */
    public interface OnDrawAnimationListener {

        void fadeOutAnimation(int left, int top);

        void fadeInAnimation(int left, int top);

    }
}
