/*
 * Lays out a vertical list of rows, stops and resumes row holders, and draws the focused row above
 * its neighbours. stopRows calls onStop on attached row holders and can spare the visible ones. It
 * records each stopped holder in holdingHolders, then also stops holders waiting in the
 * recycled-view pool. resumeRows resumes the visible rows first, then attached rows outward from
 * them, then anything still recorded. getChildDrawingOrder only takes effect because setupView
 * enables custom drawing order.
 */
package com.star.daldadex.baseview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import app.daldadex.adapter.DaldaDexAdapter;
import app.daldadex.holder.RowViewHolder;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;

import java.util.HashSet;
import java.util.Set;

public class FocusRowRecycleView extends FocusRecyclerView {
    private static final String TAG = "FocusRowRecycleView";
    private LinearLayoutManager layoutManager;
    /**
     * Row holders stopped by stopRows and not yet resumed. Because this is a set, a holder stopped
     * twice is stored once; resumeRows empties it.
     */
    private Set<RowViewHolder> holdingHolders = new HashSet<>();

    public FocusRowRecycleView(Context context) {
        super(context);
        setupView();
    }

    public FocusRowRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public FocusRowRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Shared by all three constructors. The layout manager is kept in a field because the
     * visible-position helpers and getLayoutManager read it. Change animations are turned off.
     */
    private void setupView() {
        setFocusable(false);
        setClipChildren(false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setRecycleChildrenOnDetach(true);
        setLayoutManager(layoutManager);
        setHasChildOverlappingRendering(true);
        getItemAnimator().setSupportsChangeAnimations(false);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // getAdapter casts to DaldaDexAdapter, so only that type is accepted.
        if (!(adapter instanceof DaldaDexAdapter)) {
            throw new RuntimeException("adapter must be RowRecycleAdapter");
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public int getPreviewRightLength() {
        return super.getPreviewRightLength();
    }

    @Override
    public int getPreviewLeftLength() {
        return super.getPreviewLeftLength();
    }

    @Override
    public int getPreviewTopLength() {
        return super.getPreviewTopLength();
    }

    @Override
    public int getPreviewBottomLength() {
        return super.getPreviewBottomLength();
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    private View lastSelectedView;

    @Override
    public View getLastSelectedView() {
        return lastSelectedView;
    }

    /**
     * Moves the selected state: the previous view is deselected before the new one is selected.
     * Passing null only clears the old selection.
     */
    @Override
    public void setLastSelectedView(View view) {

        if (lastSelectedView != null)
            lastSelectedView.setSelected(false);
        this.lastSelectedView = view;
        if (lastSelectedView != null)
            lastSelectedView.setSelected(true);
    }

    @Override
    public DaldaDexAdapter getAdapter() {
        return (DaldaDexAdapter) super.getAdapter();
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Walks up the parent chain to the first FocusManagerLayout. Returns null as soon as the chain
     * ends, including when this list has no parent.
     */
    public FocusManagerLayout getFocusManagerLayout() {
        ViewParent parent;
        for (parent = getParent(); !(parent instanceof FocusManagerLayout); parent = parent.getParent()) {
            if (parent == null) {
                return null;
            }
        }
        return (FocusManagerLayout) parent;
    }

    public void stopAllRows() {
        stopRows(false);
    }

    /**
     * Stops only the rows outside the visible range; on-screen rows keep running.
     */
    public void keepVisibleRows() {
        stopRows(true);
    }

    // 释放不可见的items
    private void stopRows(boolean keepVisible) {

        // With no attached children, nothing is stopped and the pool is not visited either.
        int childCount = getChildCount();
        if (childCount <= 0)
            return;
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        // Visible positions are adapter positions, but getChildAt takes a child index, so both are
        // shifted by the layout position of the first attached child. Example: children at
        // positions 10 to 16 with 12 to 14 visible give indices 2 to 4.
        int firstPosition = ((FocusRecyclerView.LayoutParams) getChildAt(0)
                .getLayoutParams()).getViewLayoutPosition();
        int firstVisibleIndex = firstVisiblePosition - firstPosition;
        int lastVisibleIndex = lastVisiblePosition - firstPosition;

        android.util.Log.d("FocusRowRecycleView", "visiable is:"
                + firstVisibleIndex + "-" + lastVisibleIndex);
        for (int i = 0; i < childCount; i++) {
            // With keepVisible set, visible children keep running. Every other child is stopped
            // and remembered for resumeRows.
            if (keepVisible && i >= firstVisibleIndex && i <= lastVisibleIndex) {
                android.util.Log.d("FocusRowRecycleView", "keep view for position:" + i);
            } else {
                View view = getChildAt(i);
                ViewHolder viewHolder = getChildViewHolder(view);
                if (viewHolder instanceof RowViewHolder) {
                    RowViewHolder holder = (RowViewHolder) viewHolder;
                    holder.onStop();
                    holdingHolders.add(holder);
                }
            }
        }

        // Holders waiting in the pool are stopped too. For each non-header, non-footer position,
        // the loop keeps asking for a holder of that view type until the pool returns null. These
        // holders are not added to holdingHolders, so resumeRows does not resume them.
        RecycledViewPool pool = getRecycledViewPool();
        if (pool == null)
            return;

        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            if (getAdapter().isHeaderPosition(i) || getAdapter().isFooterPosition(i)) {
                continue;
            }
            int type = getAdapter().getItemViewType(i);
            while (true) {
                ViewHolder viewHolder = pool.getRecycledView(type);
                if (viewHolder == null)
                    break;
                if (viewHolder != null && viewHolder instanceof RowViewHolder) {
                    ((RowViewHolder) viewHolder).onStop();
                }
            }
        }
    }

    /**
     * Resumes rows by distance from the screen: the visible range first, then attached children
     * one step above and below at a time. Last come recorded holders that were not reached, such
     * as ones no longer attached. Each resumed child is removed from holdingHolders so the final
     * loop does not resume it twice.
     */
    public void resumeRows() {
        int childCount = getChildCount();
        if (childCount <= 0)
            return;
        int firstVisiblePosition = getFirstVisiblePosition();
        int lastVisiblePosition = getLastVisiblePosition();
        View child0=getChildAt(0);
        int firstPosition = ((FocusRecyclerView.LayoutParams) child0
                .getLayoutParams()).getViewLayoutPosition();
        int firstVisibleIndex = firstVisiblePosition - firstPosition;
        int lastVisibleIndex = lastVisiblePosition - firstPosition;

        android.util.Log.d("FocusRowRecycleView", "resume from index :"
                + firstVisibleIndex);
        for (int i = firstVisibleIndex; i <= lastVisibleIndex; i++) {
            View view = getChildAt(i);
            ViewHolder viewHolder = getChildViewHolder(view);
            if (viewHolder instanceof RowViewHolder) {
                ((RowViewHolder) viewHolder).onResume();
            }
            holdingHolders.remove(viewHolder);
        }
        android.util.Log.d("FocusRowRecycleView", "resume end index :"
                + lastVisibleIndex);

        // 处理attached view 的resume
        int attachedTopIndex = firstVisibleIndex - 1;
        int attachedBottomIndex = lastVisibleIndex + 1;
        android.util.Log.d("FocusRowRecycleView", "resume from "
                + attachedTopIndex + " - 0");
        android.util.Log.d("FocusRowRecycleView", "resume from "
                + attachedBottomIndex + " - " + childCount);
        // Takes one child each way per pass until both ends are passed. Example: 7 children with
        // visible indices 2 to 4 resume 1 and 5, then 0 and 6.
        while (attachedTopIndex >= 0 || attachedBottomIndex < childCount) {
            if (attachedTopIndex >= 0) {
                View view = getChildAt(attachedTopIndex);
                ViewHolder viewHolder = getChildViewHolder(view);
                if (viewHolder instanceof RowViewHolder) {
                    ((RowViewHolder) viewHolder).onResume();
                }
                holdingHolders.remove(viewHolder);
            }

            if (attachedBottomIndex < childCount) {
                View view = getChildAt(attachedBottomIndex);
                ViewHolder viewHolder = getChildViewHolder(view);
                if (viewHolder instanceof RowViewHolder) {
                    ((RowViewHolder) viewHolder).onResume();
                }
                holdingHolders.remove(viewHolder);
            }
            attachedTopIndex--;
            attachedBottomIndex++;
        }

        for (RowViewHolder holder: holdingHolders) {
            android.util.Log.d("FocusRowRecycleView", "resume from holder:"
                    + holder);
            if (holder != null)
                holder.onResume();
        }

        holdingHolders.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // An exception thrown while drawing children is caught and printed instead of propagating
        // out of the draw pass.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the focused row last so it sits above neighbours it overlaps. Children before it keep
     * their order, those after it are drawn in reverse, and the final slot goes to the focused
     * child. Example: 5 children with focus at index 1 draw as 0, 4, 3, 2, 1. The default order is
     * used when no focused row is found or it is not a child.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        View view = getFocusRow();
        if (view == null) {
            return super.getChildDrawingOrder(childCount, i);
        }
        int focusedIndex = indexOfChild(view);
        if (focusedIndex < 0) {
            return super.getChildDrawingOrder(childCount, i);
        }
        if (i >= focusedIndex) {
            if (i < childCount - 1) {
                return focusedIndex + childCount - 1 - i;
            } else {
                return focusedIndex;
            }
        }
        return i;
    }

    /**
     * Prefers this list's own focused child, then falls back to the FocusManagerLayout's focused
     * view. Either one is mapped to the direct child that contains it.
     */
    private View getFocusRow() {
        View view = findRowChild(getFocusedChild());
        if (view != null) {
            return view;
        }
        if (getFocusManagerLayout() == null)
            return null;
        view = findRowChild(getFocusManagerLayout().getFocusedView());
        if (view != null) {
            return view;
        }
        return null;
    }

    // Walks up from the given view to the direct child of this list that contains it.
    private View findRowChild(View view) {
        if (view == null) {
            return null;
        }

        // Gives null if the chain ends, or reaches a parent that is not a View, before meeting
        // this list.
        for (; view.getParent() != null; view = (View) view.getParent()) {
            if (view.getParent() == this) {
                return view;
            }
            if (!(view.getParent() instanceof View)) {
                break;
            }
        }
        return null;
    }
}
