/*
 * Linear layout manager whose top and bottom preview lengths for a child come from the enclosing
 * BaseDetailModuleItemView. Both overrides find that item by walking up the parent chain, and they
 * fall back to the superclass value when no such item is found.
 */
package com.app.detail.module.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import app.focus.PreviewLengthProvider;

import com.app.detail.module.BaseDetailModuleItemView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;

/**
 * 按所属模块项的预览长度计算边界的布局管理器
 */

public class PreviewLayoutManager extends LinearLayoutManager {
    public PreviewLayoutManager(Context context) {
        super(context);
    }

    public PreviewLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The walk checks the view itself first and then each ancestor in turn. For example, a poster
     * inside a FilmItemView resolves to the FilmItemView. It stops with null at a null view or at
     * a parent that is not a View. The cast requires every BaseDetailModuleItemView to implement
     * PreviewLengthProvider.
     */
    private PreviewLengthProvider findModuleItemView(View childView) {
        if (childView == null) {
            return null;
        } else if (childView instanceof BaseDetailModuleItemView) {
            return (PreviewLengthProvider) childView;
        }

        ViewParent viewParent = childView.getParent();
        if (viewParent instanceof View) {
            return findModuleItemView((View) viewParent);
        } else {
            return null;
        }
    }

    @Override
    public int getPreviewBottomLength(View view) {
        // The bottom preview length comes from the item, not from the child view passed in.
        PreviewLengthProvider preview = findModuleItemView(view);
        if (null == preview) {
            return super.getPreviewBottomLength(view);
        } else {
            return preview.getPreviewBottomLength();
        }
    }

    /**
     * Same lookup as getPreviewBottomLength, using the item's top preview length.
     */
    @Override
    public int getPreviewTopLength(View view) {
        PreviewLengthProvider preview = findModuleItemView(view);
        if (null == preview) {
            return super.getPreviewTopLength(view);
        } else {
            return preview.getPreviewTopLength();
        }
    }

}
