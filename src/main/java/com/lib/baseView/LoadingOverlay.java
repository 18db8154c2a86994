/*
 * Adds and removes a full-screen loading view in an activity's content frame. showLoading inflates
 * and adds a new view on every call, while hideLoading removes at most one view, the one
 * findViewById returns for common_loading, so repeated shows need as many hides.
 */
package com.lib.baseView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.drawable.ResourceManager;

import com.star.tv.R;

public class LoadingOverlay {
    public static void hideLoading(Activity activity) {
        View loading = activity.findViewById(R.id.common_loading);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (loading != null) {
            contentView.removeView(loading);
        }
    }


    public static void showLoading(Activity activity) {
        // Inflated without a parent; the content frame becomes its parent when it is added below.
        View loading = ResourceManager.getInstance().inflateLayout(R.layout.common_loading, null, false);
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // The overlay covers the whole content area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentView.addView(loading, params);
    }
}
