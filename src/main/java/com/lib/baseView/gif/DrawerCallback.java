/*
 * Frame converter for GifImageView: each decoded bitmap is wrapped in a BitmapDrawable with the
 * owner's resources, so it is scaled for the display's density.
 */
package com.lib.baseView.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Shows each GIF frame of a GifImageView as it is.
 */
class DrawerCallback implements GifController.GifStateCallback {
    final GifImageView owner;

    DrawerCallback(GifImageView owner) {
        this.owner = owner;
    }

    @Override
    public Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(owner.getResources(), bitmap);
    }
}
