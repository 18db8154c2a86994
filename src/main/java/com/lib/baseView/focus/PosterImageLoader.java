/*
 * Loads a poster image into a NetFocusImageView through Universal Image Loader, with the corner
 * treatment chosen from a radii array. Each call first tags the view, then resolves any
 * medusa_default: url through the FocusStyle. If no url remains, it shows a placeholder drawable
 * and stops. Otherwise the radii pick the display options and the image is decoded as RGB_565.
 * display passes no listener, and displayWithListener always asks for a circular image.
 */
package com.lib.baseView.focus;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.imageloader.ImageLoaderHelper;
import app.log.LogRegistry;

import com.lib.baseView.drawable.PlaceholderDrawable;
import com.lib.baseView.rowview.templete.poster.base.ViewSizeImageAware;
import com.lib.view.widget.NetFocusImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.CornerAdapterBitmapDisplayer;
import com.star.tv.R;

public class PosterImageLoader {
    private static final String TAG = "posterimg";

    /**
     * 海报图片处理-单张图片:圆形处理或圆角处理
     *
     * @param style    样式
     * @param imageView ImageView 本身
     * @param url       图片url
     * @param urlRadii  圆角半径, 首项为 Integer.MAX_VALUE 时做圆形处理
     */
    public static void display(FocusStyle style, NetFocusImageView imageView, final String url, String tag, int[] urlRadii) {
        displayWithOptions(style, imageView, url, tag, urlRadii, null);
    }

    private static String resolveMedusaUrl(FocusStyle style, String url) {
        if (TextUtils.isEmpty(url))
            return null;
        if (url.startsWith("medusa_default:")) {
            // The prefix is 15 characters long, so medusa_default:a.png hands a.png to the style.
            // With a null style the result is null, and the caller shows the placeholder.
            url = resolveUrl(style, url.substring(15));
        }
        return url;
    }

    public static void displayWithListener(FocusStyle style, NetFocusImageView imageView, String url, String tag, ImageLoadingListener listener) {
        displayWithOptions(style, imageView, url, tag, new int[]{Integer.MAX_VALUE}, listener);
    }

    public static void displayWithOptions(FocusStyle style, NetFocusImageView imageView, String url, String tag, int[] urlRadii, ImageLoadingListener listener) {
        // The tag is set before the url checks, so it is recorded even when only the placeholder
        // is shown.
        imageView.setTag(R.id.img_cache_tag, tag);

        url = resolveMedusaUrl(style, url);

        ViewSizeImageAware imageAware = new ViewSizeImageAware(imageView);
        if (TextUtils.isEmpty(url)) {
            //没有传入url, 直接显示占位图不做处理, 有占位图
            imageView.setImageDrawable(createPlaceholder(urlRadii));
            LogRegistry.getLogger().log(TAG, "load url is empty");
            return;
        }

        DisplayImageOptions options = null;
        if (urlRadii != null) {
            //圆角处理，支持四个角的圆角显隐
            if (urlRadii[0] == Integer.MAX_VALUE) {
                // The first-entry test runs before the length test, so {Integer.MAX_VALUE, 0, 0,
                // 0} gives a circle, not four separate corners.
                options = ImageLoaderHelper.getInstance().createDisplayOptionsWithReset(0, 0, 0, Integer.MAX_VALUE, false);
            } else if (urlRadii.length == 4) {
                CornerAdapterBitmapDisplayer displayer = new CornerAdapterBitmapDisplayer(
                        urlRadii[0], urlRadii[1], urlRadii[2], urlRadii[3]);
                options = ImageLoaderHelper.getInstance().createDisplayOptionsWithDisplayerAndReset(0, 0, 0, displayer,
                        false);
            }

        }
        // Covers null radii and arrays that are neither circular nor four entries long.
        if (options == null)
            options = ImageLoaderHelper.getInstance().getDefaultOptions();
        // RGB_565 stores two bytes per pixel and has no alpha, half the memory of ARGB_8888.
        options.getDecodingOptions().inPreferredConfig = Bitmap.Config.RGB_565;
        ImageLoader.getInstance().displayImage(url, imageAware, options, listener);
    }

    public static Drawable createPlaceholder(int[] radii) {
        return new PlaceholderDrawable(radii);
    }

    private static String resolveUrl(FocusStyle style, String url) {
        if (style != null) {
            return style.resolveImageUrl(url);
        }
        return null;
    }

}
