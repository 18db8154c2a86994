/*
 * A grid layout manager that defers to its FocusRecyclerView owner when one is set. When a child
 * takes focus, the owner gets first chance to scroll the focused view into place. It passes the
 * preview lengths for the current orientation (top/bottom when vertical, left/right otherwise).
 * The owner's preload space is added on top of the default extra layout space.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager of the focus lists, with the same preload and focused-view scrolling as
 * {@link LinearLayoutManager}.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    /**
     * Null leaves every override at plain GridLayoutManager behaviour.
     */
    FocusRecyclerView owner;

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (owner == null) {
            return super.onRequestChildFocus(parent, state, child, focused);
        }
        boolean vertical = getOrientation() == VERTICAL;
        int start = vertical ? owner.getPreviewTopLength() : owner.getPreviewLeftLength();
        int end = vertical ? owner.getPreviewBottomLength() : owner.getPreviewRightLength();
        // The default child-focus handling runs only when showFocusedView returns false.
        return owner.showFocusedView(focused, vertical, start, end)
                || super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if (owner != null) {
            // Called after super so the owner adjusts the array that GridLayoutManager has already
            // filled.
            owner.addPreloadSpace(extraLayoutSpace);
        }
    }
}
