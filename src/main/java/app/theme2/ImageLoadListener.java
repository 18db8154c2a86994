/*
 * Bridges one image load to its PaletteHelper: on completion it passes the bitmap, the dual-tone
 * choice given at construction and the owner's current callback to extractPalette.
 */
package app.theme2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Hands a loaded bitmap to PaletteHelper for the colour extraction; a failed or cancelled load
 * reports failure.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    final PaletteHelper owner;
    final boolean dualTone;

    ImageLoadListener(PaletteHelper owner, boolean dualTone) {
        this.owner = owner;
        this.dualTone = dualTone;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // owner.callback is read when the load completes, not when the listener was made, so a
        // callback set in between is still used.
        owner.extractPalette(loadedImage, dualTone, owner.callback);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.notifyFailure();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        owner.notifyFailure();
    }
}
