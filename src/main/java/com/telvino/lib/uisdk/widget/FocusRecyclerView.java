/*
 * Extends RecyclerView for D-pad use and joins the focus framework as both a FocusItem and a
 * FocusContainer. setLayoutManager hands this list to the package's layout managers as their
 * owner. The package-private hooks addPreloadSpace and showFocusedView widen their extra layout
 * space and scroll a focused item so that preview lengths stay visible around it. dispatchKeyEvent
 * takes arrow presses the children leave unconsumed, scrolls one item to lay out more content when
 * needed, and then gives focus to the enclosing FocusManagerLayout or swallows the press at a
 * closed edge. An adapter observer flags notifyDataSetChanged so that the next onLayout can report
 * completion, and timed scrolls run through a LinearSmoothScroller at a fixed speed.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.focus.FocusContainer;
import app.focus.FocusDrawItem;
import app.focus.FocusItem;
import app.focus.FocusParams;
import focus.drawer.BaseFocusDrawer;

/**
 * RecyclerView for the D-pad: a focused item is scrolled into view leaving preview lengths of
 * content before and after it, items are laid out ahead by the preload spaces, focus can be kept
 * from leaving through chosen edges, and positions can be reached by timed scrolls. The nested
 * types Adapter, ViewHolder, LayoutParams, State and RecycledViewPool are RecyclerView's own.
 */
public class FocusRecyclerView extends RecyclerView implements FocusItem, FocusContainer {

    /**
     * Pixels kept above a focused item when scrolling; also the start offset that
     * setSelectionWithOffset and scrollToPosition use for a negative offset.
     */
    private int previewTopLength;
    private int previewBottomLength;
    /**
     * When false, showFocusedView scrolls the focused item only to the padded edges and ignores
     * the preview lengths it is given.
     */
    private boolean previewEnabled = true;
    private boolean focusEnabled = true;
    /**
     * Lower bounds for the extra layout space before and after the visible area, merged in by
     * addPreloadSpace.
     */
    private int preloadTopSpace;
    private int preloadBottomSpace;
    /**
     * Scrolls shorter than this are dropped in showFocusedView, but only while the item is already
     * fully inside the padded area.
     */
    private int ignoreMoveLength;
    /**
     * Edge closures read by isParentFocusSearchDisabled: the vertical flag closes both top and
     * bottom, the bottom flag only the bottom, and the horizontal flag both sides.
     */
    private boolean disableVerticalParentFocusSearch;
    private boolean disableVerticalBottomParentFocusSearch;
    private boolean disableHorizontalParentFocusSearch;
    /**
     * Read only in setAdapter, so it must be set before the adapter to take effect.
     */
    private boolean reuseEnabled;
    private boolean overlapping;
    /**
     * Last descendant that gained focus; requestChildFocus updates it but never clears it, so it
     * can still point to a view that has left the list.
     */
    private View lastSelectedView;
    /**
     * Reused by getItemRect, so each call overwrites the Rect that earlier callers got.
     */
    private final Rect itemRect = new Rect();
    /**
     * Never written here; it stays all zeros unless a caller changes the returned instance.
     */
    private final Rect paddingRect = new Rect();

    private OnLayoutDueToDataSetHasChangedListener layoutListener;
    /**
     * Set by the observer on notifyDataSetChanged and cleared by the next onLayout, which is when
     * onLayoutCompleted fires.
     */
    private boolean dataSetChanged;
    /**
     * Only onChanged is overridden, so item range notifications neither set the flag nor call the
     * listener.
     */
    private final AdapterDataObserver dataSetObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataSetChanged = true;
            if (layoutListener != null) {
                // The count here is from before the relayout, since the layout has not run yet.
                layoutListener.onLayoutRequested(getChildCount());
            }
        }
    };

    public FocusRecyclerView(Context context) {
        super(context);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reports a notifyDataSetChanged before the list lays out again, and the number of attached
     * children once that layout is done.
     */
    public interface OnLayoutDueToDataSetHasChangedListener {
        void onLayoutCompleted(int visibleItemCount);

        void onLayoutRequested(int visibleItemCount);
    }

    /**
     * Item decoration whose offsets are asked with the FocusRecyclerView.
     */
    public abstract static class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast requires the decoration to be added only to a FocusRecyclerView; on any
            // other RecyclerView it throws ClassCastException.
            getItemOffsets(outRect, view, (FocusRecyclerView) parent, state);
        }

        public void getItemOffsets(Rect outRect, View view, FocusRecyclerView parent, RecyclerView.State state) {
            // Subclasses override this overload, not the final one; the default gives no offsets.
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Scroll listener that is told about the FocusRecyclerView.
     */
    public abstract static class OnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Same cast rule as ItemDecoration: this listener works only on a FocusRecyclerView.
            onScrollStateChanged((FocusRecyclerView) recyclerView, newState);
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onScrolled((FocusRecyclerView) recyclerView, dx, dy);
        }

        public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
        }

        public void onScrolled(FocusRecyclerView recyclerView, int dx, int dy) {
        }
    }

    @SuppressWarnings("deprecation")
    public void setOnScrollListener(OnScrollListener listener) {
        // The deprecated setter replaces any earlier listener rather than adding one.
        super.setOnScrollListener(listener);
    }

    /**
     * Callers set change animations on it, so the animator is the default SimpleItemAnimator.
     */
    @Override
    public SimpleItemAnimator getItemAnimator() {
        // Throws ClassCastException if some other animator was set, and returns null if the
        // animator was set to null.
        return (SimpleItemAnimator) super.getItemAnimator();
    }

    /**
     * Every layout manager of these lists is linear (the grid one included).
     */
    @Override
    public androidx.recyclerview.widget.LinearLayoutManager getLayoutManager() {
        return (androidx.recyclerview.widget.LinearLayoutManager) super.getLayoutManager();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // Only the package's LinearLayoutManager and FocusGridLayoutManager get this list as
        // owner; any other layout manager runs without it.
        if (layout instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layout).owner = this;
        } else if (layout instanceof FocusGridLayoutManager) {
            ((FocusGridLayoutManager) layout).owner = this;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is detached from dataSetObserver first, so its later changes can't set
        // dataSetChanged.
        Adapter old = super.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(dataSetObserver);
        }
        // With reuse on, or an adapter that gives its items ids (the row lists', by position),
        // holders keep their item id through notifyDataSetChanged, so rows are rebound in place
        // instead of going through the pool, and a focused row keeps the focus: a row taken out
        // hands it to the page's FocusManagerLayout, whose first-focus search then moves it.
        if (adapter != null && (reuseEnabled || adapter.getItemId(0) != NO_ID) && !adapter.hasObservers()) {
            // setHasStableIds throws IllegalStateException once the adapter has observers, which
            // the hasObservers test avoids; an adapter that is already attached elsewhere keeps
            // its current setting.
            adapter.setHasStableIds(true);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            // Registered after super.setAdapter, so dataSetChanged follows only the adapter that
            // is current.
            adapter.registerAdapterDataObserver(dataSetObserver);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs first, so the count passed to onLayoutCompleted reflects the new
        // layout.
        super.onLayout(changed, l, t, r, b);
        if (dataSetChanged) {
            dataSetChanged = false;
            OnLayoutDueToDataSetHasChangedListener listener = layoutListener;
            if (listener != null) {
                listener.onLayoutCompleted(getChildCount());
            }
        }
    }

    public void setOnLayoutDueToDataSetHasChangedListener(OnLayoutDueToDataSetHasChangedListener listener) {
        this.layoutListener = listener;
    }

    public boolean hasPendingLayout() {
        // True while a requestLayout is outstanding or adapter updates are queued that no layout
        // pass has applied yet.
        return isLayoutRequested() || hasPendingAdapterUpdates();
    }

    /**
     * Lays the list out at once in its current bounds, for a layout that was requested while it
     * was not drawn.
     */
    public void applyPendingLayout() {
        // Both sides zero means there are no bounds to lay out in; a list with only one zero side
        // is still laid out.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }
        // Measuring and laying out with the current size and position keeps the bounds unchanged
        // while RecyclerView runs its layout now instead of on the next frame.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    public void setReuseEnabled(boolean enabled) {
        this.reuseEnabled = enabled;
    }

    public FocusManagerLayout getFocusManagerLayout() {
        ViewParent parent = getParent();
        // Walks up the parents and returns null when no FocusManagerLayout encloses the list.
        while (parent != null && !(parent instanceof FocusManagerLayout)) {
            parent = parent.getParent();
        }
        return (FocusManagerLayout) parent;
    }

    public View getLastSelectedView() {
        return lastSelectedView;
    }

    public void setLastSelectedView(View view) {
        this.lastSelectedView = view;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // A null focused view leaves the last selection as it was.
        if (focused != null) {
            setLastSelectedView(focused);
        }
    }

    // ---------------------------------------------------------------- preview and preload

    public void setPreviewTopLength(int length) {
        this.previewTopLength = length;
    }

    public void setPreviewBottomLength(int length) {
        this.previewBottomLength = length;
    }

    public int getPreviewTopLength() {
        return previewTopLength;
    }

    public int getPreviewBottomLength() {
        return previewBottomLength;
    }

    /**
     * Nothing sets side lengths on these lists, so a horizontal list scrolls its focused item just
     * inside its edges.
     */
    public int getPreviewLeftLength() {
        return 0;
    }

    public int getPreviewRightLength() {
        return 0;
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    /**
     * When off, a focused item is brought on screen the plain RecyclerView way (no preview
     * lengths, no ignored moves).
     */
    public void setFocusEnabled(boolean enabled) {
        this.focusEnabled = enabled;
    }

    /**
     * A scroll to a focused item shorter than this is skipped while the item is fully shown.
     */
    public void setIgnoreMoveLength(int length) {
        this.ignoreMoveLength = length;
    }

    public void setPreloadTopSpace(int space) {
        if (preloadTopSpace != space) {
            // A layout is requested only on a real change, so the new space takes effect on the
            // next pass.
            preloadTopSpace = space;
            requestLayout();
        }
    }

    public void setPreloadBottomSpace(int space) {
        if (preloadBottomSpace != space) {
            preloadBottomSpace = space;
            requestLayout();
        }
    }

    /**
     * Extra pixels the layout managers lay out before (index 0) and after (index 1) the visible
     * area, so items the D-pad reaches next already exist.
     */
    final void addPreloadSpace(int[] extraLayoutSpace) {
        // Math.max only widens what the layout manager already asked for: with [0, 0],
        // preloadTopSpace 300 and preloadBottomSpace 0, the array becomes [300, 0].
        extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], preloadTopSpace);
        extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], preloadBottomSpace);
    }

    /**
     * Scrolls so that the focused view sits inside the list with startPreview pixels before it
     * and endPreview pixels after it, as far as the content allows. Returns false when the plain
     * RecyclerView handling should run instead.
     */
    final boolean showFocusedView(View focused, boolean vertical, int startPreview, int endPreview) {
        // Returning false tells the layout manager to fall back to the default RecyclerView
        // handling.
        if (!focusEnabled || focused == null) {
            return false;
        }
        if (isComputingLayout()) {
            // A layout pass may not scroll: the focused view is shown once the pass is over.
            post(() -> {
                // The item may be recycled before the post runs, so it is shown only if it still
                // belongs to this list.
                if (findContainingItemView(focused) != null) {
                    showFocusedView(focused, vertical, startPreview, endPreview);
                }
            });
            // True marks the request as handled, even though the scroll happens later.
            return true;
        }
        // The focused view's bounds in this list's coordinates, so they can be compared directly
        // with the padded edges.
        Rect rect = new Rect(0, 0, focused.getWidth(), focused.getHeight());
        offsetDescendantRectToMyCoords(focused, rect);
        int start = vertical ? rect.top : rect.left;
        int end = vertical ? rect.bottom : rect.right;
        int viewStart = vertical ? getPaddingTop() : getPaddingLeft();
        int viewEnd = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        // size caps each preview length, and the max with zero keeps a negative length from
        // pushing the box outward.
        int size = Math.max(0, viewEnd - viewStart);
        int boxStart = viewStart;
        int boxEnd = viewEnd;
        if (previewEnabled) {
            boxStart += Math.max(0, Math.min(startPreview, size));
            boxEnd -= Math.max(0, Math.min(endPreview, size));
        }
        int delta = 0;
        // Example: height 1000, no padding, startPreview 200 and endPreview 300 give a box of
        // 200..700; a view at 750..850 gets delta min(150, 550) = 150 and ends at 600..700.
        if (start < boxStart) {
            delta = start - boxStart;
        } else if (end > boxEnd) {
            // A view longer than the box keeps its start in the box.
            delta = Math.min(end - boxEnd, start - boxStart);
        }
        // fullyShown tests the padded edges, not the preview box, so a small move is skipped only
        // when no part of the item is cut off: with ignoreMoveLength 50, a delta of 40 on a fully
        // shown item scrolls nothing.
        boolean fullyShown = start >= viewStart && end <= viewEnd;
        if (fullyShown && Math.abs(delta) < ignoreMoveLength) {
            delta = 0;
        }
        if (delta != 0) {
            int dx = vertical ? 0 : delta;
            int dy = vertical ? delta : 0;
            // Before the first layout there is nothing to animate, so the offset is applied at
            // once.
            if (isLaidOut()) {
                smoothScrollBy(dx, dy);
            } else {
                scrollBy(dx, dy);
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- focus search limits

    public void setDisableVerticalParentFocusSearch(boolean disable) {
        this.disableVerticalParentFocusSearch = disable;
    }

    public void setDisableVerticalBottomParentFocusSearch(boolean disable) {
        this.disableVerticalBottomParentFocusSearch = disable;
    }

    public void setDisableHorizontalParentFocusSearch(boolean disable) {
        this.disableHorizontalParentFocusSearch = disable;
    }

    private boolean isParentFocusSearchDisabled(int direction) {
        switch (direction) {
            case FOCUS_UP:
                return disableVerticalParentFocusSearch;
            case FOCUS_DOWN:
                // DOWN is closed by either vertical flag; UP only by the general one.
                return disableVerticalParentFocusSearch || disableVerticalBottomParentFocusSearch;
            case FOCUS_LEFT:
            case FOCUS_RIGHT:
                return disableHorizontalParentFocusSearch;
            default:
                return false;
        }
    }

    /**
     * A D-pad press that the children leave alone is checked against this list: a view inside
     * that lies that way (after scrolling the next items in, if there are more) takes the focus
     * through the focus manager and the press is consumed, as lists that stop keys at their edges
     * (the home content) rely on; with none, the press is consumed where that edge is closed, so
     * focus stays, and otherwise goes on to the focus manager.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children and the focused view see the key first; only unconsumed presses are handled
        // below.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        // Key-ups pass through unconsumed; repeats from a held key are ACTION_DOWN too, so each
        // one moves focus.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int direction;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = FOCUS_RIGHT;
                break;
            default:
                return false;
        }
        View focused = findFocus();
        // With no focus inside, or with the list itself focused, the key is left to the parent.
        if (focused == null || focused == this) {
            return false;
        }
        // The search uses this list as root, so next is always a descendant.
        View next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        // scrollBy lays out the newly exposed items at once, so the repeated search can find them.
        if (next == null && scrollTowards(focused, direction)) {
            next = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        }
        FocusManagerLayout layout = getFocusManagerLayout();
        // Without a FocusManagerLayout above, a found view is not focused here and the press falls
        // through to the return below unconsumed.
        if (next != null && layout != null) {
            layout.setFocusedView(next, direction);
            return true;
        }
        // Consumed only when nothing lies that way and that edge is closed: DOWN on the last item
        // with disableVerticalBottomParentFocusSearch set returns true, so focus stays.
        return next == null && isParentFocusSearchDisabled(direction);
    }

    /**
     * Scrolls one item length towards direction when the content goes on that way, which lays
     * out the items there. Returns whether it scrolled.
     */
    private boolean scrollTowards(View focused, int direction) {
        LayoutManager layout = super.getLayoutManager();
        if (layout == null) {
            return false;
        }
        View child = findContainingItemView(focused);
        if (child == null) {
            return false;
        }
        boolean vertical = direction == FOCUS_UP || direction == FOCUS_DOWN;
        // sign is +1 for down and right and -1 for up and left, matching both the canScroll
        // argument and the scrollBy delta.
        int sign = direction == FOCUS_DOWN || direction == FOCUS_RIGHT ? 1 : -1;
        // Both the layout manager's orientation and the remaining content are checked, so a
        // vertical list never scrolls for a left or right press.
        if (vertical ? !layout.canScrollVertically() || !canScrollVertically(sign)
                : !layout.canScrollHorizontally() || !canScrollHorizontally(sign)) {
            return false;
        }
        // Example: a 180 px tall item and FOCUS_UP give scrollBy(0, -180); an item of zero size
        // still moves one pixel.
        int step = sign * Math.max(1, vertical ? child.getHeight() : child.getWidth());
        scrollBy(vertical ? 0 : step, vertical ? step : 0);
        return true;
    }

    // ---------------------------------------------------------------- positions and timed scrolls

    public int getViewPosition(View view) {
        // Any descendant maps to its item view; the result is a layout position, which can differ
        // from the adapter position while updates are pending.
        View child = findContainingItemView(view);
        return child == null ? NO_POSITION : getChildLayoutPosition(child);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        androidx.recyclerview.widget.LinearLayoutManager layout = getLayoutManager();
        if (layout != null) {
            // Does nothing when there is no layout manager.
            layout.scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Puts position offset pixels below the list's top; a negative offset leaves the preview top
     * length there.
     */
    public void setSelectionWithOffset(int position, int offset) {
        scrollToPositionWithOffset(position, offset < 0 ? previewTopLength : offset);
    }

    /**
     * Scrolls position to offset pixels from the list's start within duration ms (at once for 0);
     * a negative offset leaves the preview top length there.
     */
    public void scrollToPosition(int position, int offset, int duration) {
        int target = offset < 0 ? previewTopLength : offset;
        if (duration <= 0) {
            scrollToPositionWithOffset(position, target);
        } else {
            smoothScrollToPositionWithOffset(position, target, duration);
        }
    }

    /**
     * Smoothly scrolls position to offset pixels from the list's start, taking about duration ms
     * over the distance estimated from the attached items.
     */
    public void smoothScrollToPositionWithOffset(int position, int offset, int duration) {
        androidx.recyclerview.widget.LinearLayoutManager layout = getLayoutManager();
        // With no attached children there is no item length to estimate from, so it jumps instead.
        if (layout == null || getChildCount() == 0) {
            scrollToPositionWithOffset(position, offset);
            return;
        }
        boolean vertical = layout.getOrientation() == VERTICAL;
        int distance;
        View target = layout.findViewByPosition(position);
        if (target != null) {
            // An attached target gives an exact distance: a decorated start of 600 past the
            // padding with offset 100 gives 500.
            int start = vertical ? layout.getDecoratedTop(target) - getPaddingTop()
                    : layout.getDecoratedLeft(target) - getPaddingLeft();
            distance = Math.abs(start - offset);
        } else {
            View first = getChildAt(0);
            // Otherwise the first child's length stands in for every item: length 200, first
            // visible position 3 and target 10 give 7 * 200 = 1400 px.
            int length = vertical ? layout.getDecoratedMeasuredHeight(first) : layout.getDecoratedMeasuredWidth(first);
            int from = layout.findFirstVisibleItemPosition();
            distance = Math.abs(position - from) * Math.max(1, length);
        }
        // Zero means the target is already in place, and returning here also avoids dividing by
        // zero below.
        if (distance == 0) {
            return;
        }
        // duration / distance is milliseconds per pixel: 700 ms over 1400 px gives 0.5.
        TimedScroller scroller = new TimedScroller(getContext(), offset, (float) duration / distance);
        scroller.setTargetPosition(position);
        // startSmoothScroll replaces any smooth scroll that is already running.
        layout.startSmoothScroll(scroller);
    }

    /**
     * Moves at a fixed speed and stops with the target offset pixels from the list's start.
     */
    private static final class TimedScroller extends LinearSmoothScroller {
        private final int offset;
        private final float millisPerPixel;

        TimedScroller(Context context, int offset, float millisPerPixel) {
            super(context);
            this.offset = offset;
            this.millisPerPixel = millisPerPixel;
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // LinearSmoothScroller multiplies this per-pixel time by the pixels still to go, so
            // the run takes about the requested duration when the distance estimate holds.
            return millisPerPixel;
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            // Uses the plain linear time, at least 1 ms, instead of the base class's longer
            // deceleration time, so the last stretch keeps the same speed.
            return Math.max(1, calculateTimeForScrolling(dx));
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and the box end, and places the view's start offset pixels
            // after the box start: box start 0, offset 100 and view start 600 give -500.
            return boxStart + offset - viewStart;
        }
    }

    // ---------------------------------------------------------------- FocusItem and FocusContainer

    @Override
    public FocusParams getFocusParams() {
        return null;
    }

    @Override
    public Rect getItemRect() {
        // getDrawingRect is in this view's own coordinates and includes its scroll offsets.
        getDrawingRect(itemRect);
        return itemRect;
    }

    @Override
    public Rect getPaddingRect() {
        return paddingRect;
    }

    @Override
    public boolean isScrolling() {
        // Dragging and settling both count as scrolling.
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    /**
     * The list draws no focus of its own; its items do.
     */
    @Override
    public void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item) {
    }

    @Override
    public boolean canInside() {
        return true;
    }

    @Override
    public void drawAfterFocus(Canvas canvas) {
    }

    @Override
    public void drawBeforeFocus(Canvas canvas) {
    }

    public void setHasChildOverlappingRendering(boolean overlapping) {
        this.overlapping = overlapping;
    }

    @Override
    public boolean hasChildOverlappingRendering() {
        return overlapping;
    }

    @Override
    public void onDrawFadeInAnimation(int angel, int lastAngel) {
    }

    @Override
    public void onDrawFadeOutAnimation(int angel, int lastAngel) {
    }
}
