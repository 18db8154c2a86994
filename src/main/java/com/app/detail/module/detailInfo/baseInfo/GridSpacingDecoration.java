/*
 * Gives every RecyclerView item the same fixed margins, fixed when the decoration is built.
 * Position is never checked, so edge items get spacing too. Facing sides add up: right 10 plus
 * left 10 leaves 20 px between two columns.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same four fixed offsets around every item as SpacingDecoration, for an androidx
 * RecyclerView (the more-apps grid).
 */
class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    GridSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
