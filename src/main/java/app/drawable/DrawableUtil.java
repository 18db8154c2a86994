/*
 * Decodes bitmaps from resources, streams and files into Drawables, using a density setup scaled
 * against a 1920 reference width. All decoders share one static BitmapFactory.Options, which is
 * built on first use from densityScale. setDesignWidth or setDensityScale must therefore run
 * before the first decode to take effect. Bitmaps that carry a nine-patch chunk become
 * NinePatchDrawables and others become BitmapDrawables; each failure is logged and yields null
 * instead of throwing.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {
    private static final int BUFFER_SIZE = 32 * 1024;
    private static BitmapFactory.Options decodeOptions;
    private static final String TAG = "DrawableUtil";
    /**
     * Multiplier applied to DENSITY_HIGH (240) for both screen and target density; a value of 1
     * means no scaling.
     */
    private static double densityScale = 1;
    public static void setDesignWidth(int width) {

        // For example, a width of 1280 gives 0.667, so the target density becomes 160 and images
        // decode at 160/240, which is two-thirds of their pixel size.
        densityScale = width / 1920.0;
    }

    private static Bitmap decodeResource(Resources res, int id, Bitmap.Config config) {
        Bitmap bmp = null;
        try {
            if (decodeOptions == null) {
                decodeOptions = new BitmapFactory.Options();
                // With inDensity fixed at 240 and screen and target density equal, BitmapFactory
                // scales by target/240 and does no scaling when the scale is 1.
                decodeOptions.inDensity = DisplayMetrics.DENSITY_HIGH;
                decodeOptions.inScreenDensity = (int) ((double)DisplayMetrics.DENSITY_HIGH * densityScale);
                // The cast truncates, so a scale of 0.71 gives 170 rather than 170.4.
                decodeOptions.inTargetDensity = (int) ((double)DisplayMetrics.DENSITY_HIGH * densityScale);
            }
            if(config != null) {
                // The config is written into the shared options and stays there, so later decodes
                // that pass null reuse it.
                decodeOptions.inPreferredConfig = config;
            }
            bmp = BitmapFactory.decodeResource(res, id, decodeOptions);
        } catch (Exception ex) {
            Log.d(TAG, "getCompatibleDrawable error,type is res+id, err : " + ex);
        }
        return bmp;

    }

    public static void setDensityScale(double scale) {
        densityScale = scale;
    }
    
    @SuppressWarnings("unused")
    private static Drawable loadDrawable(Resources res, int resId) {
        return getDrawableWithConfig(res, resId,null);
    }

    static Drawable getDrawableWithConfig(Resources res, int resId, Bitmap.Config config) {
        Drawable drawable = null;
        // Zero and negative ids return null without any decoding.
        if (resId <= 0) {
            return drawable;
        }

        Bitmap bmp = decodeResource(res, resId,config);
        if (bmp == null) {
            return drawable;
        }
        
        return createDrawable(bmp);
    }

    public static Drawable decodeStream(InputStream inputStream) {
        return decodeStreamWithConfig(inputStream,null);
    }
    
    public static Drawable decodeStreamWithConfig(InputStream inputStream, Bitmap.Config config) {
        Bitmap bmp = null;
        Drawable retDrawable = null;
        try {
            if (decodeOptions == null) {
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inDensity = DisplayMetrics.DENSITY_HIGH;
                decodeOptions.inScreenDensity = (int) ((double)DisplayMetrics.DENSITY_HIGH * densityScale);
                decodeOptions.inTargetDensity = (int) ((double)DisplayMetrics.DENSITY_HIGH * densityScale);
            }
            if(config != null) {
                decodeOptions.inPreferredConfig = config;
            }
            // This check comes after the options setup; returning here still runs the finally
            // block, which then has nothing to close.
            if (inputStream == null) {
                return null;
            }
            bmp = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            retDrawable = createDrawable(bmp);
          
        } catch (Exception ex) {
            Log.d(TAG, "getCompatibleDrawable error,type is InputStream, err : " + ex);
        } finally {
            // The stream is closed in every case, so callers must not reuse it after this call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return retDrawable;
    }
    public static Drawable decodeFile(String filePath) {
        Bitmap bmp = null;
        Drawable retDrawable = null;
        FileInputStream fis = null;
        try {
            if (decodeOptions == null) {
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inDensity = DisplayMetrics.DENSITY_HIGH;
                decodeOptions.inScreenDensity = (int) ((double)DisplayMetrics.DENSITY_HIGH * densityScale);
                decodeOptions.inTargetDensity = (int) ((double)DisplayMetrics.DENSITY_HIGH * densityScale);
            }
            // Unlike the other decoders, this one takes no Bitmap.Config, so the shared options'
            // current preferred config applies.
            fis = new FileInputStream(filePath);
            bmp = BitmapFactory.decodeStream(fis, null, decodeOptions);
            retDrawable = createDrawable(bmp);         
        } catch (Exception ex) {
            Log.d(TAG, "getCompatibleDrawable error,type is filePath, err : " + ex);
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return retDrawable;
    }

    private static Drawable createDrawable(Bitmap bmp) {
        Drawable dawable = null;
        try {
            // A null bitmap from a failed decode gives a null result.
            if (bmp != null) {
                byte[] ninePatchChunk = bmp.getNinePatchChunk();
                // Bitmaps without a valid nine-patch chunk take the BitmapDrawable branch.
                if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                    NinePatch ninePatch = new NinePatch(bmp, ninePatchChunk, null);
                    dawable = new NinePatchDrawable(ninePatch);
                } else {
                    dawable = new BitmapDrawable(bmp);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "createDrawable error, err : " + e);
        }
        
        return dawable;
    }
}
