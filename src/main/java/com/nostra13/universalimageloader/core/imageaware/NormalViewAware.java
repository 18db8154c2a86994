/*
 * Lets the image loader size, identify and fill any View. Sizes come from the laid-out view or
 * from its fixed layout params, the id is the view's hash, and the image becomes the background.
 * Every method first reads the weak reference, and once the view is gone it answers 0, false, or
 * this wrapper's own hash.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * The project's own ImageAware beside the image library: shows the loaded image as the background
 * of any View. The view is held weakly, so a collected view cancels its task.
 */
public class NormalViewAware implements ImageAware {

    /**
     * Weak, so a pending image task never keeps a detached view alive; every read must allow for
     * null.
     */
    protected Reference<View> viewRef;

    public NormalViewAware(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * The laid-out width, else a fixed width from the layout params, else 0 (the library then
     * uses its maximum size).
     */
    @Override
    public int getWidth() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Before layout getWidth is 0, so an exact layout width such as 300 is used; MATCH_PARENT
        // (-1) and WRAP_CONTENT (-2) are not positive and end as 0.
        int width = view.getWidth();
        if (width <= 0 && params != null && params.width > 0) {
            width = params.width;
        }
        return Math.max(width, 0);
    }

    @Override
    public int getHeight() {
        View view = viewRef.get();
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Same fallback as getWidth, on the height axis.
        int height = view.getHeight();
        if (height <= 0 && params != null && params.height > 0) {
            height = params.height;
        }
        return Math.max(height, 0);
    }

    /**
     * A background is stretched over the whole view.
     */
    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    @Override
    public View getWrappedView() {
        return viewRef.get();
    }

    @Override
    public boolean isCollected() {
        return viewRef.get() == null;
    }

    @Override
    public int getId() {
        // Once the view is collected, the id falls back to this wrapper's identity hash.
        View view = viewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public boolean setImageDrawable(Drawable drawable) {
        View view = viewRef.get();
        if (view == null) {
            return false;
        }
        // The drawable replaces the whole background; setBackgroundDrawable is the older name of
        // setBackground.
        view.setBackgroundDrawable(drawable);
        return true;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        View view = viewRef.get();
        if (view == null) {
            return false;
        }
        // Wrapping with the view's Resources lets BitmapDrawable scale by the screen density.
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        return true;
    }
}
