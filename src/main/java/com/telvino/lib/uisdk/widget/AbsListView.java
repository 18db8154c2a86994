/*
 * Key-driven base class for the focus lists. Item views are kept in a RecycleBin, adapter changes
 * come in through AdapterDataSetObserver, scrolling shifts the children with trackMotionScroll,
 * and the list plugs into FocusManagerLayout as a FocusItem and FocusContainer. Subclasses supply
 * layoutChildren, fillGap and the selection methods; this class calls fillGap after every scroll
 * step and findNextSelectable after data changes. setSelectedPositionInt clears
 * pendingFocusedView, and focus entering or leaving goes through onFocusStateChanged to
 * syncSelectionWithFocus. Timed and continuous scrolls share one ScrollRunnable, posted each
 * animation frame, which reports FLING and IDLE to the scroll listener.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.Scroller;

import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusFinder2;
import app.focus.FocusItem;
import app.focus.FocusParams;
import app.ui.theme.FocusLayoutUtil;
import focus.drawer.BaseFocusDrawer;

import java.util.ArrayList;

/**
 * Base of the focus lists (FocusListView, FocusGridView): recycling, adapter sync, scrolling and
 * the link to FocusManagerLayout, after the framework AbsListView with the TV parts added. Keys
 * drive everything; there is no touch, fling, fast scroller or text filter. Orientation follows
 * LinearLayout: VERTICAL (the default) stacks items top to bottom, HORIZONTAL left to right.
 */
public abstract class AbsListView extends AdapterView<ListAdapter> implements FocusItem, FocusContainer {
    /** layoutMode values: see FocusListView.layoutChildren. */
    static final int LAYOUT_NORMAL = 0;
    static final int LAYOUT_FORCE_TOP = 1;
    static final int LAYOUT_FORCE_BOTTOM = 3;
    static final int LAYOUT_SPECIFIC = 4;
    static final int LAYOUT_SYNC = 5;
    /** An ignore-edge length at this value is unset; the preview length applies instead. */
    static final int UNSET_EDGE = -10000;
    /**
     * Length in ms of the smooth scrolls started by scrollListBy.
     */
    private static final int DEFAULT_SCROLL_DURATION = 250;

    /**
     * The padding is copied here on every measure; trackMotionScroll and
     * resurrectSelectionIfNeeded take the list's start and end bounds from it.
     */
    protected final Rect listPadding = new Rect();
    /**
     * Copy of the view's clip-to-padding flag, kept in step by setClipToPadding. When true,
     * children count as gone at the padding edge; otherwise at the view edge.
     */
    protected boolean clipToPadding = true;
    /** True while a held key repeats fast enough to scroll continuously (see FocusListView.onKeyDown). */
    protected boolean keyRepeating;
    /** Set by setFollowKeyEventToFastScrolling(false), the default: held keys step one item at a time. */
    protected boolean suppressRepeat = true;
    protected int dividerWidth;
    protected int dividerHeight;
    protected Drawable divider;
    protected boolean stackFromBottom;
    /** 1 centres the new selection, 2 (the default) keeps it inside the preview edge. */
    protected int scrollMode = 2;
    /**
     * Maps a position to its checked flag; cleared by setAdapter and read by getCheckedItemIds.
     */
    protected SparseBooleanArray checkStates;
    protected int choiceMode;
    protected int layoutMode = LAYOUT_NORMAL;
    /**
     * Out parameter for obtainView; one element lets it report scrap reuse without allocating.
     */
    protected final boolean[] isScrap = new boolean[1];
    /**
     * Header and footer views in the order they were added; used to wrap the adapter and to tell
     * fixed views from items.
     */
    protected final ArrayList<FixedViewInfo> headerViewInfos = new ArrayList<>();
    protected final ArrayList<FixedViewInfo> footerViewInfos = new ArrayList<>();
    /** One-time shift of the children after the first layout (setOffsetPreViewLength). */
    protected boolean shouldOffsetChildren;
    protected boolean childrenOffsetDone;
    protected int pendingOffset;
    /** When set (setIgnoreEdge), the end gaps are left as they are instead of being closed. */
    protected boolean gapCorrectionDisabled;
    /**
     * Registered only while the list is attached and has an adapter; null otherwise, which keeps
     * onAttachedToWindow from registering it twice.
     */
    protected AdapterDataSetObserver dataSetObserver;
    protected boolean cachingActive;
    protected boolean isCaching;
    protected ListAdapter adapter;
    /**
     * Log tag: the simple name of the concrete subclass.
     */
    protected String logId = getClass().getSimpleName();
    /** Keys that would step past either end are kept (setDisableParentFocusSearch). */
    protected boolean blockAtEdge;
    protected boolean smoothScroll = true;
    protected int selectedTop;
    protected final RecycleBin recycler = new RecycleBin();
    protected int touchMode = -1;
    protected int pressedPosition = INVALID_POSITION;
    protected final Rect touchFrame = new Rect();
    /** In item or inner focus mode, the view the last key moved the focus to (see getFocusedView). */
    protected View pendingFocusedView;
    protected boolean inArrowScroll;
    protected int orientation = LinearLayout.VERTICAL;
    protected boolean isAttached;
    protected boolean forceLayout;
    protected boolean allItemsEnabled = true;
    protected int lastWidthMeasureSpec;
    /** Set when the data changed while this list held the focus; the next layout restores it. */
    protected boolean needsFocusRestore;
    protected PopupWindow popup;

    private OnScrollListener onScrollListener;
    /**
     * The last state sent to the listener, so a state is reported only when it changes.
     */
    private int lastScrollState = OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Created lazily by scroller(); one runnable serves both timed and continuous scrolls.
     */
    private ScrollRunnable scrollRunnable;
    private int smoothScrollOneFrameDelta;
    private View lastSelectedView;
    private boolean hasChildOverlapping;
    /**
     * Handed over by postDrawerAndItem; dispatchDraw paints the focus only when both are set.
     */
    private BaseFocusDrawer focusDrawer;
    private FocusDrawItem focusDrawItem;

    public AbsListView(Context context) {
        this(context, null);
    }

    public AbsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the flag the framework set from the XML attributes, so the cached copy starts in
        // step.
        clipToPadding = getClipToPadding();
    }

    /**
     * In this class only FLING and IDLE are reported, since there is no touch scrolling.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Also implemented by an OnScrollListener that wants to hear when a scroll has come to rest. */
    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    /** A header or footer view with its adapter item. */
    public static class FixedViewInfo {
        public View view;
        public Object data;
        public boolean isSelectable;
    }

    /**
     * Every child carries these params: viewType picks its scrap heap, and scrappedFromPosition
     * lets it return to the same position.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int viewType;
        /** Set when a measure pass added the view outside a layout; the next layout adds it properly. */
        public boolean forceAdd;
        public boolean recycledHeaderFooter;
        public int scrappedFromPosition;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(int w, int h, int viewType) {
            super(w, h);
            this.viewType = viewType;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Keeps the item views that left the screen for reuse, one heap per view type. */
    public class RecycleBin {
        /**
         * Position of activeViews[0]; getActiveView subtracts it to find the index.
         */
        private int firstActivePosition;
        /**
         * Children saved by fillActiveViews; each slot is cleared once its view is taken back or
         * scrapped.
         */
        private View[] activeViews = new View[0];
        private ArrayList<View>[] scrapViews;
        private int viewTypeCount;
        /**
         * Shortcut to scrapViews[0], used when there is only one view type.
         */
        private ArrayList<View> currentScrap;

        RecycleBin() {
            // Starts with one type, so the bin works before an adapter reports its type count.
            setViewTypeCount(1);
        }

        /**
         * Builds one empty heap per type and replaces the old heaps; a count below 1 throws.
         */
        @SuppressWarnings("unchecked")
        public void setViewTypeCount(int viewTypeCount) {
            if (viewTypeCount < 1) {
                throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
            }
            ArrayList<View>[] scrap = new ArrayList[viewTypeCount];
            for (int i = 0; i < viewTypeCount; i++) {
                scrap[i] = new ArrayList<>();
            }
            this.viewTypeCount = viewTypeCount;
            currentScrap = scrap[0];
            scrapViews = scrap;
        }

        /**
         * Forces a new measure and layout on every scrapped view, so a reused view does not keep a
         * layout from the old list size.
         */
        void markChildrenDirty() {
            for (ArrayList<View> scrap : scrapViews) {
                for (View view : scrap) {
                    view.forceLayout();
                }
            }
        }

        /** Headers, footers and ignored types are never recycled. */
        public boolean shouldRecycleViewType(int viewType) {
            return viewType >= 0;
        }

        /**
         * Takes each scrapped view out of the parent's detached set before emptying the heaps;
         * called when the list leaves the window.
         */
        public void clear() {
            for (ArrayList<View> scrap : scrapViews) {
                for (View view : scrap) {
                    removeDetachedView(view, false);
                }
                scrap.clear();
            }
        }

        /** Makes the current children the active views, which the next layout takes back by position. */
        public void fillActiveViews(int childCount, int firstActivePosition) {
            // The array grows but never shrinks; its length also caps how many views per type
            // scrapActiveViews keeps.
            if (activeViews.length < childCount) {
                activeViews = new View[childCount];
            }
            this.firstActivePosition = firstActivePosition;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Header and footer children are not saved as active views.
                if (lp != null && lp.viewType != ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                    activeViews[i] = child;
                }
            }
        }

        /**
         * Gives the saved view for a position at most once, because the slot is cleared; a second
         * call returns null. Example: with firstActivePosition 10, position 12 reads index 2.
         */
        public View getActiveView(int position) {
            int index = position - firstActivePosition;
            if (index >= 0 && index < activeViews.length) {
                View match = activeViews[index];
                activeViews[index] = null;
                return match;
            }
            return null;
        }

        /** Prefers the view that was scrapped from the same position. */
        View getScrapView(int position) {
            // Needs the adapter to be set. The heap comes from the item's view type, and a type
            // outside the heaps gives null.
            ArrayList<View> scrap = scrapFor(adapter.getItemViewType(position));
            if (scrap == null || scrap.isEmpty()) {
                return null;
            }
            // Searches from the end for a view last shown at this position, so the adapter gets
            // back the view it built for that item. Otherwise the most recently added view is
            // used.
            for (int i = scrap.size() - 1; i >= 0; i--) {
                if (((LayoutParams) scrap.get(i).getLayoutParams()).scrappedFromPosition == position) {
                    return scrap.remove(i);
                }
            }
            return scrap.remove(scrap.size() - 1);
        }

        /**
         * With one type, every view shares the first heap whatever its viewType; otherwise a type
         * outside 0 to count-1 gives null, and addScrapView then drops the view.
         */
        private ArrayList<View> scrapFor(int viewType) {
            if (viewTypeCount == 1) {
                return currentScrap;
            }
            return viewType >= 0 && viewType < scrapViews.length ? scrapViews[viewType] : null;
        }

        /**
         * Records the position the view came from, then files it by type.
         */
        public void addScrapView(View scrap, int position) {
            LayoutParams lp = (LayoutParams) scrap.getLayoutParams();
            // A view without layout params is left untouched.
            if (lp == null) {
                return;
            }
            lp.scrappedFromPosition = position;
            int viewType = lp.viewType;
            ArrayList<View> heap = shouldRecycleViewType(viewType) ? scrapFor(viewType) : null;
            if (heap == null) {
                // Headers and footers stay detached and are attached again when they come back.
                if (viewType != ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                    removeDetachedView(scrap, false);
                }
                return;
            }
            // Marks the view as only temporarily detached so it keeps its state; obtainView ends
            // this with dispatchFinishTemporaryDetach when it reuses the view.
            scrap.dispatchStartTemporaryDetach();
            heap.add(scrap);
        }

        /** Moves the active views that the last layout did not take back into the scrap heaps. */
        public void scrapActiveViews() {
            // Each leftover keeps its position, firstActivePosition + i, for the same-position
            // match in getScrapView.
            for (int i = activeViews.length - 1; i >= 0; i--) {
                View victim = activeViews[i];
                if (victim != null) {
                    activeViews[i] = null;
                    addScrapView(victim, firstActivePosition + i);
                }
            }
            // Keep at most one screen of views per type.
            for (ArrayList<View> scrap : scrapViews) {
                // The cap is activeViews.length, the largest child count seen so far. Example:
                // after 8 children once, a heap of 12 loses the 4 views added last.
                while (scrap.size() > activeViews.length) {
                    removeDetachedView(scrap.remove(scrap.size() - 1), false);
                }
            }
        }

        /**
         * Relabels the scrap view that left oldPosition as coming from newPosition, so the next
         * obtainView for newPosition takes that same view back.
         */
        public void remapPosition(int oldPosition, int newPosition, int viewType) {
            // Only the first matching view is relabelled; headers, footers and unknown types are
            // skipped.
            ArrayList<View> scrap = shouldRecycleViewType(viewType) ? scrapFor(viewType) : null;
            if (scrap != null) {
                for (View view : scrap) {
                    LayoutParams lp = (LayoutParams) view.getLayoutParams();
                    if (lp.scrappedFromPosition == oldPosition) {
                        lp.scrappedFromPosition = newPosition;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Turns adapter notifications into a new layout. onChanged keeps the selection for syncing and
     * notes whether focus must come back; onInvalidated drops the selection entirely.
     */
    protected class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            dataChanged = true;
            // The previous count is kept so the next layout can compare the two.
            oldItemCount = itemCount;
            // getAdapter returns the adapter field, which addHeaderView may have replaced with the
            // header/footer wrapper, so the count then includes fixed views.
            itemCount = getAdapter().getCount();
            rememberSyncState();
            // Read before requestLayout, so the next layout knows this list had focus when the
            // data changed.
            needsFocusRestore = hasFocus();
            checkFocus();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            oldItemCount = itemCount;
            itemCount = 0;
            selectedPosition = INVALID_POSITION;
            selectedRowId = INVALID_ROW_ID;
            nextSelectedPosition = INVALID_POSITION;
            nextSelectedRowId = INVALID_ROW_ID;
            // No sync on invalidation: there is nothing left to match the old row against.
            syncNeeded = false;
            checkFocus();
            requestLayout();
        }
    }

    /** Fills the side that a scroll by trackMotionScroll uncovered. */
    abstract void fillGap(boolean down);

    /** Position of the child at y, or -1. */
    abstract int findMotionRow(int y);

    /** Nearest position at or after (searchDown) or before position that can be selected, or -1. */
    abstract int findNextSelectable(int position, boolean searchDown);

    /** Selects the last (down) or first visible item; used when a fast scroll ends. */
    abstract void snapSelectionToVisibleEdge(boolean down);

    /** Selects position and lays out at once. */
    public abstract void setSelectionInt(int position);

    /** Moves the selection to the item holding the focus that FocusManagerLayout just moved in. */
    public abstract void syncSelectionWithFocus(boolean gainFocus, int keyCode);

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /** Subclasses set the adapter field first; this clears the checked states. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (checkStates != null) {
            checkStates.clear();
        }
    }

    @Override
    public View getSelectedView() {
        // Children are indexed from firstPosition; a selection scrolled off screen gives an index
        // outside the children, for which getChildAt returns null.
        if (itemCount > 0 && selectedPosition >= 0) {
            return getChildAt(selectedPosition - firstPosition);
        }
        return null;
    }

    /**
     * True for the default VERTICAL orientation, where every item is a horizontal row and items
     * stack top to bottom; false for a HORIZONTAL row of items. FocusListView reads it that way.
     */
    public boolean isVertical() {
        return orientation == LinearLayout.VERTICAL;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Registers only when no observer exists yet, so attach and detach stay paired.
        if (adapter != null && dataSetObserver == null) {
            dataSetObserver = new AdapterDataSetObserver();
            adapter.registerDataSetObserver(dataSetObserver);
            // The data may have changed while detached.
            dataChanged = true;
            oldItemCount = itemCount;
            itemCount = adapter.getCount();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        // Stops a running scroll and reports IDLE, empties the scrap heaps, and drops the
        // observer, which onAttachedToWindow registers again.
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
        recycler.clear();
        if (adapter != null && dataSetObserver != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            dataSetObserver = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the padding for the scroll and selection code.
        listPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the bounds changed, every child and every scrapped view is marked for a new layout
        // before the children are placed again.
        if (changed) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                getChildAt(i).forceLayout();
            }
            recycler.markChildrenDirty();
        }
        layoutChildren();
    }

    /** inLayout blocks the requests that the children make while a layout pass rebuilds them. */
    @Override
    public void requestLayout() {
        if (!inLayout) {
            super.requestLayout();
        }
    }

    /**
     * Subclasses place the children here; onLayout and getFocusedView call it.
     */
    protected void layoutChildren() {
    }

    /**
     * Drops every child and all selection state and returns to the first position;
     * pendingFocusedView is cleared too, since its view is gone.
     */
    void resetList() {
        removeAllViewsInLayout();
        firstPosition = 0;
        dataChanged = false;
        syncNeeded = false;
        oldSelectedPosition = INVALID_POSITION;
        oldSelectedId = INVALID_ROW_ID;
        setSelectedPositionInt(INVALID_POSITION);
        setNextSelectedPositionInt(INVALID_POSITION);
        selectedTop = 0;
        pendingFocusedView = null;
        invalidate();
    }

    /**
     * Every selection change clears pendingFocusedView, so handleFocusedInHeaderOrFooter must call
     * this before it sets that field.
     */
    @Override
    protected void setSelectedPositionInt(int position) {
        super.setSelectedPositionInt(position);
        pendingFocusedView = null;
    }

    /**
     * The view for position, from the scrap heap when one fits; isScrap[0] tells whether it was
     * reused. Its layout params are always this class's.
     */
    protected View obtainView(int position, boolean[] isScrap) {
        isScrap[0] = false;
        // The adapter may reuse the scrap view or build a new one.
        View scrapView = recycler.getScrapView(position);
        View child = adapter.getView(position, scrapView, this);
        if (scrapView != null) {
            // A scrap view the adapter did not reuse goes back to the heap under this position.
            if (child != scrapView) {
                recycler.addScrapView(scrapView, position);
            } else {
                isScrap[0] = true;
                // Ends the temporary detach begun in addScrapView.
                child.dispatchFinishTemporaryDetach();
            }
        }
        ViewGroup.LayoutParams vlp = child.getLayoutParams();
        // Missing params get the defaults and foreign ones are wrapped, so the view always ends up
        // with this class's LayoutParams, which can hold viewType.
        LayoutParams lp = vlp == null ? (LayoutParams) generateDefaultLayoutParams()
                : vlp instanceof LayoutParams ? (LayoutParams) vlp : new LayoutParams(vlp);
        // viewType is refreshed every time, so a view scrapped later goes to the heap of its
        // current type.
        lp.viewType = adapter.getItemViewType(position);
        if (lp != vlp) {
            child.setLayoutParams(lp);
        }
        return child;
    }

    /**
     * After a data change: finds the remembered row again (rememberSyncState), else keeps the
     * selected position inside the new range, else clears the selection and lays out from the
     * stacking edge.
     */
    protected void handleDataChanged() {
        int count = itemCount;
        pendingFocusedView = null;
        if (count > 0) {
            if (syncNeeded) {
                syncNeeded = false;
                // SYNC_FIRST_POSITION keeps the first visible position and only clamps it; for
                // example, syncPosition 15 with 10 items becomes 9.
                if (syncMode == SYNC_FIRST_POSITION) {
                    layoutMode = LAYOUT_SYNC;
                    syncPosition = Math.min(Math.max(0, syncPosition), count - 1);
                    return;
                }
                // Otherwise the remembered row is looked up; its position is used only if that
                // item can itself be selected.
                int newPos = findSyncPosition();
                if (newPos >= 0 && findNextSelectable(newPos, true) == newPos) {
                    syncPosition = newPos;
                    layoutMode = LAYOUT_SYNC;
                    setNextSelectedPositionInt(newPos);
                    return;
                }
            }
            // Fallback: the old selection is clamped into range, then a selectable item is
            // searched for forward and then backward. Example: selection 7 with 5 items gives 4;
            // if nothing selectable lies at or after 4, the backward search may give 3.
            int newPos = Math.max(0, Math.min(getSelectedItemPosition(), count - 1));
            int selectablePos = findNextSelectable(newPos, true);
            if (selectablePos < 0) {
                selectablePos = findNextSelectable(newPos, false);
            }
            if (selectablePos >= 0) {
                setNextSelectedPositionInt(selectablePos);
                return;
            }
        }
        // Reached with no items or no selectable item: the layout starts from the stacking edge
        // with nothing selected.
        layoutMode = stackFromBottom ? LAYOUT_FORCE_BOTTOM : LAYOUT_FORCE_TOP;
        selectedPosition = INVALID_POSITION;
        selectedRowId = INVALID_ROW_ID;
        nextSelectedPosition = INVALID_POSITION;
        nextSelectedRowId = INVALID_ROW_ID;
        syncNeeded = false;
        checkSelectionChanged();
    }

    /** The selected position clamped into the item range. */
    protected int reconcileSelectedPosition() {
        // With itemCount 0 the result is -1; with a negative selection and items present it is 0.
        return Math.min(Math.max(0, selectedPosition), itemCount - 1);
    }

    /**
     * With nothing selected, selects the first selectable item that starts inside the list, at its
     * current offset. Returns true when it did, so
     * the key that asked is used up.
     */
    protected boolean resurrectSelectionIfNeeded() {
        int childCount = getChildCount();
        if (selectedPosition >= 0 || childCount <= 0) {
            return false;
        }
        int start = isVertical() ? listPadding.top : listPadding.left;
        int index = 0;
        // Skips children that start before the padding, stopping at the last child. Example: top
        // padding 20 and child tops -40 and 60 give index 1.
        while (index < childCount - 1 && startOf(getChildAt(index)) < start) {
            index++;
        }
        int position = findNextSelectable(firstPosition + index, true);
        // A selectable item outside the visible children cannot be selected in place, so nothing
        // changes.
        if (position < firstPosition || position > getLastVisiblePosition()) {
            return false;
        }
        View child = getChildAt(position - firstPosition);
        // Both offsets are kept, so LAYOUT_SPECIFIC puts the item where it is now in either
        // orientation.
        selectionFromTop = child.getTop();
        selectionFromLeft = child.getLeft();
        layoutMode = LAYOUT_SPECIFIC;
        setSelectionInt(position);
        invokeOnItemScrollListener();
        return true;
    }

    /** There is no selector drawable to move: FocusManagerLayout draws the focus frame. */
    protected void positionSelector(int position, View sel) {
    }

    /** Keys drive this list, so the selection always shows outside touch mode. */
    protected boolean shouldShowSelector() {
        return !isInTouchMode();
    }

    /** There is no text filter; every key goes on to the view. */
    protected boolean sendToTextFilter(int keyCode, int count, KeyEvent event) {
        return false;
    }

    /** This list has no scroll indicator views to update. */
    protected void updateScrollIndicators() {
    }

    public int getCacheColorHint() {
        return 0;
    }

    /** Ids of the checked items, from the check states; empty without a choice mode. */
    public long[] getCheckedItemIds() {
        if (choiceMode == 0 || checkStates == null || adapter == null) {
            return new long[0];
        }
        // Sized for every entry, then trimmed to the checked ones. Example: states {2: true, 5:
        // false, 7: true} give the ids of positions 2 and 7.
        long[] ids = new long[checkStates.size()];
        int checked = 0;
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.valueAt(i)) {
                ids[checked++] = adapter.getItemId(checkStates.keyAt(i));
            }
        }
        long[] result = new long[checked];
        System.arraycopy(ids, 0, result, 0, checked);
        return result;
    }

    /** Centre or Enter press: the selected item shows pressed until the key is released. */
    protected void keyPressed() {
        if (!isEnabled()) {
            return;
        }
        // If the selection is off screen, getChildAt returns null and only the list shows pressed.
        View v = getChildAt(selectedPosition - firstPosition);
        if (v != null) {
            v.setPressed(true);
        }
        setPressed(true);
    }

    /** Releasing Centre or Enter after keyPressed clicks the selected item. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // A disabled list still consumes the key, so it goes no further.
            if (!isEnabled()) {
                return true;
            }
            // Clicks only after keyPressed set the pressed state, and only while the selection is
            // inside the adapter's range.
            if (isPressed() && selectedPosition >= 0 && adapter != null && selectedPosition < adapter.getCount()) {
                View view = getChildAt(selectedPosition - firstPosition);
                if (view != null) {
                    performItemClick(view, selectedPosition, selectedRowId);
                    view.setPressed(false);
                }
                // The list's pressed state is cleared even when the selected view is off screen.
                setPressed(false);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public static int keyCodeToDirection(int keyCode) {
        return FocusLayoutUtil.keyCodeToDirection(keyCode);
    }

    /**
     * Entry points from FocusManagerLayout; both route by the event's action, so down and up
     * events end in the same place.
     */
    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }

    @Override
    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }

    /** A key handed in by FocusManagerLayout goes through this list's own key handling. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Every action other than ACTION_UP, including ACTION_MULTIPLE, goes to onKeyDown.
        return event.getAction() == KeyEvent.ACTION_UP ? onKeyUp(keyCode, event) : onKeyDown(keyCode, event);
    }

    /**
     * First step of a D-pad press: true keeps the key in this list, false lets FocusManagerLayout
     * move the focus out. The base keeps none; the lists decide per position.
     */
    public boolean dispatchDirectionKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean dispatchDirectionKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /** Keys a subclass keeps whatever the position; the base keeps none. */
    protected boolean isKeyConsumed(int keyCode) {
        return false;
    }

    protected boolean canMoveForward() {
        // True while a later position exists; for example, 10 items with selection 9 gives false.
        return itemCount > 0 && selectedPosition < itemCount - 1;
    }

    protected boolean canMoveBackward() {
        // Both -1 (nothing selected) and 0 give false.
        return selectedPosition > 0;
    }

    @Override
    public void notifyFocusChanged(boolean hasFocus, int keyCode) {
        onFocusStateChanged(hasFocus, keyCode);
    }

    /**
     * FocusManagerLayout moved the focus into (gainFocus) or out of this list with keyCode. Entering
     * selects the item holding the focus; leaving stops a fast scroll.
     */
    public void onFocusStateChanged(boolean gainFocus, int keyCode) {
        // The selection syncs in both directions. On loss only, a held key stops repeating and a
        // continuous scroll ends, while a timed scroll runs to its end.
        syncSelectionWithFocus(gainFocus, keyCode);
        if (!gainFocus) {
            keyRepeating = false;
            completeScroll();
            pendingFocusedView = null;
        }
    }

    /** Puts the FocusManagerLayout focus on the focus target of getFocusedView, after a key moved it. */
    protected void updateFocus(int keyCode) {
        // Does nothing outside a FocusManagerLayout or while this list lacks focus.
        FocusManagerLayout layout = peekFocusManagerLayout();
        if (layout == null || !hasFocus()) {
            return;
        }
        View target = getFocusTargetView(getFocusedView());
        // Skips a target that is not a FocusItem or already holds the focus, so the layout is
        // never asked to move the focus onto itself.
        if (target instanceof FocusItem && target != layout.getFocusedView()) {
            layout.setFocusedViewInAdapterView((FocusItem) target, keyCodeToDirection(keyCode));
        }
    }

    /**
     * The item that holds or takes this list's focus: the selected one. When new data has come
     * while a header is selected, it is the first item after the headers, laid out first, so that
     * the focus leaves the header for the new content.
     */
    @Override
    public View getFocusedView() {
        int headers = getHeaderViewsCount();
        // Example: with 2 headers, header 0 selected and new data of 5 items, a layout is forced
        // so that position 2 gets a child, and that child is returned. getChildAt gives null when
        // position 2 is not among the children.
        if (dataChanged && selectedPosition >= 0 && selectedPosition < headers && itemCount > headers) {
            layoutChildren();
            return getChildAt(headers - firstPosition);
        }
        return getSelectedView();
    }

    public FocusManagerLayout peekFocusManagerLayout() {
        ViewParent parent = getParent();
        // Walks up through all ancestors; returns null when no FocusManagerLayout is above.
        while (parent != null && !(parent instanceof FocusManagerLayout)) {
            parent = parent.getParent();
        }
        return (FocusManagerLayout) parent;
    }

    protected View peekFocusedViewFromFocusManagerLayout() {
        FocusManagerLayout layout = peekFocusManagerLayout();
        return layout == null ? null : layout.getFocusedView();
    }

    /**
     * The view that takes the focus for an item view: the first visible, focusable FocusItem in it,
     * depth first, where a FocusItem that cannot be entered counts as a whole. Null when there is
     * none.
     */
    public View getFocusTargetView(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        boolean focusItem = view instanceof FocusItem && view.isFocusable();
        // A focusable FocusItem that is not a group, or a group that cannot be entered, is itself
        // the target.
        if (focusItem && (!(view instanceof ViewGroup) || !((FocusItem) view).canInside())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in index order and the first hit wins; a focusable FocusItem
            // group with no target inside falls back to itself.
            for (int i = 0; i < group.getChildCount(); i++) {
                View target = getFocusTargetView(group.getChildAt(i));
                if (target != null) {
                    return target;
                }
            }
        }
        return focusItem ? view : null;
    }

    /** The child of this list that holds view, or null when view is not inside it. */
    public View findItemView(View view) {
        // Climbs the parents up to the direct child of this list, and returns null at a parent
        // that is not a View, such as the view root.
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent == this) {
                return view;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** Adapter position of the item that holds view, or -1. */
    public int positionOfChild(View view) {
        View item = findItemView(view);
        // Example: firstPosition 20 and the item at child index 3 give 23.
        return item == null ? INVALID_POSITION : firstPosition + indexOfChild(item);
    }

    /** The focusable FocusItem next to the current focus in direction, searched inside this list only. */
    protected View findNextFocusView(int direction) {
        View focused = peekFocusedViewFromFocusManagerLayout();
        // The search starts only from a focus inside one of this list's items.
        if (focused == null || findItemView(focused) == null) {
            return null;
        }
        View next = FocusFinder2.getInstance().findNextFocus(this, focused, direction);
        // A result outside this list's items is dropped, so this path never moves the focus out of
        // the list.
        return findItemView(next) != null ? next : null;
    }

    /** Items lay out their own focusables and the focus moves between them (see FocusListView). */
    protected boolean isItemFocusMode() {
        return getItemsCanFocus();
    }

    /**
     * False here, so item focus mode stays off unless a subclass overrides this.
     */
    public boolean getItemsCanFocus() {
        return false;
    }

    /** The focus sits on a view inside an item other than the item's own focus target. */
    protected boolean isInnerFocusMode() {
        View focused = peekFocusedViewFromFocusManagerLayout();
        View item = focused == null ? null : findItemView(focused);
        // True only when the focus is inside an item but on neither the item view nor its focus
        // target.
        return item != null && item != focused && getFocusTargetView(item) != focused;
    }

    /**
     * A header or footer that cannot be selected may still hold focusables. While the focus is in
     * one, a key moves it to the next focusable of this list in that direction, and the selection
     * follows when that lies in an item. Returns true when it moved.
     */
    protected boolean handleFocusedInHeaderOrFooter(int keyCode) {
        View focused = peekFocusedViewFromFocusManagerLayout();
        View item = focused == null ? null : findItemView(focused);
        if (item == null || !isUnselectableHeaderOrFooter(item)) {
            return false;
        }
        View next = findNextFocusView(keyCodeToDirection(keyCode));
        if (next == null) {
            return false;
        }
        int position = positionOfChild(next);
        // The selection follows only when findNextSelectable returns the same position, that is,
        // when that item can be selected.
        if (findNextSelectable(position, true) == position) {
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
        }
        // Set after setSelectedPositionInt, which clears it.
        pendingFocusedView = next;
        return true;
    }

    /**
     * Compares each fixed view by identity; the first match decides.
     */
    private boolean isUnselectableHeaderOrFooter(View child) {
        for (FixedViewInfo info : headerViewInfos) {
            if (info.view == child) {
                return !info.isSelectable;
            }
        }
        for (FixedViewInfo info : footerViewInfos) {
            if (info.view == child) {
                return !info.isSelectable;
            }
        }
        return false;
    }

    /**
     * Identity check against the header and footer views, whatever their selectability.
     */
    protected boolean isDirectChildHeaderOrFooter(View child) {
        for (FixedViewInfo info : headerViewInfos) {
            if (child == info.view) {
                return true;
            }
        }
        for (FixedViewInfo info : footerViewInfos) {
            if (child == info.view) {
                return true;
            }
        }
        return false;
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * With an adapter already set, it is wrapped in HeaderFooterListAdapter once and the change is
     * reported; with no adapter, only the info is stored.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        info.view = v;
        info.data = data;
        info.isSelectable = isSelectable;
        headerViewInfos.add(info);
        if (adapter != null) {
            if (!(adapter instanceof HeaderFooterListAdapter)) {
                adapter = new HeaderFooterListAdapter(headerViewInfos, footerViewInfos, adapter);
            }
            if (dataSetObserver != null) {
                // Calls onChanged directly, so the item count and sync state include the new
                // header.
                dataSetObserver.onChanged();
            }
        }
    }

    public int getHeaderViewsCount() {
        return headerViewInfos.size();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
        // Reports the current visible range to the new listener at once.
        invokeOnItemScrollListener();
    }

    protected void invokeOnItemScrollListener() {
        notifyScroll(firstPosition, getChildCount(), itemCount);
        // Calls the View scroll hook with all-zero offsets, since the list moves its children
        // rather than its own scroll position.
        onScrollChanged(0, 0, 0, 0);
    }

    /** Tells the scroll listener which items are on screen. */
    public void notifyScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void reportScrollStateChange(int newState) {
        // Repeated states are dropped; for example, FLING, FLING, IDLE notifies twice.
        if (newState != lastScrollState) {
            lastScrollState = newState;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, newState);
                // An OnScrollEndListener hears onScrollEnd on every return to IDLE.
                if (newState == OnScrollListener.SCROLL_STATE_IDLE && onScrollListener instanceof OnScrollEndListener) {
                    ((OnScrollEndListener) onScrollListener).onScrollEnd();
                }
            }
        }
    }

    /** Checks a selection request against a running scroll, which would fight the new layout. */
    protected void onSelectionRequested() {
        // Stops any scroll, timed or continuous, and notes whether focus must be restored after
        // the coming layout.
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
        needsFocusRestore = hasFocus();
    }

    public void offsetChildrenTopAndBottom(int offset) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetTopAndBottom(offset);
        }
    }

    public void offsetChildrenLeftAndRight(int offset) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).offsetLeftAndRight(offset);
        }
    }

    /**
     * Leading edge along the list's axis: the top when vertical, the left when horizontal.
     */
    private int startOf(View child) {
        return isVertical() ? child.getTop() : child.getLeft();
    }

    private int endOf(View child) {
        return isVertical() ? child.getBottom() : child.getRight();
    }

    /**
     * Moves the children by delta along the list (positive moves them down or right), recycles the
     * ones that leave and fills what opens up. Stops at either end of the items; returns true when
     * an end cut the move short.
     */
    boolean trackMotionScroll(int delta) {
        int childCount = getChildCount();
        // With no children it reports an end, so loops such as scrollListBy stop.
        if (childCount == 0) {
            return true;
        }
        int size = isVertical() ? getHeight() : getWidth();
        int listStart = isVertical() ? listPadding.top : listPadding.left;
        int listEnd = size - (isVertical() ? listPadding.bottom : listPadding.right);
        int firstStart = startOf(getChildAt(0));
        int lastEnd = endOf(getChildAt(childCount - 1));
        boolean clamped = false;
        // At the first item, a positive move is limited so the first child starts at the padding.
        // Example: listStart 10, firstStart 0 and delta 30 give 10; a first child already past the
        // padding gives 0.
        if (delta > 0 && firstPosition == 0 && firstStart + delta > listStart) {
            delta = Math.max(0, listStart - firstStart);
            clamped = true;
        } else if (delta < 0 && firstPosition + childCount >= itemCount && lastEnd + delta < listEnd) {
            // At the last item, a negative move is limited so the last child ends at the padding
            // end. Example: listEnd 700, lastEnd 750 and delta -80 give -50.
            delta = Math.min(0, listEnd - lastEnd);
            clamped = true;
        }
        // At most one list length minus one per call, so no more than a screen of children is
        // replaced at a time; scrollListBy splits larger amounts.
        delta = Math.max(-(size - 1), Math.min(size - 1, delta));
        if (delta == 0) {
            // A zero move still reports whether an end was hit.
            return clamped;
        }
        // down means the children move up or left, which shows later positions.
        boolean down = delta < 0;
        // With clipping off, children are kept until they pass the view's own edges, inside which
        // they are still drawn.
        int visibleStart = clipToPadding ? listStart : 0;
        int visibleEnd = clipToPadding ? listEnd : size;
        int start = 0;
        int count = 0;
        if (down) {
            // Counts the leading children that end at or before the visible start after the move.
            // Example: visibleStart 0, child ends 50 and 120, delta -60: only the first leaves.
            while (count < childCount && endOf(getChildAt(count)) + delta <= visibleStart) {
                count++;
            }
        } else {
            start = childCount;
            // Counts the trailing children that would start at or past the visible end.
            while (start > 0 && startOf(getChildAt(start - 1)) + delta >= visibleEnd) {
                start--;
            }
            count = childCount - start;
        }
        View[] leaving = new View[count];
        for (int i = 0; i < count; i++) {
            leaving[i] = getChildAt(start + i);
        }
        // The views are detached rather than removed, so they can be attached again cheaply;
        // addScrapView marks them temporarily detached.
        detachViewsFromParent(start, count);
        for (int i = 0; i < count; i++) {
            recycler.addScrapView(leaving[i], firstPosition + start + i);
        }
        if (isVertical()) {
            offsetChildrenTopAndBottom(delta);
        } else {
            offsetChildrenLeftAndRight(delta);
        }
        if (down) {
            // Leading children left, so firstPosition moves on by their count; trailing ones
            // leaving do not change it.
            firstPosition += count;
        }
        // fillGap runs after the offset, so it sees the new child edges.
        fillGap(down);
        invokeOnItemScrollListener();
        invalidate();
        return clamped;
    }

    /** Scrolls the items by amount (positive shows later items), smoothly or at once. */
    protected void scrollListBy(int amount, boolean smooth) {
        if (smooth) {
            smoothScrollBy(amount, DEFAULT_SCROLL_DURATION);
            return;
        }
        // Any smooth scroll stops first.
        scroller().stop();
        // Even a jump reports FLING and then IDLE, so listeners see one complete scroll.
        reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
        // Steps of at most size - 1 with the sign flipped, since trackMotionScroll moves children
        // and not content. Example: height 500 and amount 1200 give steps of 499, 499 and 202,
        // ending early at an end.
        int size = Math.max(1, (isVertical() ? getHeight() : getWidth()) - 1);
        while (amount != 0) {
            int step = Math.max(-size, Math.min(size, amount));
            amount -= step;
            if (trackMotionScroll(-step)) {
                break;
            }
        }
        reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Scrolls by distance (positive shows later items) over duration ms, stopping early at either
     * end. A scroll still running is replaced, since callers measure from where the items are now.
     */
    public void smoothScrollBy(int distance, int duration) {
        scroller().startTimed(distance, duration);
    }

    /** Per-frame step of the fast scroll while a key is held; 0 derives it from the item size. */
    public void setSmoothScrollOneFrameDelta(int delta) {
        smoothScrollOneFrameDelta = delta;
    }

    /** Keeps the items moving, one step a frame, until completeScroll or an end of the items. */
    protected void continueFastScroll(boolean backward) {
        scroller().startContinuous(backward);
    }

    /** Ends a fast scroll; a timed scroll runs to its end. */
    protected void completeScroll() {
        if (scrollRunnable != null && scrollRunnable.continuous) {
            scrollRunnable.stop();
        }
    }

    /**
     * True only during a continuous, key-held scroll.
     */
    protected boolean isScrollPending() {
        return scrollRunnable != null && scrollRunnable.continuous;
    }

    /**
     * Created lazily, so a list that never scrolls builds no Scroller.
     */
    private ScrollRunnable scroller() {
        if (scrollRunnable == null) {
            scrollRunnable = new ScrollRunnable();
        }
        return scrollRunnable;
    }

    /**
     * Drives both kinds of scroll frame by frame on the animation timer. A timed scroll reads its
     * progress from a Scroller; a continuous one moves a fixed step each frame. Both end in
     * stop(), which reports IDLE.
     */
    private class ScrollRunnable implements Runnable {
        private final Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator());
        /**
         * Scroller position already applied; each frame moves only the difference.
         */
        private int lastPosition;
        /**
         * True from start() to stop(); stop reports IDLE only when this is set.
         */
        boolean running;
        boolean continuous;
        private boolean backward;

        void startTimed(int distance, int duration) {
            // Drops a frame that is already posted, so the old scroll does not advance once more.
            removeCallbacks(this);
            continuous = false;
            lastPosition = 0;
            // Only the Scroller's X is used, as a one-dimensional distance for either orientation.
            scroller.startScroll(0, 0, distance, 0, duration);
            start();
        }

        void startContinuous(boolean backward) {
            // A repeated request in the running direction keeps the scroll as it is; a new
            // direction, or a stopped scroll, starts again.
            if (!(running && continuous && this.backward == backward)) {
                removeCallbacks(this);
                // Ends a timed scroll so the continuous one takes over.
                scroller.abortAnimation();
                continuous = true;
                this.backward = backward;
                start();
            }
        }

        private void start() {
            running = true;
            reportScrollStateChange(OnScrollListener.SCROLL_STATE_FLING);
            postOnAnimation(this);
        }

        /**
         * A set frame delta wins; otherwise the step is three quarters of the edge item's length
         * toward the scroll, at least 1. Example: items 200 tall give 150 per frame.
         */
        private int fastScrollStep() {
            if (smoothScrollOneFrameDelta > 0) {
                return smoothScrollOneFrameDelta;
            }
            // The first child when moving backward, the last when moving forward.
            View edge = getChildAt(backward ? 0 : getChildCount() - 1);
            int extent = edge == null ? 0 : isVertical() ? edge.getHeight() : edge.getWidth();
            return Math.max(1, extent * 3 / 4);
        }

        @Override
        public void run() {
            int distance;
            boolean more;
            if (continuous) {
                distance = backward ? -fastScrollStep() : fastScrollStep();
                more = true;
            } else {
                // computeScrollOffset advances the Scroller and returns false once it has
                // finished.
                more = scroller.computeScrollOffset();
                distance = scroller.getCurrX() - lastPosition;
                lastPosition = scroller.getCurrX();
            }
            // A frame with zero distance does not touch the children and cannot end the scroll on
            // its own.
            boolean atEnd = distance != 0 && trackMotionScroll(-distance);
            // Reposts for the next frame until the Scroller finishes or an end of the items is
            // hit; a continuous scroll stops only at an end or through stop().
            if (more && !atEnd) {
                postOnAnimation(this);
            } else {
                stop();
            }
        }

        /**
         * Can be called repeatedly: IDLE is reported only on the first call after a start.
         */
        void stop() {
            removeCallbacks(this);
            scroller.abortAnimation();
            continuous = false;
            if (running) {
                running = false;
                reportScrollStateChange(OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }

    /**
     * True from the start of either kind of scroll until its stop().
     */
    @Override
    public boolean isScrolling() {
        return scrollRunnable != null && scrollRunnable.running;
    }

    /** Clears the key and scroll state before the list gets new content. */
    public void resetState() {
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
        keyRepeating = false;
        pendingFocusedView = null;
        lastSelectedView = null;
    }

    /** 1 centres the selected item when a key moves it, 2 keeps it inside the preview edges. */
    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setIgnoreEdge(boolean ignore) {
        gapCorrectionDisabled = ignore;
    }

    /** Keys past the first or last item stay in this list instead of moving the focus out. */
    public void setDisableParentFocusSearch(boolean disable) {
        blockAtEdge = disable;
    }

    /**
     * Stored inverted: follow = true clears suppressRepeat and lets held keys scroll fast.
     */
    public void setFollowKeyEventToFastScrolling(boolean follow) {
        suppressRepeat = !follow;
    }

    public void setOffsetPreViewLength(boolean offset) {
        setOffsetPreViewLength(offset, 0);
    }

    /** After the first layout the children shift once by length, or the start preview length when 0. */
    public void setOffsetPreViewLength(boolean offset, int length) {
        shouldOffsetChildren = offset;
        pendingOffset = length;
    }

    /**
     * Keeps the cached flag in step with the view's, because trackMotionScroll reads the field.
     */
    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
    }

    public View getLastSelectedView() {
        return lastSelectedView;
    }

    public void setLastSelectedView(View view) {
        lastSelectedView = view;
    }

    /**
     * The preview lengths are 0 in the base class; subclasses return their own.
     */
    protected int getPreviewTopLength() {
        return 0;
    }

    protected int getPreviewBottomLength() {
        return 0;
    }

    protected int getPreviewLeftLength() {
        return 0;
    }

    protected int getPreviewRightLength() {
        return 0;
    }

    /**
     * The ignore-edge lengths are unset in the base class; subclasses override them to set an
     * edge.
     */
    protected int getIgnoreEdgeTopLength() {
        return UNSET_EDGE;
    }

    protected int getIgnoreEdgeBottomLength() {
        return UNSET_EDGE;
    }

    protected int getIgnoreEdgeLeftLength() {
        return UNSET_EDGE;
    }

    protected int getIgnoreEdgeRightLength() {
        return UNSET_EDGE;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Items fill the cross axis and wrap the other, with view type 0.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
    }

    /**
     * Other params are converted through generateLayoutParams when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** With overlapping rendering the focused item is drawn last, over its neighbours. */
    public void setHasChildOverlappingRendering(boolean overlapping) {
        // Enabling the drawing order makes the framework call getChildDrawingOrder.
        hasChildOverlapping = overlapping;
        setChildrenDrawingOrderEnabled(overlapping);
    }

    @Override
    public boolean hasChildOverlappingRendering() {
        return hasChildOverlapping;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int focusedIndex = focused == null ? -1 : indexOfChild(focused);
        // Children before the focused one keep their order. Example: 5 children with focused index
        // 1 draw in the order 0, 4, 3, 2, 1.
        if (focusedIndex < 0 || i < focusedIndex) {
            return i;
        }
        // Children after the focused one come in reverse, then the focused one last.
        return i < childCount - 1 ? focusedIndex + childCount - 1 - i : focusedIndex;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, then the focus frame from postDrawerAndItem on top of them.
        super.dispatchDraw(canvas);
        if (focusDrawer != null && focusDrawItem != null) {
            focusDrawer.drawItem(canvas, focusDrawItem);
        }
    }

    @Override
    public FocusParams getFocusParams() {
        return null;
    }

    /**
     * The drawing rect includes the current scroll offset; a new Rect is made on each call.
     */
    @Override
    public Rect getItemRect() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return rect;
    }

    @Override
    public Rect getPaddingRect() {
        return new Rect();
    }

    @Override
    public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
        focusDrawer = drawer;
        focusDrawItem = item;
    }

    /**
     * The list can be entered, so getFocusTargetView and the focus search look inside it for
     * items.
     */
    @Override
    public boolean canInside() {
        return true;
    }

    /**
     * The list draws nothing of its own around the focus frame, and the fade hooks below do
     * nothing either.
     */
    @Override
    public void drawAfterFocus(Canvas canvas) {
    }

    @Override
    public void drawBeforeFocus(Canvas canvas) {
    }

    @Override
    public void onDrawFadeInAnimation(int angel, int lastAngel) {
    }

    @Override
    public void onDrawFadeOutAnimation(int angel, int lastAngel) {
    }
}
