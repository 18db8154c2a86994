/*
 * Image-loading listener for the root layout's background. When a load is cancelled or fails, it
 * sets a default drawable as the background and logs the event.
 */
package com.app.launcher.viewpresenter.base;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import app.log.LogRegistry;

class BackgroundLoadListener extends SimpleImageLoadingListener {

    final LauncherRootLayout launcherLayout;
    final Drawable defaultDrawable;

    BackgroundLoadListener(LauncherRootLayout launcherLayout, Drawable defaultDrawable) {
        this.launcherLayout = launcherLayout;
        this.defaultDrawable = defaultDrawable;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A null defaultDrawable here removes the background.
        launcherLayout.setBackgroundDrawable(defaultDrawable);
        LogRegistry.getLogger().log("FocusManagerLayout", "background onLoadingCancelled");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        launcherLayout.setBackgroundDrawable(defaultDrawable);
        LogRegistry.getLogger().log("FocusManagerLayout", "background onLoadingFailed");
    }
}
