/*
 * Turns an image, given as a URL or a Bitmap, into gradient Drawables through an asynchronous
 * callback. A URL goes to ImageLoader with an ImageLoadListener; a Bitmap goes to
 * HttpRequests.sendEvent as a PaletteTask step. PaletteTask writes its results into the shared
 * drawables array and calls adjustBrightness. Each load call replaces the stored callback, so only
 * the latest caller is notified.
 */
package app.theme2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.request.HttpRequests;

import com.lib.trans.event.http.Step;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PaletteHelper {

    public interface Callback {
        void onSuccess(Drawable[] drawables);
        void onFailure();
    }

    private static final String TAG = "PattleHelper";
    Callback callback;
    Drawable[] drawables;

    public void loadImage(String url, Callback callback) {
        loadImage(url, false, callback);
    }

    /**
     * An empty or null URL reports failure at once, without calling the loader.
     */
    public void loadImage(String url, boolean dualTone, Callback callback) {
        this.callback = callback;
        if (TextUtils.isEmpty(url)) {
            notifyFailure();
            return;
        }
        ImageLoader.getInstance().loadImage(url, new ImageLoadListener(this, dualTone));
    }

    public void extractPalette(Bitmap bitmap, boolean dualTone, Callback callback) {
        this.callback = callback;
        if (bitmap == null) {
            notifyFailure();
            return;
        }
        HttpRequests.sendEvent(new OwnerEventListener(this), new Step[]{new PaletteTask(this, bitmap, dualTone)});
    }

    /**
     * Clears the callback after notifying it, so a second failure report for the same request does
     * nothing.
     */
    final void notifyFailure() {
        if (callback != null) {
            callback.onFailure();
        }
        callback = null;
    }

    /**
     * Scales the HSV value (brightness) into a mid range. For example, 0.9 becomes 0.54, 0.6
     * becomes 0.42, 0.2 becomes 0.24, and 0.3 stays 0.3.
     */
    final float adjustBrightness(final float value) {
        if (value > 0.8) return value * 0.6f;
        if (value > 0.5) return value * 0.7f;
        if (value < 0.25) return value * 1.2f;
        if (value < 0.15) return value * 1.5f;
        return value;
    }
}
