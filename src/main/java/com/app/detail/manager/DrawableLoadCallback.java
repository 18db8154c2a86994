/*
 * Receives palette-loaded drawables and puts the first one onto the minor manager's background
 * view. Failures are ignored.
 */
package com.app.detail.manager;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.theme2.PaletteHelper;

class DrawableLoadCallback implements PaletteHelper.Callback {
    final DetailMinorViewManager minorManager;

    DrawableLoadCallback(DetailMinorViewManager dmvm) {
        this.minorManager = dmvm;
    }


    @Override
    public void onSuccess(Drawable[] drawables) {
        // A null or empty array, or a missing background view, leaves the background unchanged.
        if (drawables != null && drawables.length > 0) {
            View bg = minorManager.getBackgroundView();
            if (bg != null) {
                if (bg instanceof ImageView) {
                    ((ImageView) bg).setImageDrawable(drawables[0]);
                    // Image views fade from transparent to opaque over 300 ms. Other views get the
                    // drawable as their background, without animation.
                    ObjectAnimator.ofFloat(bg, "alpha", 0, 1)
                            .setDuration(300)
                            .start();
                } else {
                    bg.setBackgroundDrawable(drawables[0]);
                }
            }
        }
    }

    @Override
    public void onFailure() {

    }
}
