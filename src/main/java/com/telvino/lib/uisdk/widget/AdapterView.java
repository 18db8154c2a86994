/*
 * Tracks a list's selection as two position and row-id pairs: the selected pair for what is laid
 * out, and the next pair that the public getters and listeners read. checkSelectionChanged
 * compares the selected pair with the last reported pair and calls the selection listener once per
 * change, or posts the call while a layout pass runs. Before a data change, rememberSyncState
 * records the row to keep; during the following layout, findSyncPosition finds that row again by
 * its id. Focusability is granted only while the adapter has items. Subclasses supply the adapter,
 * the layout and the key handling.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Adapter-backed view group for the focus lists: the selection, the adapter sync after a data
 * change and the click and selection listeners, as in the framework class, with the members
 * protected so the lists in other packages can reach them. FocusManagerLayout talks to its lists
 * through handleKeyDown/handleKeyUp, notifyFocusChanged and getFocusedView.
 */
public abstract class AdapterView<T extends Adapter> extends ViewGroup {
    public static final int INVALID_POSITION = -1;
    /**
     * Sentinel id: getItemIdAtPosition returns it for negative positions, and findSyncPosition
     * then has nothing to search for.
     */
    public static final long INVALID_ROW_ID = Long.MIN_VALUE;
    public static final int ITEM_VIEW_TYPE_IGNORE = -1;
    public static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;
    /** Sync modes: keep the selected row, or keep the first visible row. */
    static final int SYNC_SELECTED_POSITION = 0;
    static final int SYNC_FIRST_POSITION = 1;
    /** Longest time findSyncPosition searches for the old row id. */
    static final int SYNC_MAX_DURATION_MILLIS = 100;

    /**
     * Adapter position of child 0. Child index = position - firstPosition, so with firstPosition
     * 10 and 4 children the last visible position is 13.
     */
    protected int firstPosition = 0;
    protected int itemCount;
    protected int oldItemCount;
    protected int selectedPosition = INVALID_POSITION;
    protected long selectedRowId = INVALID_ROW_ID;
    /**
     * The pending selection. Getters and selection reports read this pair rather than
     * selectedPosition.
     */
    protected int nextSelectedPosition = INVALID_POSITION;
    protected long nextSelectedRowId = INVALID_ROW_ID;
    /**
     * Last pair reported by checkSelectionChanged, used to skip repeat reports.
     */
    protected int oldSelectedPosition = INVALID_POSITION;
    protected long oldSelectedId = INVALID_ROW_ID;
    protected boolean dataChanged;
    /** Set when the next layout must find the old selection or first row again (rememberSyncState). */
    protected boolean syncNeeded = false;
    /**
     * Set by rememberSyncState, moved by setNextSelectedPositionInt, and read by findSyncPosition.
     */
    protected int syncPosition;
    protected long syncId = INVALID_ROW_ID;
    protected int syncMode;
    /** True while a layout pass runs; layout requests and selection callbacks wait until it ends. */
    protected boolean inLayout = false;
    /** Offset of the synced row from the list's start edge, for layoutMode 5. */
    protected int selectionFromTop;
    protected int selectionFromLeft;

    private OnItemClickListener onItemClickListener;
    private OnItemSelectedListener onItemSelectedListener;
    private SelectionNotifier selectionNotifier;
    private boolean desiredFocusableState;

    public AdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read after super, so it holds the focusability that the attributes and style set.
        desiredFocusableState = isFocusable();
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public abstract View getSelectedView();

    public abstract void setSelection(int position);

    /** Key down handed in by FocusManagerLayout; true when this view used it. */
    public abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    public abstract boolean handleKeyUp(int keyCode, KeyEvent event);

    /** FocusManagerLayout's report that the focus entered or left this view; keyCode 0 when no key moved it. */
    public abstract void notifyFocusChanged(boolean hasFocus, int keyCode);

    /** The view inside this one that the focus belongs on. */
    public abstract View getFocusedView();

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The click sound plays only when a listener exists. A true result means the click was
     * handled.
     */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener != null) {
            playSoundEffect(SoundEffectConstants.CLICK);
            onItemClickListener.onItemClick(this, view, position, id);
            return true;
        }
        return false;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public final OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    /**
     * Returns the pending selection, so a caller sees a new selection before layout has applied
     * it.
     */
    public int getSelectedItemPosition() {
        return nextSelectedPosition;
    }

    public long getSelectedItemId() {
        return nextSelectedRowId;
    }

    public Object getSelectedItem() {
        T adapter = getAdapter();
        int selection = getSelectedItemPosition();
        // Only the lower bound is checked here; an out-of-range index is left to the adapter.
        if (adapter != null && adapter.getCount() > 0 && selection >= 0) {
            return adapter.getItem(selection);
        }
        return null;
    }

    public int getCount() {
        return itemCount;
    }

    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    public int getLastVisiblePosition() {
        // With no children this gives firstPosition - 1.
        return firstPosition + getChildCount() - 1;
    }

    public Object getItemAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0) ? null : adapter.getItem(position);
    }

    public long getItemIdAtPosition(int position) {
        T adapter = getAdapter();
        return (adapter == null || position < 0) ? INVALID_ROW_ID : adapter.getItemId(position);
    }

    /**
     * Focusability asked for by callers; checkFocus grants it only while the adapter has items.
     */
    @Override
    public void setFocusable(boolean focusable) {
        desiredFocusableState = focusable;
        T adapter = getAdapter();
        // Example: setFocusable(true) on an empty adapter leaves the view unfocusable but keeps
        // the wish, so a later checkFocus can grant it.
        super.setFocusable(focusable && adapter != null && adapter.getCount() > 0);
    }

    /**
     * Re-applies the wanted focusability. Call it after the adapter or its item count changes.
     */
    protected void checkFocus() {
        T adapter = getAdapter();
        boolean empty = adapter == null || adapter.getCount() == 0;
        super.setFocusable(!empty && desiredFocusableState);
    }

    protected void setSelectedPositionInt(int position) {
        selectedPosition = position;
        // The id comes from the adapter, so -1 stores INVALID_ROW_ID.
        selectedRowId = getItemIdAtPosition(position);
    }

    protected void setNextSelectedPositionInt(int position) {
        nextSelectedPosition = position;
        nextSelectedRowId = getItemIdAtPosition(position);
        // While a sync on the selected row is pending, it follows the new selection.
        if (syncNeeded && syncMode == SYNC_SELECTED_POSITION && position >= 0) {
            syncPosition = position;
            syncId = nextSelectedRowId;
        }
    }

    /**
     * Reports a selection that differs from the last reported one. Inside a layout pass the report
     * is posted, so listeners see the laid-out children.
     */
    protected void checkSelectionChanged() {
        // The id is compared too, so a new row at the same position still reports: id 7 at
        // position 3 replaced by id 9 at position 3 counts as a change.
        if (selectedPosition != oldSelectedPosition || selectedRowId != oldSelectedId) {
            if (onItemSelectedListener != null) {
                if (inLayout) {
                    if (selectionNotifier == null) {
                        selectionNotifier = new SelectionNotifier();
                    }
                    // One notifier is reused for every post.
                    post(selectionNotifier);
                } else {
                    fireOnSelected();
                }
            }
            // Updated even with no listener, so a listener set later hears only later changes.
            oldSelectedPosition = selectedPosition;
            oldSelectedId = selectedRowId;
        }
    }

    private void fireOnSelected() {
        // Chooses by the pending position: a negative one reports onNothingSelected.
        int selection = getSelectedItemPosition();
        if (selection >= 0) {
            notifyPositionChanged(selection);
        } else {
            notifyPositionCleared(selection);
        }
    }

    /** Tells the selection listener that position is now selected. */
    public void notifyPositionChanged(int position) {
        if (onItemSelectedListener != null) {
            // The view comes from the subclass's getSelectedView.
            onItemSelectedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }

    /** Tells the selection listener that nothing is selected any more. */
    public void notifyPositionCleared(int position) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onNothingSelected(this);
        }
    }

    /**
     * Remembers the selected row, or else the first visible row, with its id and offset, so the
     * next layout after a data change can put it back (see handleDataChanged).
     */
    protected void rememberSyncState() {
        // With no children nothing is recorded and syncNeeded keeps its earlier value.
        if (getChildCount() > 0) {
            syncNeeded = true;
            View v;
            if (selectedPosition >= 0) {
                // Example: selected 12 with firstPosition 10 gives child 2. An index off screen
                // gives null, which the check below handles.
                v = getChildAt(selectedPosition - firstPosition);
                syncId = nextSelectedRowId;
                syncPosition = nextSelectedPosition;
                syncMode = SYNC_SELECTED_POSITION;
            } else {
                v = getChildAt(0);
                T adapter = getAdapter();
                // The bounds check keeps getItemId within the adapter's range; otherwise no id is
                // remembered.
                syncId = firstPosition >= 0 && firstPosition < adapter.getCount()
                        ? adapter.getItemId(firstPosition) : INVALID_ROW_ID;
                syncPosition = firstPosition;
                syncMode = SYNC_FIRST_POSITION;
            }
            if (v != null) {
                // Both edges are kept, so a vertical or a horizontal list can use its own.
                selectionFromTop = v.getTop();
                selectionFromLeft = v.getLeft();
            }
        }
    }

    /**
     * Searches outwards from syncPosition for the row whose id is syncId. Returns -1 when it is
     * gone or the search runs past SYNC_MAX_DURATION_MILLIS.
     */
    protected int findSyncPosition() {
        int count = itemCount;
        T adapter = getAdapter();
        if (count == 0 || adapter == null || syncId == INVALID_ROW_ID) {
            return INVALID_POSITION;
        }
        // Clamped into the current range: syncPosition 50 with 20 items starts at 19, and -1
        // starts at 0.
        int seed = Math.min(count - 1, Math.max(0, syncPosition));
        if (adapter.getItemId(seed) == syncId) {
            return seed;
        }
        // The time limit bounds the cost of id lookups on a large adapter.
        long endTime = SystemClock.uptimeMillis() + SYNC_MAX_DURATION_MILLIS;
        int first = seed;
        int last = seed;
        // Steps one row down, then one row up, each side stopping at its end. Example: seed 5 with
        // 8 items checks 6, 4, 7, 3, then 2, 1, 0.
        while ((first > 0 || last < count - 1) && SystemClock.uptimeMillis() <= endTime) {
            if (last < count - 1 && adapter.getItemId(++last) == syncId) {
                return last;
            }
            if (first > 0 && adapter.getItemId(--first) == syncId) {
                return first;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Runs the posted report after the layout pass has finished.
     */
    private class SelectionNotifier implements Runnable {
        @Override
        public void run() {
            // Data that changed after the post is laid out first.
            if (dataChanged) {
                // Reposts itself until the data change has been laid out. With no adapter the
                // report is dropped.
                if (getAdapter() != null) {
                    post(this);
                }
            } else {
                // Reads the selection when it runs, not when it was posted.
                fireOnSelected();
            }
        }
    }
}
