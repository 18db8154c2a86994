/*
 * Receives image-loader callbacks for the two images of a NaviImgTextTabLayout and records each
 * outcome in that layout's package-private flags defImgLoaded and focusImgLoaded. After every
 * completion, failure or cancel it recomputes visibility. When both images have loaded, the images
 * show and the text tab goes INVISIBLE, which keeps its layout space. Otherwise the text shows and
 * both images are hidden.
 */
package com.lib.view.widget.navi;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class NaviImageLoadingListener implements ImageLoadingListener {

    final NaviImgTextTabLayout layout;

    NaviImageLoadingListener(NaviImgTextTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Intentionally empty.
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Any view other than defImg is treated as focusImg, so this listener should only be
        // attached to those two views.
        if (layout.defImg == view) {
            layout.defImgLoaded = true;
        } else {
            layout.focusImgLoaded = true;
        }
        boolean allLoaded = layout.defImgLoaded && layout.focusImgLoaded;
        // All three views are updated on every callback, so a later failure of either image brings
        // the text back even after both had loaded.
        layout.tabView.setVisibility(allLoaded ? View.INVISIBLE : View.VISIBLE);
        layout.defImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
        layout.focusImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failure clears the flag instead of leaving it alone, so an earlier success for that
        // view no longer counts.
        if (layout.defImg == view) {
            layout.defImgLoaded = false;
        } else {
            layout.focusImgLoaded = false;
        }
        boolean allLoaded = layout.defImgLoaded && layout.focusImgLoaded;
        layout.tabView.setVisibility(allLoaded ? View.INVISIBLE : View.VISIBLE);
        layout.defImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
        layout.focusImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load is handled exactly like a failure.
        if (layout.defImg == view) {
            layout.defImgLoaded = false;
        } else {
            layout.focusImgLoaded = false;
        }
        boolean allLoaded = layout.defImgLoaded && layout.focusImgLoaded;
        layout.tabView.setVisibility(allLoaded ? View.INVISIBLE : View.VISIBLE);
        layout.defImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
        layout.focusImg.setVisibility(allLoaded ? View.VISIBLE : View.INVISIBLE);
    }
}
