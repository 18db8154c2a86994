/*
 * Wraps the Universal Image Loader behind a lazily created singleton that turns a CacheSettings
 * object into loader configuration and per-request DisplayImageOptions. initialize must run first:
 * it creates the shared ImageLoaderState, stores the settings, builds options with placeholders
 * and a displayer, and initializes the global ImageLoader with cache sizes from the settings. If
 * anything throws along the way, it falls back to fixed sizes. The create methods and
 * isResetBeforeLoadForPause then reread the stored settings, and each request always gets RGB_565
 * decoding and exact scaling. RoundedDisplayer and its RoundedDrawable draw loaded bitmaps clipped
 * to a rounded rectangle.
 */
package app.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.UilNoRound;

public class ImageLoaderHelper {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static ImageLoaderHelper instance;
    /**
     * Null until initialize or configureImageLoader runs; the options methods dereference it
     * directly, so they need one of those calls first.
     */
    private ImageLoaderState state;

    private ImageLoaderHelper() {
    }

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    /**
     * Picks one of two option sets depending on whether settings are stored. With none, memory and
     * disc caching are both on; with settings, their two cache flags are copied. Neither set adds
     * placeholders, a displayer or a reset choice, so the loader's default options differ from the
     * fuller options initialize keeps in state.
     */
    private DisplayImageOptions.Builder createDefaultBuilder() {
        return state.getCacheSettings() == null ?
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                : new DisplayImageOptions.Builder()
                .cacheInMemory(state.getCacheSettings().isCacheInMemory())
                .cacheOnDisc(state.getCacheSettings().isCacheOnDisc())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);
    }

    /**
     * Same as createDisplayOptionsWithReset with resetBeforeLoad true, so the view is cleared
     * before each load.
     */
    public DisplayImageOptions createDisplayOptions(int loadingResId, int failResId,
                                                    int emptyUriResId, int cornerRadius) {
        return createDisplayOptionsWithReset(loadingResId, failResId,
                emptyUriResId, cornerRadius, true);
    }

    /**
     * Reads the flag from the stored settings at call time rather than caching it, so a later
     * setter call on the settings takes effect here.
     */
    public boolean isResetBeforeLoadForPause() {
        return state.getCacheSettings().isResetBeforeLoadForPause();
    }

    /**
     * Records whether the launcher page is in the foreground.
     */
    public void setLauncherIsOnResume(boolean onResume) {
        // Stores the flag in the shared ImageLoaderState, where isActive exposes it.
        state.setActive(onResume);
    }

    /**
     * Builds fresh options on each call from the current cache flags plus the arguments. A zero
     * resource id leaves that placeholder unset.
     */
    public DisplayImageOptions createDisplayOptionsWithReset(int loadingResId, int failResId,
                                                             int emptyUriResId, int cornerRadius, boolean resetBeforeLoad) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(state.getCacheSettings().isCacheInMemory())
                .cacheOnDisc(state.getCacheSettings().isCacheOnDisc())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(resetBeforeLoad);
        if (loadingResId != 0) {
            builder.showImageOnLoading(loadingResId);
        }
        if (failResId != 0) {
            builder.showImageOnFail(failResId);
        }
        if (emptyUriResId != 0) {
            builder.showImageForEmptyUri(emptyUriResId);
        }
        // A radius of Integer.MAX_VALUE always gets a RoundedDisplayer; any other radius gets one
        // only when the settings say rounded, and otherwise the builder's default displayer stays.
        // For example, radius 12 with rounded false sets no displayer, while radius 12 with
        // rounded true rounds all four corners by 12 pixels.
        if (cornerRadius == Integer.MAX_VALUE) {
            builder.displayer(new RoundedDisplayer(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
        } else if (state.getCacheSettings().isRounded()) {
            builder.displayer(new RoundedDisplayer(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
        }
        return builder.build();
    }


    /**
     * Performs the same steps as initialize; the comments there explain how the stored settings,
     * the shared builder and the fallback sizes interact.
     */
    private void configureImageLoader(Context context, CacheSettings config) {
        ImageLoaderConfiguration loaderConfig;
        try {
            if (this.state == null) {
                this.state = new ImageLoaderState();
            }
            this.state.setCacheSettings(config);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(config.isCacheInMemory())
                    .cacheOnDisc(config.isCacheOnDisc())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY);
            this.state.setBuilder(builder);
            if (this.state.getCacheSettings().isRounded()) {
                this.state.getBuilder().displayer(new RoundedDisplayer(config.getCornerRadius(),
                        config.getCornerRadius(), config.getCornerRadius(), config.getCornerRadius()));
            } else {
                this.state.getBuilder().displayer(new SimpleBitmapDisplayer());
            }
            if (config.getLoadingResId() != 0) {
                this.state.getBuilder().showImageOnLoading(config.getLoadingResId());
            }
            if (config.getFailResId() != 0) {
                this.state.getBuilder().showImageOnFail(config.getFailResId());
            }
            if (config.getEmptyUriResId() != 0) {
                this.state.getBuilder().showImageForEmptyUri(config.getEmptyUriResId());
            }
            this.state.setOptions(builder.build());
            int memoryCacheSize;
            int diskCacheSize;
            if (this.state == null || this.state.getCacheSettings() == null) {
                memoryCacheSize = 5 * 1024 * 1024;
                diskCacheSize = 100 * 1024 * 1024;
            } else {
                memoryCacheSize = this.state.getCacheSettings().getMemoryCacheSize();
                diskCacheSize = this.state.getCacheSettings().getDiscCacheSize();
            }
            loaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(memoryCacheSize)
                    .defaultDisplayImageOptions(createDefaultBuilder().build())
                    .discCacheSize(diskCacheSize)
                    .build();
        } catch (Throwable t) {
            loaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(5 * 1024 * 1024)
                    .defaultDisplayImageOptions(createDefaultBuilder().build())
                    .discCacheSize(100 * 1024 * 1024)
                    .build();
        }
        ImageLoader.getInstance().init(loaderConfig);


        UilNoRound.isNoRound = !this.state.getCacheSettings().isRounded();

    }


    /**
     * Delegates with resetBeforeLoad true.
     */
    public DisplayImageOptions createDisplayOptionsWithDisplayer(int loadingResId, int failResId,
                                                                 int emptyUriResId, BitmapDisplayer displayer) {

        return createDisplayOptionsWithDisplayerAndReset(loadingResId, failResId,
                emptyUriResId, displayer, true);
    }

    /**
     * A null displayer leaves the builder's default in place. Unlike the radius variants, this one
     * ignores the rounded setting, so the caller's displayer alone decides how the bitmap is
     * shown.
     */
    public DisplayImageOptions createDisplayOptionsWithDisplayerAndReset(int loadingResId, int failResId,
                                                                         int emptyUriResId, BitmapDisplayer displayer, boolean resetBeforeLoad) {

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(state.getCacheSettings().isCacheInMemory())
                .cacheOnDisc(state.getCacheSettings().isCacheOnDisc())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(resetBeforeLoad);
        if (loadingResId != 0) {
            builder.showImageOnLoading(loadingResId);
        }
        if (failResId != 0) {
            builder.showImageOnFail(failResId);
        }
        if (emptyUriResId != 0) {
            builder.showImageForEmptyUri(emptyUriResId);
        }
        if (displayer != null) {
            builder.displayer(displayer);
        }

        return builder.build();
    }

    /**
     * Takes Drawable placeholders and skips any that are null. resetViewBeforeLoading is never
     * called here, so the builder's own default applies rather than the true used by
     * createDisplayOptions.
     */
    public DisplayImageOptions createDisplayOptionsWithDrawables(Drawable loadingDrawable, Drawable failDrawable,
                                                                 Drawable emptyUriDrawable, BitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(state.getCacheSettings().isCacheInMemory())
                .cacheOnDisc(state.getCacheSettings().isCacheOnDisc())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);

        if (loadingDrawable != null) {
            builder.showImageOnLoading(loadingDrawable);
        }
        if (failDrawable != null) {
            builder.showImageOnFail(failDrawable);
        }
        if (emptyUriDrawable != null) {
            builder.showImageForEmptyUri(emptyUriDrawable);
        }
        if (displayer != null) {
            builder.displayer(displayer);
        }

        return builder.build();
    }


    /**
     * Follows the same displayer rule as createDisplayOptionsWithReset, with Drawable placeholders
     * and no reset setting.
     */
    public DisplayImageOptions createDisplayOptionsWithDrawablesAndRadius(Drawable loadingDrawable, Drawable failDrawable,
                                                                          Drawable emptyUriDrawable, int cornerRadius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(state.getCacheSettings().isCacheInMemory())
                .cacheOnDisc(state.getCacheSettings().isCacheOnDisc())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);

        if (loadingDrawable != null) {
            builder.showImageOnLoading(loadingDrawable);
        }
        if (failDrawable != null) {
            builder.showImageOnFail(failDrawable);
        }
        if (emptyUriDrawable != null) {
            builder.showImageForEmptyUri(emptyUriDrawable);
        }
        if (cornerRadius == Integer.MAX_VALUE) {
            builder.displayer(new RoundedDisplayer(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
        } else if (state.getCacheSettings().isRounded()) {
            builder.displayer(new RoundedDisplayer(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
        }
        return builder.build();
    }

    /**
     * Always installs a RoundedDisplayer with the given radius on all four corners, whatever the
     * rounded setting says.
     */
    public DisplayImageOptions createRoundedDisplayOptions(Drawable loadingDrawable, Drawable failDrawable,
                                                           Drawable emptyUriDrawable, int cornerRadius) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(state.getCacheSettings().isCacheInMemory())
                .cacheOnDisc(state.getCacheSettings().isCacheOnDisc())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);

        if (loadingDrawable != null) {
            builder.showImageOnLoading(loadingDrawable);
        }
        if (failDrawable != null) {
            builder.showImageOnFail(failDrawable);
        }
        if (emptyUriDrawable != null) {
            builder.showImageForEmptyUri(emptyUriDrawable);
        }
        builder.displayer(new RoundedDisplayer(cornerRadius, cornerRadius, cornerRadius, cornerRadius));
        return builder.build();
    }

    /**
     * Builds display options from the current cache settings, or fixed defaults if none are set
     */
    public DisplayImageOptions getDefaultOptions() {
        // Built fresh from createDefaultBuilder on each call, so these options have no
        // placeholders or displayer, unlike the options initialize stores in state.
        return createDefaultBuilder().build();
    }

    /**
     * Uses the stored cache sizes when settings exist; otherwise it uses 5 MiB of memory (5 * 1024
     * * 1024 = 5,242,880 bytes) and 100 MiB of disc (104,857,600 bytes). It only builds the
     * configuration and never calls ImageLoader.init. createDefaultBuilder still dereferences
     * state, so state must be non-null even on the fallback branch.
     */
    private ImageLoaderConfiguration createLoaderConfiguration(Context context) {
        int memoryCacheSize;
        int diskCacheSize;

        if (state != null && state.getCacheSettings() != null) {
            memoryCacheSize = state.getCacheSettings().getMemoryCacheSize();
            diskCacheSize = state.getCacheSettings().getDiscCacheSize();
        } else {
            memoryCacheSize = 5 * 1024 * 1024;
            diskCacheSize = 100 * 1024 * 1024;
        }

        return new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(memoryCacheSize)
                .defaultDisplayImageOptions(createDefaultBuilder().build())
                .discCacheSize(diskCacheSize)
                .build();
    }

    /**
     * Holds per-corner radii and a border width, and hands them to a new RoundedDrawable for every
     * bitmap the loader delivers.
     */
    static class RoundedDisplayer implements BitmapDisplayer {

        private int topLeftRadius;
        private int topRightRadius;
        private int bottomRightRadius;
        private int bottomLeftRadius;
        private int borderWidth;

        /**
         * Convenience form with borderWidth 0, which is the form every RoundedDisplayer creation
         * in this class uses.
         */
        public RoundedDisplayer(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
            this(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius, 0);
        }

        public RoundedDisplayer(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius, int borderWidth) {
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            this.bottomRightRadius = bottomRightRadius;
            this.bottomLeftRadius = bottomLeftRadius;
            this.borderWidth = borderWidth;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            // Only ImageViewAware targets are accepted; any other ImageAware gets an
            // IllegalArgumentException instead of a drawable.
            if (!(imageAware instanceof ImageViewAware)) {
                throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
            }
            imageAware.setImageDrawable(new RoundedDrawable(bitmap, topLeftRadius,
                    topRightRadius, bottomRightRadius, bottomLeftRadius, borderWidth));
        }

        /**
         * Paints the bitmap through a shader onto a rounded-rect path, so the corners outside the
         * path stay transparent.
         */
        public static class RoundedDrawable extends Drawable {
            private int topLeftRadius;
            private int topRightRadius;
            private int bottomRightRadius;
            private int bottomLeftRadius;
            private final BitmapShader shader;
            private final Paint paint;
            /**
             * Stays empty until onBoundsChange runs, so a draw before the bounds are set produces
             * an empty path and paints nothing.
             */
            private final RectF boundsRect = new RectF();
            /**
             * The source area of the bitmap, inset by borderWidth on each side; the shader matrix
             * maps this area onto boundsRect.
             */
            private final RectF bitmapRect;
            private int borderWidth;

            public RoundedDrawable(Bitmap bitmap, int topLeftRadius, int topRightRadius,
                                   int bottomRightRadius, int bottomLeftRadius, int borderWidth) {
                this.topLeftRadius = topLeftRadius;
                this.topRightRadius = topRightRadius;
                this.bottomRightRadius = bottomRightRadius;
                this.bottomLeftRadius = bottomLeftRadius;
                this.borderWidth = borderWidth;

                // CLAMP repeats the edge pixels wherever the path reaches beyond the mapped bitmap
                // area.
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapRect = new RectF(borderWidth, borderWidth,
                        bitmap.getWidth() - borderWidth, bitmap.getHeight() - borderWidth);

                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);
            }

            @Override
            public void draw(Canvas canvas) {
                // Path.addRoundRect takes an x and a y radius for each corner, in the order
                // top-left, top-right, bottom-right, bottom-left, so each value appears twice.
                float[] radii = {
                        topLeftRadius, topLeftRadius,
                        topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius,
                        bottomLeftRadius, bottomLeftRadius
                };
                Path path = new Path();
                path.addRoundRect(boundsRect, radii, Path.Direction.CW);
                canvas.drawPath(path, paint);
            }

            @Override
            protected void onBoundsChange(Rect bounds) {
                super.onBoundsChange(bounds);
                // Uses only the width and height, so the drawing area always starts at 0,0 plus
                // the border inset, whatever the bounds' left and top are.
                boundsRect.set(borderWidth, borderWidth,
                        bounds.width() - borderWidth, bounds.height() - borderWidth);
                Matrix matrix = new Matrix();
                // FILL scales each axis on its own and does not keep the aspect ratio. For
                // example, a 200x100 bitmap with border 0 in 100x100 bounds is scaled by 0.5
                // horizontally and 1.0 vertically.
                matrix.setRectToRect(bitmapRect, boundsRect, Matrix.ScaleToFit.FILL);
                shader.setLocalMatrix(matrix);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Reported as translucent because the cut corners are transparent pixels.
                return PixelFormat.TRANSLUCENT;
            }

        }

    }

    /**
     * Rounds bitmap
     */
    private static Bitmap roundBitmap(Bitmap bitmap, float radius) {
        // Draws a rounded rectangle into a same-size ARGB_8888 bitmap, whose alpha channel is what
        // lets the corners be transparent. The source is then painted with SRC_IN, so only pixels
        // inside that shape survive. The input bitmap is recycled, so callers must use only the
        // returned bitmap.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        bitmap.recycle();

        return output;
    }

    /**
     * Stores the given settings and initializes the ImageLoader with them
     */
    public void initialize(Context context, CacheSettings config) {
        ImageLoaderConfiguration loaderConfig;
        try {
            // Reuses any existing state, so the active flag set through setLauncherIsOnResume
            // survives a second initialize.
            if (this.state == null) {
                this.state = new ImageLoaderState();
            }
            // Stored first, so the fallback path below and all later options calls read these
            // settings.
            this.state.setCacheSettings(config);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(config.isCacheInMemory())
                    .cacheOnDisc(config.isCacheOnDisc())
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY);
            // State keeps a reference to this same builder, so the displayer and placeholders
            // added through getBuilder below end up in the options built at the end of this block.
            this.state.setBuilder(builder);
            // Rounded settings get a RoundedDisplayer with the configured radius on all four
            // corners; otherwise an explicit SimpleBitmapDisplayer is set.
            if (this.state.getCacheSettings().isRounded()) {
                this.state.getBuilder().displayer(new RoundedDisplayer(config.getCornerRadius(),
                        config.getCornerRadius(), config.getCornerRadius(), config.getCornerRadius()));
            } else {
                this.state.getBuilder().displayer(new SimpleBitmapDisplayer());
            }
            // A zero id means no placeholder, the same check the create methods use.
            if (config.getLoadingResId() != 0) {
                this.state.getBuilder().showImageOnLoading(config.getLoadingResId());
            }
            if (config.getFailResId() != 0) {
                this.state.getBuilder().showImageOnFail(config.getFailResId());
            }
            if (config.getEmptyUriResId() != 0) {
                this.state.getBuilder().showImageForEmptyUri(config.getEmptyUriResId());
            }
            // These options are kept in state but never given to the loader; the loader's defaults
            // come from createDefaultBuilder, which has no placeholders or displayer.
            this.state.setOptions(builder.build());
            int memoryCacheSize;
            int diskCacheSize;
            // Uses the sizes from the stored settings; the 5 MiB and 100 MiB values apply only
            // when no settings object is stored.
            if (this.state == null || this.state.getCacheSettings() == null) {
                memoryCacheSize = 5 * 1024 * 1024;
                diskCacheSize = 100 * 1024 * 1024;
            } else {
                memoryCacheSize = this.state.getCacheSettings().getMemoryCacheSize();
                diskCacheSize = this.state.getCacheSettings().getDiscCacheSize();
            }
            // denyCacheImageMultipleSizesInMemory stops the memory cache from holding several
            // decoded sizes of the same image.
            loaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(memoryCacheSize)
                    .defaultDisplayImageOptions(createDefaultBuilder().build())
                    .discCacheSize(diskCacheSize)
                    .build();
        } catch (Throwable t) {
            // Any Throwable from the steps above, including errors, leads here, to fixed caches of
            // 5 MiB in memory and 100 MiB on disc. createDefaultBuilder still reads state, which
            // by then holds whatever settings were stored.
            loaderConfig = new ImageLoaderConfiguration.Builder(context)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(5 * 1024 * 1024)
                    .defaultDisplayImageOptions(createDefaultBuilder().build())
                    .discCacheSize(100 * 1024 * 1024)
                    .build();
        }
        // Initializes the process-wide ImageLoader; the cache sizes take effect only at this
        // point, and later setter changes on the settings don't reach them.
        ImageLoader.getInstance().init(loaderConfig);
        // Publishes the inverse of the rounded setting into the static UilNoRound.isNoRound field
        // after the loader is initialized.
        UilNoRound.isNoRound = !this.state.getCacheSettings().isRounded();
    }
}
