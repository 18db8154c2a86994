/*
 * Applies adapter updates replayed by PageCacheRegistry to a FocusRecyclerView, working directly
 * on its child helper, recycler cache and state. The offset methods shift the stored positions of
 * attached and cached view holders for adds, moves and removals, then mark the view as having a
 * pending update. markViewHoldersUpdated flags holders in a changed range. Both dispatch passes
 * route an update op to the view's adapterHelper by its cmd value, and findViewHolder lets the
 * registry look up a holder by position while skipping hidden children.
 */
package com.telvino.lib.uisdk.widget;

import android.view.View;

class FocusRecyclerUpdateCallback implements PageCacheRegistry.AdapterUpdateCallback {
    /**
     * The single view whose holders, cache and state every method here changes.
     */
    final FocusRecyclerView recyclerView;
    FocusRecyclerUpdateCallback(FocusRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public FocusRecyclerView.ViewHolder findViewHolder(int position) {
        final FocusRecyclerView.ViewHolder vh = recyclerView.findViewHolderInternal(
                position, true);
        // A holder whose item view the child helper treats as hidden is reported as not found,
        // just like a missing one.
        if (vh == null) {
            return null;
        } else if (recyclerView.childHelper.isHidden(vh.itemView)) {
            return null;
        }
        return vh;
    }

    @Override
    public void offsetPositionsForRemovingInvisible(int positionStart, int itemCount) {
        // Only this removal path shifts the pre-layout positions too (true) and adds to
        // itemCountDelta: a delta of 0 followed by removing 3 items gives 3.
        recyclerView.offsetPositionRecords(positionStart, itemCount, true);
        recyclerView.hasPendingUpdate = true;
        recyclerView.state.itemCountDelta = recyclerView.state.itemCountDelta + itemCount;
    }

    @Override
    public void offsetPositionsForRemovingLaidOutOrNewView(int positionStart, int itemCount) {
        // Removal of laid-out views leaves their pre-layout positions and itemCountDelta as
        // they are.
        recyclerView.offsetPositionRecords(positionStart, itemCount, false);
        recyclerView.hasPendingUpdate = true;
    }

    @Override
    public void markViewHoldersUpdated(int positionStart, int itemCount) {
        FocusRecyclerView.Recycler recycler = recyclerView.recycler;

        final int childCount = recyclerView.childHelper.getChildCount();
        // positionEnd is exclusive: a start of 3 with a count of 2 marks positions 3 and 4.
        final int positionEnd = positionStart + itemCount;
        for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.childHelper.getChildAt(i);
            final FocusRecyclerView.ViewHolder holder = FocusRecyclerView.getChildViewHolder(child);
            // Attached holders that are already invalid are left alone; the cached holders below
            // are checked only for null.
            if (holder == null || holder.isInvalid()) {
                continue;
            }

            // Attached holders are compared by their position field, and cached ones below by
            // getPosition(). Only attached children also have their layout params marked ignored.
            if (holder.position >= positionStart && holder.position < positionEnd) {
                holder.addFlags(2);
                if (recyclerView.willAnimate()) {
                    holder.addFlags(64);
                }
                ((FocusRecyclerView.LayoutParams) child.getLayoutParams()).ignored = true;
            }
        }
        // do the same for the cached views
        final int cacheCount = recycler.cachedViews.size();
        for (int i = 0; i < cacheCount; i++) {
            final FocusRecyclerView.ViewHolder holder = recycler.cachedViews.get(i);
            if (holder == null) {
                continue;
            }
            final int pos = holder.getPosition();
            if (pos >= positionStart && pos < positionEnd) {
                holder.addFlags(2);
            }
        }

        // Set after both loops, even when nothing in the range was found.
        recyclerView.hasMarkedUpdate = true;
    }

    @Override
    public void onDispatchFirstPass(PageCacheRegistry.UpdateOp updateOp) {
        dispatchUpdateOp(updateOp);
    }

    @Override
    public void onDispatchSecondPass(PageCacheRegistry.UpdateOp updateOp) {
        dispatchUpdateOp(updateOp);
    }

    private void dispatchUpdateOp(PageCacheRegistry.UpdateOp op) {
        // Both passes route the same way, and a cmd other than 0 to 3 does nothing. For cmd 3, the
        // op's itemCount becomes onMove's third argument and the last argument is fixed at 1.
        switch (op.cmd) {
            case 0:
                recyclerView.adapterHelper.onAdd(recyclerView, op.positionStart, op.itemCount);
                break;
            case 1:
                recyclerView.adapterHelper.onRemove(recyclerView, op.positionStart, op.itemCount);
                break;
            case 2:
                recyclerView.adapterHelper.onChange(recyclerView, op.positionStart, op.itemCount);
                break;
            case 3:
                recyclerView.adapterHelper.onMove(recyclerView, op.positionStart, op.itemCount, 1);
                break;
        }
    }

    @Override
    public void offsetPositionsForMove(int from, int to) {
        final FocusRecyclerView recyclerView = this.recyclerView;

        final int childCount = recyclerView.childHelper.getChildCount();
        final int start, end, inBetweenOffset;
        // Holders between from and to shift one step toward from, and the moved holder jumps by to
        // - from. For a move from 2 to 5, the holder at 2 becomes 5, and those at 3, 4 and 5
        // become 2, 3 and 4.
        if (from < to) {
            start = from;
            end = to;
            inBetweenOffset = -1;
        } else {
            start = to;
            end = from;
            inBetweenOffset = 1;
        }

        for (int i = 0; i < childCount; i++) {
            final FocusRecyclerView.ViewHolder holder = FocusRecyclerView.getChildViewHolder(recyclerView.childHelper.getChildAt(i));
            // Only positions inside the inclusive range from start to end move.
            if (holder == null || holder.position < start || holder.position > end) {
                continue;
            }
            if (holder.position == from) {
                holder.offsetPosition(to - from, false);
            } else {
                holder.offsetPosition(inBetweenOffset, false);
            }
            // structureChanged is set only when an attached holder actually moved; cached holders
            // do not set it.
            recyclerView.state.structureChanged = true;
        }
        // do the same for the cached views
        final FocusRecyclerView.Recycler recycler = recyclerView.recycler;
        final int cacheCount = recycler.cachedViews.size();
        for (int i = 0; i < cacheCount; i++) {
            final FocusRecyclerView.ViewHolder holder = recycler.cachedViews.get(i);
            if (holder == null || holder.position < start || holder.position > end) {
                continue;
            }
            if (holder.position == from) {
                holder.offsetPosition(to - from, false);
            } else {
                holder.offsetPosition(inBetweenOffset, false);
            }
        }
        // Requests a layout pass so the shifted positions are applied on screen.
        recyclerView.requestLayout();
        this.recyclerView.hasPendingUpdate = true;
    }

    @Override
    public void offsetPositionsForAdd(int positionStart, int itemCount) {
        final FocusRecyclerView recyclerView = this.recyclerView;

        final int childCount = recyclerView.childHelper.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final FocusRecyclerView.ViewHolder holder = FocusRecyclerView.getChildViewHolder(recyclerView.childHelper.getChildAt(i));
            // Invalid attached holders are not shifted. Every other attached holder at or past
            // positionStart moves by itemCount, so adding 2 items at 4 turns position 4 into 6.
            if (holder != null && !holder.isInvalid() && holder.position >= positionStart) {
                holder.offsetPosition(itemCount, false);
                recyclerView.state.structureChanged = true;
            }
        }
        // do the same for the cached views
        final FocusRecyclerView.Recycler recycler = recyclerView.recycler;
        final int cacheCount = recycler.cachedViews.size();
        for (int i = 0; i < cacheCount; i++) {
            final FocusRecyclerView.ViewHolder holder = recycler.cachedViews.get(i);
            if (holder != null && holder.getPosition() >= positionStart) {
                // Cached holders pass true to offsetPosition where attached ones pass false, and
                // cached holders are shifted even when invalid.
                holder.offsetPosition(itemCount, true);
            }
        }
        // Requests a layout pass after both loops, whether or not any holder was shifted.
        recyclerView.requestLayout();
        this.recyclerView.hasPendingUpdate = true;
    }
}
