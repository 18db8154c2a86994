/*
 * Extends RecyclerView's LinearLayoutManager so that a FocusRecyclerView held in owner steers
 * focus scrolling and layout. When a child asks for focus, the manager picks the preview lengths
 * for the list's axis and lets the owner scroll the focused view. The default scroll runs only
 * when the owner declines or is unset. Extra layout space is computed by the base class first,
 * then handed to the owner. With no owner, every method falls back to the base class or to zero.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager of the focus lists: it lays out the list's preload spaces ahead and
 * scrolls a newly focused view into place with the list's preview lengths, which a subclass may
 * give per view.
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    /**
     * Package-private and set from outside; while it is null, this manager behaves exactly like
     * the base class.
     */
    FocusRecyclerView owner;

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Content kept visible above a focused view of a vertical list.
     */
    public int getPreviewTopLength(View focused) {
        // The focused view is ignored here, so every view gets the owner's single value; a
        // subclass overrides this to vary it per view.
        return owner == null ? 0 : owner.getPreviewTopLength();
    }

    /**
     * Content kept visible below a focused view of a vertical list.
     */
    public int getPreviewBottomLength(View focused) {
        return owner == null ? 0 : owner.getPreviewBottomLength();
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if (owner == null) {
            return super.onRequestChildFocus(parent, state, child, focused);
        }
        // Vertical lists take their lengths from the overridable per-view methods; horizontal
        // lists read left and right straight from the owner, so only the vertical case can vary
        // per view.
        boolean vertical = getOrientation() == VERTICAL;
        int start = vertical ? getPreviewTopLength(focused) : owner.getPreviewLeftLength();
        int end = vertical ? getPreviewBottomLength(focused) : owner.getPreviewRightLength();
        // A true result means the owner handled the scroll; false hands the request to the
        // default, which scrolls child into view itself.
        return owner.showFocusedView(focused, vertical, start, end)
                || super.onRequestChildFocus(parent, state, child, focused);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        // The base call assigns both slots of extraLayoutSpace first, so the owner's change must
        // come after it or it would be overwritten.
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if (owner != null) {
            owner.addPreloadSpace(extraLayoutSpace);
        }
    }
}
