/*
 * Lays out adapter items as one row or column of child views, recycles them through the inherited
 * RecycleBin, and moves a selection on D-pad and paging keys while keeping it clear of
 * configurable preview margins at the list edges. layoutChildren is the central pass: it reads
 * layoutMode, detaches all children and rebuilds the visible range with fill helpers that obtain
 * views via obtainChildView and place them with layoutChildVertical or layoutChildHorizontal. Keys
 * flow from onKeyDown through dispatchDirectionKeyDown and commonKey into arrowScroll, which picks
 * the next selectable position, computes a scroll distance by scrollMode and updates the
 * selection. Most methods share firstPosition, selectedPosition, layoutMode and the scratch
 * tempRect.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import app.log.LogRegistry;
import app.focus.FocusFinder2;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.GradientBackground;

import java.util.ArrayList;

/**
 * Builds on the package's AbsListView, whose protected state (listPadding, recycler, itemCount,
 * stackFromBottom, clipToPadding, divider sizes) the methods here read and write directly, and
 * overrides its package-level hooks fillGap, resetList, findMotionRow, findNextSelectable and
 * snapSelectionToVisibleEdge.
 */
public class FocusListView
        extends AbsListView {
    static final int NO_POSITION = -1;
    private static final float FOCUS_SCALE = 0.88F;
    private static final int DEFAULT_FLAG = 0;
    /**
     * Drawn by dispatchDraw in the strip above the first child while the list is scrolled above
     * its top (scrollY below 0); when null, a single divider is drawn there instead if dividers
     * are enabled.
     */
    Drawable overscrollHeader;
    /**
     * Drawn by dispatchDraw in the space below the last adapter item once that item is on screen,
     * and in place of the divider under the last child; null leaves that space to dividers.
     */
    Drawable overscrollFooter;
    /**
     * Read by isOpaque and dispatchDraw: together with dividerIsOpaque and an active drawing cache
     * it lets the list claim opacity, and it must be true before backgroundPaint is created.
     */
    private boolean needsBackgroundPaint;
    /**
     * Set by setDivider: true for a null divider or one whose opacity is PixelFormat.OPAQUE, so
     * isOpaque can treat divider gaps as covered.
     */
    private boolean dividerIsOpaque;
    /**
     * Selection move recorded in layoutChildren when a data change arrives while a child holds
     * focus; handed to recycler.remapPosition later in the same pass and then discarded by
     * clearing hasPendingSelection.
     */
    private int pendingOldPosition;
    private int pendingNewPosition;
    /**
     * When false, dispatchDraw draws no divider after rows whose position is below the header
     * count.
     */
    private boolean headerDividersEnabled;
    /**
     * When false, dispatchDraw draws no divider after rows at or beyond the footer limit computed
     * in dispatchDraw.
     */
    private boolean footerDividersEnabled;
    /**
     * Created lazily in dispatchDraw with the cache color hint and used to paint divider slots
     * between items that must not show a divider, so an opaque list shows no see-through gaps.
     */
    private Paint backgroundPaint;
    /**
     * Created on the first resize that finds a focused child and reused afterwards, so every later
     * onSizeChanged posts the same instance with fresh values.
     */
    private SelectionFromTopRunnable selectionRunnable;
    /**
     * Last position dispatchDirectionKeyDown moved to; when the list cannot move further, a
     * mismatch with selectedPosition consumes one key press and resynchronises this field instead
     * of letting the key pass on.
     */
    int lastNavigatedPosition = INVALID_POSITION;
    /**
     * Preview lengths reserve space at each edge so the item beyond the selection stays partly
     * visible; the getters clamp negative settings to 0, and the scroll, clamp and gap code adds
     * them except at the first or last item.
     */
    private int previewTopLength = 0;
    private int previewBottomLength = 0;
    private int previewLeftLength = 0;
    private int previewRightLength = 0;
    /**
     * Ignore-edge lengths replace the preview length at the very first or last item when
     * clipToPadding is set; -10000 means unset, and the getters lift anything smaller to -10000 so
     * it also reads as unset.
     */
    private int ignoreEdgeLeftLength = -10000;
    private int ignoreEdgeRightLength = -10000;
    private int ignoreEdgeTopLength = -10000;
    private int ignoreEdgeBottomLength = -10000;
    /**
     * Set together with pendingOldPosition and pendingNewPosition; checked and cleared later in
     * the same layoutChildren call.
     */
    private boolean hasPendingSelection = false;
    /**
     * Gates focus handling inside item views in layoutChildren and
     * handleHorizontalFocusWithinListItem; setItemsCanFocus(false) also blocks descendant focus.
     */
    private boolean itemsCanFocus = false;
    /**
     * Scratch rectangle shared by the focus search, scroll distance and drawing code; each user
     * overwrites it, so no value survives from one call to the next.
     */
    private final Rect tempRect = new Rect();
    /**
     * Single result object returned by arrowScrollFocused; each call overwrites it, so a caller
     * must read it before the next call.
     */
    private final ScrollPosition scrollPosition = new ScrollPosition();

    public FocusListView(Context context) {
        this(context, null);
    }

    public FocusListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Finds the nearest on-screen position beyond the selection, in the direction of travel, whose
     * adapter entry is enabled and whose child is VISIBLE. Forward means FOCUS_DOWN when vertical
     * and FOCUS_RIGHT when horizontal; every other direction searches backward. Example:
     * firstPosition 10, six children, selected 12, forward: the scan checks 13, 14 and 15 and
     * returns the first match, or INVALID_POSITION if none qualifies.
     */
    private int lookForSelectablePositionOnScreen(int direction) {
        int firstPosition = this.firstPosition;
        if (isVertical() ? direction == View.FOCUS_DOWN : direction == View.FOCUS_RIGHT) {
            int selectedPosition = this.selectedPosition;
            int startPos;
            if (selectedPosition != INVALID_POSITION) {
                startPos = selectedPosition + 1;
            } else {
                startPos = firstPosition;
            }
            // A selection on the last item leaves nothing ahead, so the search stops before
            // indexing past the adapter.
            if (startPos >= this.adapter.getCount()) {
                return INVALID_POSITION;
            }
            // If the selection has scrolled above the screen, the scan starts from the first
            // on-screen child, since earlier positions have no child to inspect.
            if (startPos < firstPosition) {
                startPos = firstPosition;
            }
            int lastVisiblePosition = getLastVisiblePosition();
            ListAdapter adapter = getAdapter();
            for (; startPos <= lastVisiblePosition; startPos++) {
                // Position minus firstPosition converts an adapter position into a child index.
                if (adapter.isEnabled(startPos) && getChildAt(startPos - firstPosition).getVisibility() == View.VISIBLE) {
                    return startPos;
                }
            }
        } else {
            // Adapter position of the last on-screen child.
            int last = getChildCount() + firstPosition - 1;
            int selectedPosition = this.selectedPosition;
            // Without a selection the backward scan starts at the last on-screen position:
            // firstPosition 10 with six children gives 16 - 1 = 15.
            int startPos = (selectedPosition == INVALID_POSITION ? getChildCount() + firstPosition : selectedPosition) - 1;
            if (startPos >= 0 && startPos < this.adapter.getCount()) {
                // Only a start inside the screen narrows the scan; a selection below the screen
                // still starts from the last on-screen child.
                if (startPos <= last) {
                    last = startPos;
                }
                ListAdapter adapter = getAdapter();
                for (; last >= firstPosition; last--) {
                    if (adapter.isEnabled(last) && getChildAt(last - firstPosition).getVisibility() == View.VISIBLE) {
                        return last;
                    }
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Moves focus between focusable descendants of the items and reports how far the list must
     * scroll. If the selected item already holds focus the search starts from the focused view;
     * otherwise it starts from a zero-width line at the usable top (FOCUS_DOWN) or bottom edge.
     * Returns scrollPosition filled with the position holding the new focus and a scroll distance,
     * or null when there is no target, a selectable item lies in between, or the target is too
     * far.
     */
    private ScrollPosition arrowScrollFocused(int direction) {
        View selectedView = getSelectedView();
        int amountToScroll = 0;
        View newFocus;
        if (selectedView != null && selectedView.hasFocus()) {
            View oldFocus = selectedView.findFocus();
            newFocus = FocusFinder2.getInstance().findNextFocus(this, oldFocus, direction);
        } else {
            if (direction == View.FOCUS_DOWN) {
                // Items above the first child mean a top fading edge is shown, so the search line
                // starts below the preview strip rather than under it.
                boolean topFadingEdgeShowing = firstPosition > 0;
                int listTop = listPadding.top + (topFadingEdgeShowing ? getPreviewTopLength() : 0);
                // A selected item lower down moves the line to its top, so the search does not
                // pick focus above the current selection.
                if (selectedView != null && selectedView.getTop() > listTop) {
                    listTop = selectedView.getTop();
                }
                tempRect.set(0, listTop, 0, listTop);
            } else {
                // Compares the last on-screen position with itemCount to decide whether the bottom
                // preview strip must be skipped.
                boolean bottomFadingEdgeShowing = firstPosition + getChildCount() - 1 < itemCount;
                int listBottom = getHeight() - listPadding.bottom
                        - (bottomFadingEdgeShowing ? getPreviewBottomLength() : 0);
                if (selectedView != null && selectedView.getBottom() < listBottom) {
                    listBottom = selectedView.getBottom();
                }
                tempRect.set(0, listBottom, 0, listBottom);
            }
            // findNextFocusByRect treats the zero-width rectangle as the previously focused area.
            newFocus = FocusFinder2.getInstance().findNextFocusByRect(this, tempRect, direction);
        }
        if (newFocus != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The new focus may be nested deep inside an item; the index of the child that
                // contains it, plus firstPosition, gives its adapter position.
                if (isDescendantOf(newFocus, getChildAt(i))) {
                    int positionOfNewFocus = firstPosition + i;
                    int selectedPosition = this.selectedPosition;
                    // When focus would jump to another item but lookForSelectablePositionOnScreen
                    // finds a selectable item in between, null is returned so that nearer item can
                    // be selected instead. Example: selected 5, new focus in item 8, FOCUS_DOWN,
                    // item 6 selectable: 6 < 8 gives null.
                    if (selectedPosition != INVALID_POSITION && positionOfNewFocus != selectedPosition) {
                        int selectablePosition = lookForSelectablePositionOnScreen(direction);
                        if (selectablePosition != INVALID_POSITION
                                && (direction == View.FOCUS_DOWN && selectablePosition < positionOfNewFocus
                                || direction == View.FOCUS_UP && selectablePosition > positionOfNewFocus)) {
                            return null;
                        }
                    }
                    // Converts the focus target's drawing rectangle into list coordinates before
                    // measuring how far it is hidden.
                    newFocus.getDrawingRect(tempRect);
                    offsetDescendantRectToMyCoords(newFocus, tempRect);
                    int focusScroll;
                    // FOCUS_UP scrolls by how far the target's top is above the top padding, plus
                    // the top preview length unless it is position 0. Example: top -30, padding
                    // 10, preview 20, position 4: 10 - (-30) + 20 = 60.
                    if (direction == View.FOCUS_UP) {
                        int top = tempRect.top;
                        int listTop = listPadding.top;
                        if (top >= listTop) {
                            focusScroll = 0;
                        } else {
                            focusScroll = listTop - top;
                            if (positionOfNewFocus > 0) {
                                focusScroll += getPreviewTopLength();
                            }
                        }
                    } else {
                        // Every other direction measures overhang past the bottom padding and adds
                        // the bottom preview length unless the target is the last item.
                        int listBottom = getHeight() - listPadding.bottom;
                        int bottom = tempRect.bottom;
                        if (bottom <= listBottom) {
                            focusScroll = 0;
                        } else {
                            focusScroll = bottom - listBottom;
                            if (positionOfNewFocus < itemCount - 1) {
                                focusScroll += getPreviewBottomLength();
                            }
                        }
                    }
                    // getMaxScrollAmount here is Integer.MAX_VALUE, so this branch accepts every
                    // distance below it.
                    int maxScrollAmount = getMaxScrollAmount();
                    if (focusScroll < maxScrollAmount) {
                        newFocus.requestFocus(direction);
                        scrollPosition.set(positionOfNewFocus, focusScroll);
                        return scrollPosition;
                    }
                    // Second attempt: the distance of the target's rectangle outside the padded
                    // area, 0 if it overlaps; the offset recorded is maxScrollAmount rather than
                    // that distance.
                    newFocus.getDrawingRect(tempRect);
                    offsetDescendantRectToMyCoords(newFocus, tempRect);
                    int listBottom = getBottom() - getTop() - listPadding.bottom;
                    if (tempRect.bottom < listPadding.top) {
                        amountToScroll = listPadding.top - tempRect.bottom;
                    } else if (tempRect.top > listBottom) {
                        amountToScroll = tempRect.top - listBottom;
                    }
                    if (amountToScroll < maxScrollAmount) {
                        newFocus.requestFocus(direction);
                        scrollPosition.set(positionOfNewFocus, maxScrollAmount);
                        return scrollPosition;
                    }
                    return null;
                }
            }
            // The search was rooted at this list, so a target outside every child is reported as
            // an IllegalArgumentException.
            throw new IllegalArgumentException("newFocus is not a child of any of the children of the list!");
        }
        return null;
    }

    /**
     * Shifts every child by amount pixels and repairs both ends: a negative amount moves content
     * up, so items are appended at the bottom and children wholly above the top padding are
     * recycled; a positive amount prepends at the top and recycles children wholly below the
     * bottom padding. firstPosition is kept in step with every child added or removed at the
     * front.
     */
    private void scrollListItemsBy(int amount) {
        offsetChildrenTopAndBottom(amount);
        int listBottom = getHeight() - listPadding.bottom;
        int listTop = listPadding.top;
        AbsListView.RecycleBin recycleBin = recycler;
        if (amount < 0) {
            int numChildren = getChildCount();
            View last = getChildAt(numChildren - 1);
            // Append until the last child reaches the bottom padding or the adapter runs out.
            while (last.getBottom() < listBottom) {
                int lastVisiblePosition = firstPosition + numChildren - 1;
                if (lastVisiblePosition >= itemCount - 1) {
                    break;
                }
                last = appendViewVertical(last, lastVisiblePosition);
                numChildren++;
            }
            // Items ran out before the bottom was covered, so everything moves back down to align
            // the last child with the bottom. Example: usable bottom 500, last bottom 460:
            // children shift down 40.
            if (last.getBottom() < listBottom) {
                offsetChildrenTopAndBottom(listBottom - last.getBottom());
            }
            View first = getChildAt(0);
            // Children whose bottom is above the top padding are out of view; recyclable view
            // types go to the scrap heap under their position, others are removed outright, and
            // firstPosition advances for each.
            while (first.getBottom() < listTop) {
                if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) first.getLayoutParams()).viewType)) {
                    detachViewFromParent(first);
                    recycleBin.addScrapView(first, firstPosition);
                } else {
                    removeViewInLayout(first);
                }
                first = getChildAt(0);
                firstPosition++;
            }
            return;
        }
        // Positive amount: prepend items until the first child's top reaches the top padding or
        // position 0 is on screen.
        View first = getChildAt(0);
        while (first.getTop() > listTop) {
            int position = firstPosition;
            if (position <= 0) {
                break;
            }
            first = prependViewVertical(first, position);
            firstPosition--;
        }
        // At position 0 with space left above, everything moves up so the first child meets the
        // top padding.
        if (first.getTop() > listTop) {
            offsetChildrenTopAndBottom(listTop - first.getTop());
        }
        int lastIndex = getChildCount() - 1;
        // Trailing children whose top is below the bottom padding are removed from the end; their
        // scrap position is firstPosition plus their index because the front is untouched.
        for (View last = getChildAt(lastIndex); last.getTop() > listBottom; last = getChildAt(lastIndex)) {
            if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) last.getLayoutParams()).viewType)) {
                detachViewFromParent(last);
                recycleBin.addScrapView(last, firstPosition + lastIndex);
            } else {
                removeViewInLayout(last);
            }
            lastIndex--;
        }
    }

    /**
     * Closes a gap at the leading edge by shifting all children. Without stackFromBottom the first
     * child's top is pulled up to the top padding plus a reserve; with stackFromBottom the last
     * child's bottom is pushed down to the bottom padding minus a reserve. Overlap is left alone;
     * only a gap moves children.
     */
    private void clampTopEdge() {
        int childCount = getChildCount();
        if (childCount > 0) {
            int delta = 0;
            if (!stackFromBottom) {
                View child = getChildAt(0);
                // Under clipToPadding the reserve is the ignore-edge length when set (not -10000),
                // else the preview length; without clipToPadding it is 0.
                int edge = clipToPadding
                        ? getIgnoreEdgeTopLength() != -10000 ? getIgnoreEdgeTopLength() : getPreviewTopLength()
                        : 0;
                int offset = child.getTop() - listPadding.top - edge;
                // A divider sits above a first child that is not position 0, so its space counts
                // as covered.
                if (firstPosition != 0) {
                    offset -= dividerHeight;
                }
                // Example: first child top 50, top padding 10, reserve 20, position 0: offset 20,
                // so children shift up 20 and the child starts at 30.
                if (offset >= 0) {
                    delta = offset;
                }
            } else {
                View child = getChildAt(childCount - 1);
                int edge = clipToPadding
                        ? getIgnoreEdgeBottomLength() != -10000 ? getIgnoreEdgeBottomLength() : getPreviewBottomLength()
                        : 0;
                // A negative offset means a gap below the last child. Example: height 600, bottom
                // padding 10, last bottom 550, reserve 20: 550 - 590 + 20 = -20, and children move
                // down 20.
                int offset = child.getBottom() - (getHeight() - listPadding.bottom) + edge;
                // More items beyond the last child mean a divider follows it, so its height counts
                // as covered.
                if (firstPosition + childCount < itemCount) {
                    offset += dividerHeight;
                }
                if (offset <= 0) {
                    delta = offset;
                }
            }
            // delta is negated, so a positive gap moves children up and a negative one moves them
            // down.
            if (delta != 0) {
                offsetChildrenTopAndBottom(-delta);
            }
        }
    }

    /**
     * Horizontal counterpart of clampTopEdge using left and right padding, dividerWidth and the
     * left/right preview and ignore-edge lengths. Example: first child left 70, left padding 20,
     * reserve 30, position 0: offset 20 moves children left 20.
     */
    private void clampLeftEdge() {
        int childCount = getChildCount();
        if (childCount > 0) {
            int delta = 0;
            if (!stackFromBottom) {
                View child = getChildAt(0);
                int edge = clipToPadding
                        ? getIgnoreEdgeLeftLength() != -10000 ? getIgnoreEdgeLeftLength() : getPreviewLeftLength()
                        : 0;
                int offset = child.getLeft() - listPadding.left - edge;
                if (firstPosition != 0) {
                    offset -= dividerWidth;
                }
                if (offset >= 0) {
                    delta = offset;
                }
            } else {
                View child = getChildAt(childCount - 1);
                int edge = clipToPadding
                        ? getIgnoreEdgeRightLength() != -10000 ? getIgnoreEdgeRightLength() : getPreviewRightLength()
                        : 0;
                int offset = child.getRight() - (getWidth() - listPadding.right) + edge;
                if (firstPosition + childCount < itemCount) {
                    offset += dividerWidth;
                }
                if (offset <= 0) {
                    delta = offset;
                }
            }
            if (delta != 0) {
                offsetChildrenLeftAndRight(-delta);
            }
        }
    }

    /**
     * True when items exist before the first child or the first child starts below the top padding
     * in scrolled coordinates. Needs at least one child, since getChildAt(0) is dereferenced.
     */
    private boolean showingTopFadingEdge() {
        int listTop = getScrollY() + listPadding.top;
        return firstPosition > 0 || getChildAt(0).getTop() > listTop;
    }

    /**
     * True when items remain after the last child or the last child ends above the bottom padding
     * in scrolled coordinates; like the top check it needs at least one child.
     */
    private boolean showingBottomFadingEdge() {
        int childCount = getChildCount();
        int bottomOfBottomChild = getChildAt(childCount - 1).getBottom();
        int lastVisiblePosition = firstPosition + childCount;
        int listBottom = getScrollY() + getHeight() - listPadding.bottom;
        // lastVisiblePosition here is one past the last on-screen position, hence the - 1.
        return lastVisiblePosition - 1 < itemCount - 1 || bottomOfBottomChild < listBottom;
    }

    /**
     * Clears recycledHeaderFooter on every fixed header or footer view, so layoutChildVertical and
     * layoutChildHorizontal add them with addViewInLayout on the next pass instead of reattaching
     * them. Null lists and views without layout params are skipped.
     */
    private static void clearRecycledState(ArrayList<AbsListView.FixedViewInfo> infos) {
        if (infos != null) {
            int count = infos.size();
            for (int i = 0; i < count; i++) {
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) infos.get(i).view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.recycledHeaderFooter = false;
                }
            }
        }
    }

    /**
     * Fills both sides of an already placed child. Order matters: without stackFromBottom the
     * items above are placed first and clampTopEdge pins the top before filling below from the
     * possibly shifted child; with stackFromBottom the items below come first so the clamp works
     * on the bottom edge before filling above.
     */
    private void fillVerticalAround(View view, int position) {
        int dividerHeight = this.dividerHeight;
        if (!stackFromBottom) {
            ensureAboveFrom(position - 1, view.getTop() - dividerHeight);
            clampTopEdge();
            fillBelowFrom(position + 1, view.getBottom() + dividerHeight);
            return;
        }
        fillBelowFrom(position + 1, view.getBottom() + dividerHeight);
        clampTopEdge();
        ensureAboveFrom(position - 1, view.getTop() - dividerHeight);
    }

    /**
     * Places the selected item at selectedLeft, then nudges it inside a window that keeps a
     * fading-edge length free on each side, except beside the first or last item. Example:
     * children span 0..1000, fading edge 50, position 3 of 10: window 50..950; a child at
     * 900..1100 moves left by min(850, 150) = 150 to 750..950. Items are then filled around it and
     * the far gap corrected.
     */
    private View fillFromSelectedHorizontal(int selectedLeft, int childrenLeft, int childrenRight) {
        int fadingEdgeLength = getVerticalFadingEdgeLength();
        int selectedPosition = this.selectedPosition;
        // The reserved length is the vertical fading edge length on both axes.
        int leftSelectionPixel = computeSelectionOffset(childrenLeft, fadingEdgeLength, selectedPosition);
        int rightSelectionPixel = computeEndEdgeVertical(childrenRight, fadingEdgeLength, selectedPosition);
        View sel = obtainChildView(selectedPosition, selectedLeft, true, listPadding.top, true);
        if (sel.getRight() > rightSelectionPixel) {
            sel.offsetLeftAndRight(-Math.min(sel.getLeft() - leftSelectionPixel, sel.getRight() - rightSelectionPixel));
        } else if (sel.getLeft() < leftSelectionPixel) {
            sel.offsetLeftAndRight(Math.min(leftSelectionPixel - sel.getLeft(), rightSelectionPixel - sel.getRight()));
        }
        fillHorizontalAround(sel, selectedPosition);
        if (!stackFromBottom) {
            adjustRightGap(getChildCount());
        } else {
            adjustLeftGap(getChildCount());
        }
        return sel;
    }

    /**
     * Last usable pixel for the selection: the fading edge is reserved unless the selection is the
     * last item. Example: end 1000, fade 50, position 3 of 10 gives 950; position 9 gives 1000.
     */
    private int computeEndEdgeVertical(int childrenEnd, int fadingEdgeLength, int selectedPosition) {
        return selectedPosition != itemCount - 1 ? childrenEnd - fadingEdgeLength : childrenEnd;
    }

    /**
     * Creates the item before position and lays it out ending dividerWidth left of view; flowRight
     * false makes x the right edge and inserts the child at index 0, keeping children in position
     * order. isScrap[0], set by obtainView, says whether the view was recycled.
     */
    private View prependViewHorizontal(View view, int position) {
        int newPosition = position - 1;
        View child = obtainView(newPosition, isScrap);
        layoutChildHorizontal(child, newPosition, view.getLeft() - dividerWidth, false, listPadding.top, false, isScrap[0]);
        return child;
    }

    /**
     * Appends children after a point until the extent is used up or the items run out. The extent
     * is the height when isVertical() is true and the width otherwise. Returns the selected
     * child if one was created, else null.
     */
    private View fillBelowFrom(int position, int nextTop) {
        int end;
        int start;
        if (isVertical()) {
            end = getBottom();
            start = getTop();
        } else {
            end = getRight();
            start = getLeft();
        }
        // Extent measured from 0, so nextTop is compared in the list's own coordinates.
        int listEnd = end - start;
        View selectedView = null;
        // The loop stops once an item would start at or past the end or itemCount is reached; the
        // item straddling the end is still added. Example: end 500, items 120 tall, divider 10,
        // from 0: items start at 0, 130, 260 and 390, then 520 stops the loop.
        for (; nextTop < listEnd && position < itemCount; position++) {
            boolean selected = position == this.selectedPosition;
            View child = obtainChildView(position, nextTop, true, listPadding.left, selected);
            nextTop = child.getBottom() + dividerHeight;
            if (selected) {
                selectedView = child;
            }
        }
        return selectedView;
    }

    /**
     * Fading edge length clamped to at least 0.
     */
    private int getArrowScrollPreviewLength() {
        return Math.max(0, getVerticalFadingEdgeLength());
    }

    /**
     * Adds items left to right from nextLeft until one would start at or past the right edge or
     * items run out; returns the selected child if one was created, else null.
     */
    private View fillRightFrom(int position, int nextLeft) {
        int listRight = getRight() - getLeft();
        View selectedView = null;
        for (; nextLeft < listRight && position < itemCount; position++) {
            boolean selected = position == this.selectedPosition;
            View child = obtainChildView(position, nextLeft, true, listPadding.top, selected);
            nextLeft = child.getRight() + dividerWidth;
            if (selected) {
                selectedView = child;
            }
        }
        return selectedView;
    }

    /**
     * Adds items upward, each ending dividerHeight above the previous one's top, until the next
     * bottom is at or above 0 or position drops below 0, then records the topmost placed position
     * as firstPosition. Example: position 4, nextBottom 250, items 100 tall, no divider: 4 at
     * 150..250, 3 at 50..150, 2 at -50..50, then -50 stops it and firstPosition becomes 2.
     */
    private View ensureAboveFrom(int position, int nextBottom) {
        View selectedView = null;
        while (nextBottom > 0 && position >= 0) {
            boolean selected = position == this.selectedPosition;
            View child = obtainChildView(position, nextBottom, false, listPadding.left, selected);
            nextBottom = child.getTop() - dividerHeight;
            if (selected) {
                selectedView = child;
            }
            position--;
        }
        // If nothing was placed this is the starting position + 1, the item below the start.
        firstPosition = position + 1;
        return selectedView;
    }

    /**
     * Horizontal counterpart of ensureAboveFrom: adds items leftward from nextRight and sets
     * firstPosition to the leftmost placed position.
     */
    private View fillLeftFrom(int position, int nextRight) {
        View selectedView = null;
        while (nextRight > 0 && position >= 0) {
            boolean selected = position == this.selectedPosition;
            View child = obtainChildView(position, nextRight, false, listPadding.top, selected);
            nextRight = child.getLeft() - dividerWidth;
            if (selected) {
                selectedView = child;
            }
            position--;
        }
        firstPosition = position + 1;
        return selectedView;
    }

    /**
     * Lays out the reconciled selection at childrenTop, centers it when it fits, fills both sides
     * and closes the trailing gap. Example: space 500, item 100 tall: it moves down (500 - 100) /
     * 2 = 200. A taller item stays at the top.
     */
    private View fillFromSelectedCentered(int childrenTop, int childrenBottom) {
        int height = childrenBottom - childrenTop;
        int position = reconcileSelectedPosition();
        View sel = obtainChildView(position, childrenTop, true, listPadding.left, true);
        // Set before filling so ensureAboveFrom can lower it as items appear above.
        firstPosition = position;
        int selHeight = sel.getMeasuredHeight();
        if (selHeight <= height) {
            sel.offsetTopAndBottom((height - selHeight) / 2);
        }
        fillVerticalAround(sel, position);
        if (!stackFromBottom) {
            adjustBottomGap(getChildCount());
        } else {
            adjustTopGap(getChildCount());
        }
        return sel;
    }

    /**
     * Horizontal counterpart of fillFromSelectedCentered, centering by width between childrenLeft
     * and childrenRight.
     */
    private View fillFromSelectedCenteredHorizontal(int childrenLeft, int childrenRight) {
        int width = childrenRight - childrenLeft;
        int position = reconcileSelectedPosition();
        View sel = obtainChildView(position, childrenLeft, true, listPadding.top, true);
        firstPosition = position;
        int selWidth = sel.getMeasuredWidth();
        if (selWidth <= width) {
            sel.offsetLeftAndRight((width - selWidth) / 2);
        }
        fillHorizontalAround(sel, position);
        if (!stackFromBottom) {
            adjustRightGap(getChildCount());
        } else {
            adjustLeftGap(getChildCount());
        }
        return sel;
    }

    /**
     * Lays out position with its left edge at left and fills both sides in the order
     * stackFromBottom demands, then closes the gap at the far end. Returns the item itself when it
     * is the selection, otherwise a selected child created on the left, then on the right, or
     * null.
     */
    private View fillSelectedVerticalEdge(int position, int left) {
        boolean selected = position == this.selectedPosition;
        View sel = obtainChildView(position, left, true, listPadding.top, selected);
        firstPosition = position;
        int dividerWidth = this.dividerWidth;
        View after;
        View before;
        if (!stackFromBottom) {
            before = fillLeftFrom(position - 1, sel.getLeft() - this.dividerWidth);
            clampLeftEdge();
            after = fillRightFrom(position + 1, sel.getRight() + dividerWidth);
            int childCount = getChildCount();
            if (childCount > 0) {
                adjustRightGap(childCount);
            }
        } else {
            after = fillRightFrom(position + 1, sel.getRight() + dividerWidth);
            clampLeftEdge();
            before = fillLeftFrom(position - 1, sel.getLeft() - dividerWidth);
            int childCount = getChildCount();
            if (childCount > 0) {
                adjustLeftGap(childCount);
            }
        }
        // The item need not be the selection, as with the sync and fallback layouts in
        // layoutChildren.
        if (selected) {
            return sel;
        }
        if (before != null) {
            return before;
        }
        return after;
    }

    /**
     * Makes sure the item being moved to has a child. Forward moves check the child at the
     * target's index; backward moves check the first child. If that child exists and is not the
     * selected view nothing happens; otherwise the edge is refilled in the direction of travel.
     * Example: firstPosition 10, five children, target 15 downward: index 5 has no child, so
     * fillFromEdgeVertical(true) appends.
     */
    private void scrollToNextFocus(int nextPosition, int direction) {
        getChildCount();
        boolean isVertical = isVertical();
        int index;
        // Only FOCUS_DOWN in a vertical list, or FOCUS_RIGHT with a valid target in a horizontal
        // one, uses the target's index; every other direction uses index 0.
        if (isVertical) {
            if (direction != View.FOCUS_UP && direction == View.FOCUS_DOWN) {
                index = nextPosition - firstPosition;
            } else {
                index = 0;
            }
        } else if (direction != View.FOCUS_LEFT && direction == View.FOCUS_RIGHT && nextPosition != INVALID_POSITION) {
            index = nextPosition - firstPosition;
        } else {
            index = 0;
        }
        int position = firstPosition + index;
        if (position >= 0 && position <= itemCount - 1) {
            View child = getChildAt(index);
            // getChildAt returns null for an index beyond the children, which is how an off-screen
            // forward target triggers the refill.
            if (child != null && child != getSelectedView()) {
                return;
            }
            if (isVertical()) {
                fillFromEdgeVertical(direction == View.FOCUS_DOWN);
                return;
            }
            fillFromEdgeHorizontal(direction == View.FOCUS_RIGHT);
        }
    }

    /**
     * Starts filling at the smaller of firstPosition and the selection, capped at the last item
     * and floored at 0, so filling never starts after the selection. Example: firstPosition 5,
     * selection 3, 10 items: filling starts at 3.
     */
    private View fillFromStartVertical(int nextTop) {
        firstPosition = Math.min(firstPosition, selectedPosition);
        firstPosition = Math.min(firstPosition, itemCount - 1);
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        return fillBelowFrom(firstPosition, nextTop);
    }

    /**
     * Horizontal counterpart of fillFromStartVertical.
     */
    private View fillFromStartHorizontal(int nextLeft) {
        firstPosition = Math.min(firstPosition, selectedPosition);
        firstPosition = Math.min(firstPosition, itemCount - 1);
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        return fillRightFrom(firstPosition, nextLeft);
    }

    /**
     * When the last item is on screen and ends short of the bottom padding minus the reserve used
     * by clampTopEdge, shifts all children down to close the gap and fills the space exposed
     * above. At position 0 the shift is limited to how far the first child is hidden above the top
     * padding. Example: usable bottom 600, last bottom 500, reserve 0, firstPosition 0, first top
     * -40: shift min(100, 40) = 40.
     */
    private void adjustBottomGap(int childCount) {
        // gapCorrectionDisabled turns off all four gap correctors.
        if (gapCorrectionDisabled) {
            return;
        }
        if (firstPosition + childCount - 1 == itemCount - 1 && childCount > 0) {
            int lastBottom = getChildAt(childCount - 1).getBottom();
            int bottomOffset = getBottom() - getTop() - listPadding.bottom - lastBottom - (clipToPadding
                    ? getIgnoreEdgeBottomLength() != -10000 ? getIgnoreEdgeBottomLength() : getPreviewBottomLength() : 0);
            View firstChild = getChildAt(0);
            int firstTop = firstChild.getTop();
            // Nothing to do if every item already fits with the first one at the top.
            if (bottomOffset > 0 && (firstPosition > 0 || firstTop < listPadding.top)) {
                offsetChildrenTopAndBottom(firstPosition == 0 ? Math.min(bottomOffset, listPadding.top - firstTop) : bottomOffset);
                // Items exist above, so the space exposed by the shift is filled and the top
                // clamped.
                if (firstPosition > 0) {
                    ensureAboveFrom(firstPosition - 1, firstChild.getTop() - dividerHeight);
                    clampTopEdge();
                }
            }
        }
    }

    /**
     * Horizontal counterpart of adjustBottomGap, closing a gap to the right of the last item and
     * filling leftward.
     */
    private void adjustRightGap(int childCount) {
        if (gapCorrectionDisabled) {
            return;
        }
        if (firstPosition + childCount - 1 == itemCount - 1 && childCount > 0) {
            int lastRight = getChildAt(childCount - 1).getRight();
            int rightOffset = getRight() - getLeft() - listPadding.right - lastRight - (clipToPadding
                    ? getIgnoreEdgeRightLength() != -10000 ? getIgnoreEdgeRightLength() : getPreviewRightLength() : 0);
            View firstChild = getChildAt(0);
            int firstLeft = firstChild.getLeft();
            if (rightOffset > 0 && (firstPosition > 0 || firstLeft < listPadding.left)) {
                offsetChildrenLeftAndRight(firstPosition == 0 ? Math.min(rightOffset, listPadding.left - firstLeft) : rightOffset);
                if (firstPosition > 0) {
                    fillLeftFrom(firstPosition - 1, firstChild.getLeft() - dividerWidth);
                    clampLeftEdge();
                }
            }
        }
    }

    /**
     * Runs with stackFromBottom: when position 0 is on screen but starts below the top padding
     * plus reserve, children move up. If the last item is on screen and ends within the bottom,
     * only clampTopEdge runs; otherwise children shift up by the gap and items below are filled
     * in. Example: first top 60, padding 0, reserve 20, last on-screen position 8 of 20: shift up
     * 40 and fill from 9.
     */
    private void adjustTopGap(int childCount) {
        if (gapCorrectionDisabled) {
            return;
        }
        if (firstPosition == 0 && childCount > 0) {
            int firstTop = getChildAt(0).getTop();
            int start = listPadding.top;
            int end = getBottom() - getTop() - listPadding.bottom;
            int topOffset = firstTop - start
                    - (clipToPadding ? getIgnoreEdgeTopLength() != -10000 ? getIgnoreEdgeTopLength() : getPreviewTopLength() : 0);
            View lastChild = getChildAt(childCount - 1);
            int lastBottom = lastChild.getBottom();
            int lastPosition = firstPosition + childCount - 1;
            if (topOffset > 0) {
                if (lastPosition >= itemCount - 1 && lastBottom <= end) {
                    if (lastPosition == itemCount - 1) {
                        clampTopEdge();
                    }
                } else {
                    // With the last item on screen, min(topOffset, lastBottom - end) stops it from
                    // rising above the bottom edge.
                    offsetChildrenTopAndBottom(-(lastPosition == itemCount - 1 ? Math.min(topOffset, lastBottom - end) : topOffset));
                    if (lastPosition < itemCount - 1) {
                        lastPosition++;
                        fillBelowFrom(lastPosition, lastChild.getBottom() + dividerHeight);
                        clampTopEdge();
                    }
                }
            }
        }
    }

    /**
     * Horizontal counterpart of adjustTopGap.
     */
    private void adjustLeftGap(int childCount) {
        if (gapCorrectionDisabled) {
            return;
        }
        if (firstPosition == 0 && childCount > 0) {
            int firstLeft = getChildAt(0).getLeft();
            int start = listPadding.left;
            int end = getRight() - getLeft() - listPadding.right;
            int leftOffset = firstLeft - start - (clipToPadding
                    ? getIgnoreEdgeLeftLength() != -10000 ? getIgnoreEdgeLeftLength() : getPreviewLeftLength() : 0);
            View lastChild = getChildAt(childCount - 1);
            int lastRight = lastChild.getRight();
            int lastPosition = firstPosition + childCount - 1;
            if (leftOffset > 0) {
                if (lastPosition >= itemCount - 1 && lastRight <= end) {
                    if (lastPosition == itemCount - 1) {
                        clampLeftEdge();
                    }
                } else {
                    offsetChildrenLeftAndRight(-(lastPosition == itemCount - 1 ? Math.min(leftOffset, lastRight - end) : leftOffset));
                    if (lastPosition < itemCount - 1) {
                        lastPosition++;
                        fillRightFrom(lastPosition, lastChild.getRight() + dividerWidth);
                        clampLeftEdge();
                    }
                }
            }
        }
    }

    /**
     * Moves the selection about one screen of items away and lays out synchronously. Example:
     * selection 20 with eight children gives target 27 down and 11 up; findNextSelectable then
     * takes the nearest enabled item in the direction of travel. Returns false when the direction
     * is neither FOCUS_UP nor FOCUS_DOWN or no selectable item exists.
     */
    private boolean pageScroll(int direction) {
        int nextPage;
        boolean down;
        if (direction == View.FOCUS_UP) {
            nextPage = Math.max(0, selectedPosition - getChildCount() - 1);
            down = false;
        } else if (direction == View.FOCUS_DOWN) {
            nextPage = Math.min(itemCount - 1, selectedPosition + getChildCount() - 1);
            down = true;
        } else {
            nextPage = INVALID_POSITION;
            down = false;
        }
        if (nextPage >= 0) {
            int position = findNextSelectable(nextPage, down);
            if (position >= 0) {
                layoutMode = LAYOUT_SPECIFIC;
                // The new selection is placed below the top padding and one fading edge.
                selectionFromTop = getPaddingTop() + getVerticalFadingEdgeLength();
                // Near the ends the specific placement is replaced by pinning to the bottom or
                // top. Example: 30 items, eight children, moving down to 27: 27 > 22, so
                // LAYOUT_FORCE_BOTTOM.
                if (down && position > itemCount - getChildCount()) {
                    layoutMode = LAYOUT_FORCE_BOTTOM;
                }
                if (!down && position < getChildCount()) {
                    layoutMode = LAYOUT_FORCE_TOP;
                }
                // setSelectionInt runs layoutChildren immediately, so layoutMode and
                // selectionFromTop must be set first.
                setSelectionInt(position);
                invokeOnItemScrollListener();
                if (!awakenScrollBars()) {
                    invalidate();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Jumps to the first selectable item (FOCUS_UP) or to the last item (FOCUS_DOWN), pinning it
     * to that end with LAYOUT_FORCE_TOP or LAYOUT_FORCE_BOTTOM. Returns false when the selection
     * is already there or the direction is neither of the two.
     */
    private boolean fullScroll(int direction) {
        boolean moved = true;
        if (direction == View.FOCUS_UP) {
            if (selectedPosition != 0) {
                int position = findNextSelectable(0, true);
                if (position >= 0) {
                    layoutMode = LAYOUT_FORCE_TOP;
                    setSelectionInt(position);
                    invokeOnItemScrollListener();
                }
            } else {
                moved = false;
            }
        } else if (direction == View.FOCUS_DOWN) {
            int selectedPosition = this.selectedPosition;
            int count = itemCount;
            if (selectedPosition < count - 1) {
                // Searching down from the last position finds it only if it is enabled.
                int position = findNextSelectable(count - 1, true);
                if (position >= 0) {
                    layoutMode = LAYOUT_FORCE_BOTTOM;
                    setSelectionInt(position);
                    invokeOnItemScrollListener();
                }
            } else {
                moved = false;
            }
        } else {
            moved = false;
        }
        if (moved && !awakenScrollBars()) {
            awakenScrollBars();
            invalidate();
        }
        return moved;
    }

    /**
     * Moves focus sideways between focusable views inside the selected item. It acts only when
     * items can focus, the list has children and a selection, and the selected item is a ViewGroup
     * holding focus. The focused rectangle is translated into the target's coordinates so
     * requestFocus can use it as the origin. If nothing inside the item takes focus, returns true
     * when the next focus in the whole window would still be inside this list, keeping the key
     * here, and false otherwise.
     */
    private boolean handleHorizontalFocusWithinListItem(int direction) {
        if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
            throw new IllegalArgumentException("direction must be one of {View.FOCUS_LEFT, View.FOCUS_RIGHT}");
        }
        int numChildren = getChildCount();
        if (itemsCanFocus && numChildren > 0 && selectedPosition != INVALID_POSITION) {
            View selectedView = getSelectedView();
            if (selectedView != null && selectedView.hasFocus() && selectedView instanceof ViewGroup) {
                View currentFocus = selectedView.findFocus();
                View nextFocus = FocusFinder2.getInstance().findNextFocus((ViewGroup) selectedView, currentFocus, direction);
                if (nextFocus != null) {
                    currentFocus.getFocusedRect(tempRect);
                    offsetDescendantRectToMyCoords(currentFocus, tempRect);
                    offsetRectIntoDescendantCoords(nextFocus, tempRect);
                    if (nextFocus.requestFocus(direction, tempRect)) {
                        return true;
                    }
                }
                View globalNextFocus = FocusFinder2.getInstance().findNextFocus((ViewGroup) getRootView(), currentFocus, direction);
                if (globalNextFocus != null) {
                    return isDescendantOf(globalNextFocus, this);
                }
            }
        }
        return false;
    }

    /**
     * Handles one arrow step: finds the next selectable position from the selected view, computes
     * a scroll distance unless the key is repeating (scrollMode 1 uses the centered calculation, 2
     * the end-edge one, any other value 0), marks the new selection, then scrolls by that distance
     * or, while repeating, continues the fast scroll. Returns true if the selection moved or the
     * list scrolled, and plays the direction's sound in that case.
     */
    private boolean arrowScroll(int direction) {
        try {
            // Kept true for the whole step; the finally block resets it and runs
            // checkSelectionChanged even when the step returns early or throws.
            inArrowScroll = true;
            boolean handled;
            if (getChildCount() <= 0) {
                handled = false;
            } else {
                View selectedView = getSelectedView();
                int nextSelectedPosition = findNextPositionFromView(selectedView, this.selectedPosition, direction);
                handled = nextSelectedPosition != INVALID_POSITION;
                int amountToScroll = 0;
                // While the key repeats, movement is driven by continueFastScroll, so no per-step
                // distance is computed.
                if (!keyRepeating) {
                    if (isVertical()) {
                        if (scrollMode == 1) {
                            amountToScroll = computeCenteredScrollVertical(direction, nextSelectedPosition);
                        } else if (scrollMode == 2) {
                            amountToScroll = computeEndEdgeScrollVertical(direction, nextSelectedPosition);
                        }
                    } else if (scrollMode == 1) {
                        amountToScroll = computeCenteredScrollHorizontal(direction, nextSelectedPosition);
                    } else if (scrollMode == 2) {
                        amountToScroll = computeEndEdgeScrollHorizontal(direction, nextSelectedPosition);
                    }
                }
                if (nextSelectedPosition != INVALID_POSITION) {
                    // Runs before setSelectedPositionInt because it still needs the old
                    // selectedPosition to find the previously selected child.
                    handleNewSelectionChange(selectedView, direction, nextSelectedPosition);
                    setSelectedPositionInt(nextSelectedPosition);
                    setNextSelectedPositionInt(nextSelectedPosition);
                    selectedView = getSelectedView();
                }
                boolean scrolled;
                // No distance and no repeat means no scroll, though the selection may still have
                // moved, which handled already reflects.
                if (amountToScroll <= 0 && !keyRepeating) {
                    scrolled = false;
                } else {
                    boolean backward = isVertical() ? direction != View.FOCUS_DOWN : direction != View.FOCUS_RIGHT;
                    if (keyRepeating) {
                        if (backward) {
                            // During a repeat, a selection that fell off screen behind is pinned
                            // just before the first visible item so the fast scroll resumes from
                            // the edge. Example: first visible 40, selection 35, backward:
                            // selection becomes 39.
                            if (this.selectedPosition >= 0 && this.selectedPosition < getFirstVisiblePosition()) {
                                this.selectedPosition = getFirstVisiblePosition() - 1;
                            }
                        } else if (this.selectedPosition < itemCount && this.selectedPosition > getLastVisiblePosition()) {
                            this.selectedPosition = getLastVisiblePosition() + 1;
                        }
                        continueFastScroll(backward);
                        handled = true;
                    } else {
                        // The list scrolls toward the start for backward moves, hence the negative
                        // distance.
                        scrollListBy(backward ? -amountToScroll : amountToScroll, smoothScroll);
                    }
                    scrolled = true;
                }
                // In item or inner focus modes the view to focus next is stored in
                // pendingFocusedView, which getFocusedView returns.
                if (isItemFocusMode() || isInnerFocusMode()) {
                    View view = findNextFocusView(direction);
                    if (view != null) {
                        pendingFocusedView = view;
                    }
                }
                if (scrolled) {
                    if (selectedView != null) {
                        // Records the selected child's top after scrolling for later layouts.
                        selectedTop = selectedView.getTop();
                    }
                    if (!awakenScrollBars()) {
                        invalidate();
                    }
                    invokeOnItemScrollListener();
                    handled = true;
                }
            }
            if (handled) {
                playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
            }
            return handled;
        } finally {
            inArrowScroll = false;
            checkSelectionChanged();
        }
    }

    /**
     * Same step as arrowScroll but without the inArrowScroll flag, the sound effect and
     * checkSelectionChanged; returns true as soon as the list scrolled, otherwise whether a next
     * position existed.
     */
    private boolean arrowScrollImpl(int direction) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return false;
        }
        View selectedView = getSelectedView();
        int nextSelectedPosition = findNextPositionFromView(selectedView, this.selectedPosition, direction);
        boolean handled = nextSelectedPosition != INVALID_POSITION;
        int amountToScroll = 0;
        if (!keyRepeating) {
            if (isVertical()) {
                if (scrollMode == 1) {
                    amountToScroll = computeCenteredScrollVertical(direction, nextSelectedPosition);
                } else if (scrollMode == 2) {
                    amountToScroll = computeEndEdgeScrollVertical(direction, nextSelectedPosition);
                }
            } else if (scrollMode == 1) {
                amountToScroll = computeCenteredScrollHorizontal(direction, nextSelectedPosition);
            } else if (scrollMode == 2) {
                amountToScroll = computeEndEdgeScrollHorizontal(direction, nextSelectedPosition);
            }
        }
        if (nextSelectedPosition != INVALID_POSITION) {
            handleNewSelectionChange(selectedView, direction, nextSelectedPosition);
            setSelectedPositionInt(nextSelectedPosition);
            setNextSelectedPositionInt(nextSelectedPosition);
            selectedView = getSelectedView();
        }
        boolean scrolled = false;
        if (amountToScroll > 0 || keyRepeating) {
            boolean backward = isVertical() ? direction != View.FOCUS_DOWN : direction != View.FOCUS_RIGHT;
            if (keyRepeating) {
                if (backward) {
                    int selectedPosition = this.selectedPosition;
                    if (selectedPosition >= 0 && selectedPosition < getFirstVisiblePosition()) {
                        this.selectedPosition = getFirstVisiblePosition() - 1;
                    }
                } else {
                    int selectedPosition = this.selectedPosition;
                    if (selectedPosition < itemCount && selectedPosition > getLastVisiblePosition()) {
                        this.selectedPosition = getLastVisiblePosition() + 1;
                    }
                }
                continueFastScroll(backward);
                handled = true;
            } else {
                scrollListBy(backward ? -amountToScroll : amountToScroll, smoothScroll);
            }
            scrolled = true;
        }
        if (isItemFocusMode() || isInnerFocusMode()) {
            View view = findNextFocusView(direction);
            if (view != null) {
                pendingFocusedView = view;
            }
        }
        if (scrolled) {
            if (selectedView != null) {
                selectedTop = selectedView.getTop();
            }
            if (!awakenScrollBars()) {
                invalidate();
            }
            invokeOnItemScrollListener();
            return true;
        }
        return handled;
    }

    /**
     * Called when scrolling opens space at one end. With down true it fills after the last child,
     * otherwise before the first; fillFromEdgeVertical or fillFromEdgeHorizontal then tops up that
     * end and recycles children that left the other, and the matching gap corrector runs. With no
     * children, filling starts at 0 going down and at the full height or width going up.
     */
    @Override
    final void fillGap(boolean down) {
        int childCount = getChildCount();
        boolean isVertical = isVertical();
        int padding = 0;
        if (down) {
            if (isVertical) {
                int startOffset = childCount > 0 ? getChildAt(childCount - 1).getBottom() + dividerHeight : padding;
                fillBelowFrom(firstPosition + childCount, startOffset);
                fillFromEdgeVertical(true);
                adjustBottomGap(getChildCount());
                return;
            }
            int startOffset = childCount > 0 ? getChildAt(childCount - 1).getRight() + dividerWidth : padding;
            fillRightFrom(firstPosition + childCount, startOffset);
            fillFromEdgeHorizontal(true);
            adjustRightGap(getChildCount());
            return;
        }
        if (isVertical) {
            int startOffset = childCount > 0 ? getChildAt(0).getTop() - dividerHeight : getHeight() - padding;
            ensureAboveFrom(firstPosition - 1, startOffset);
            fillFromEdgeVertical(false);
            adjustTopGap(getChildCount());
            return;
        }
        int startOffset = childCount > 0 ? getChildAt(0).getLeft() - dividerWidth : getWidth() - padding;
        fillLeftFrom(firstPosition - 1, startOffset);
        fillFromEdgeHorizontal(false);
        adjustLeftGap(getChildCount());
    }

    /**
     * Animation is allowed only when the adapter has items.
     */
    @Override
    protected boolean canAnimate() {
        return super.canAnimate() && itemCount > 0;
    }

    @Override
    protected void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
    }

    @Override
    protected void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    @Override
    protected void detachViewsFromParent(int start, int count) {
        super.detachViewsFromParent(start, count);
    }

    /**
     * Draws dividers and overscroll drawables beneath the children; super.dispatchDraw runs last
     * so children paint over them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // cachingActive stays true only until drawChild finishes the first child; isOpaque reads
        // it in between.
        if (isCaching) {
            cachingActive = true;
        }

        final int dividerHeight = this.dividerHeight;
        final Drawable overscrollHeader = this.overscrollHeader;
        final Drawable overscrollFooter = this.overscrollFooter;
        final boolean drawOverscrollHeader = overscrollHeader != null;
        final boolean drawOverscrollFooter = overscrollFooter != null;
        final boolean drawDividers = dividerHeight > 0 &&
                divider != null;

        if (drawDividers || drawOverscrollHeader || drawOverscrollFooter) {
            final Rect bounds = tempRect;
            bounds.left = getPaddingLeft();
            bounds.right = getRight() - getLeft() - getPaddingRight();

            final int count = getChildCount();
            final int headerCount = headerViewInfos.size();
            final int itemCount = this.itemCount;
            // Position of the last non-footer item minus one; with footer dividers disabled only
            // rows before it get a divider. Example: 10 items, two footers: limit 7, so rows 0..6
            // get dividers and row 7, the last regular row, does not.
            final int footerLimit = (itemCount - footerViewInfos.size() - 1);
            final boolean headerDividers = headerDividersEnabled;
            final boolean footerDividers = footerDividersEnabled;
            final int first = firstPosition;
            final boolean areAllItemsSelectable = allItemsEnabled;
            final ListAdapter adapter = this.adapter;
            // True when this view claims an opacity the base class does not, which comes from the
            // cached-drawing case in isOpaque; divider slots without a divider are then painted
            // with backgroundPaint.
            boolean fillForMissingDividers = isOpaque() && !super.isOpaque();

            if (fillForMissingDividers && (backgroundPaint == null && needsBackgroundPaint)) {
                backgroundPaint = new Paint();
                backgroundPaint.setColor(getCacheColorHint());
            }
            final Paint paint = backgroundPaint;
            // Bottom of the visible area in content coordinates, including scroll.
            final int listBottom = getBottom() - getTop() + getScrollY();
            // Top-down stacking: each divider goes below its child.
            if (!stackFromBottom) {
                int bottom = 0;
                int top = getScrollY();
                // Draw top divider or header for overscroll
                if (count > 0 && top < 0) {
                    if (drawOverscrollHeader) {
                        bounds.bottom = 0;
                        bounds.top = top;
                        drawOverscrollHeader(canvas, overscrollHeader, bounds);
                    } else if (drawDividers) {
                        bounds.bottom = 0;
                        bounds.top = -dividerHeight;
                        drawDivider(canvas, bounds);
                    }
                }

                for (int i = 0; i < count; i++) {
                    if ((headerDividers || first + i >= headerCount) &&
                            (footerDividers || first + i < footerLimit)) {
                        View child = getChildAt(i);
                        bottom = child.getBottom();
                        // No divider below a child that reaches the visible bottom, nor below the
                        // last child when the overscroll footer covers that slot.
                        if (drawDividers && bottom < listBottom
                                && !(drawOverscrollFooter && i == count - 1)) {
                            final boolean isLastItem = (i == (count - 1));
                            // A divider separates two enabled rows; the last row needs only itself
                            // enabled. Example: row 3 enabled and row 4 disabled: no divider under
                            // row 3, only the fill paint if required.
                            if (areAllItemsSelectable || (adapter.isEnabled(first + i) &&
                                    (isLastItem || adapter.isEnabled(first + i + 1)))) {
                                bounds.top = bottom;
                                bounds.bottom = bottom + dividerHeight;
                                drawDivider(canvas, bounds);
                            } else if (fillForMissingDividers) {
                                bounds.top = bottom;
                                bounds.bottom = bottom + dividerHeight;
                                canvas.drawRect(bounds, paint);
                            }
                        }
                    }
                }

                final int overFooterBottom = getBottom() + getScrollY();
                // The footer fills from the last drawn child's bottom to the view's bottom, and
                // only when the final adapter item is on screen.
                if (drawOverscrollFooter && first + count == itemCount &&
                        overFooterBottom > bottom) {
                    bounds.top = bottom;
                    bounds.bottom = overFooterBottom;
                    drawOverscrollFooter(canvas, overscrollFooter, bounds);
                }

            } else {
                // Bottom-up stacking: each divider goes above its child, and the overscroll
                // drawables sit at the opposite ends.
                int scrollY = getScrollY();

                // Draw top divider or header for overscroll
                if (count > 0 && drawOverscrollHeader) {
                    bounds.top = scrollY;
                    bounds.bottom = getChildAt(0).getTop();
                    drawOverscrollHeader(canvas, overscrollHeader, bounds);
                }

                // The first child is covered by the overscroll header when it is drawn
                final int start = drawOverscrollHeader ? 1 : 0;
                // The first child is skipped when the header is drawn, because the slot above it
                // belongs to the header.
                for (int i = start; i < count; i++) {
                    if ((headerDividers || first + i >= headerCount) &&
                            (footerDividers || first + i < footerLimit)) {
                        final View child = getChildAt(i);
                        int top = child.getTop();
                        // A child starting at or above the top edge has no visible slot above it.
                        if (top > 0) {
                            final boolean isLastItem = (i == (count - 1));
                            if (areAllItemsSelectable || (adapter.isEnabled(first + i) &&
                                    (isLastItem || adapter.isEnabled(first + i + 1)))) {
                                bounds.top = top - dividerHeight;
                                bounds.bottom = top;
                                drawDivider(canvas, bounds);
                            } else if (fillForMissingDividers) {
                                bounds.top = top - dividerHeight;
                                bounds.bottom = top;
                                canvas.drawRect(bounds, paint);
                            }
                        }
                    }
                }

                // Draw bottom overscroll footer
                if (count > 0 && scrollY > 0) {
                    // Scrolled past the bottom: the footer fills the overscroll distance below the
                    // view, otherwise a single divider marks the end.
                    if (drawOverscrollFooter) {
                        bounds.top = getBottom();
                        bounds.bottom = bounds.top + scrollY;
                        drawOverscrollFooter(canvas, overscrollFooter, bounds);
                    } else if (drawDividers) {
                        bounds.top = listBottom;
                        bounds.bottom = listBottom + dividerHeight;
                        drawDivider(canvas, bounds);
                    }
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Gives the focused child first refusal on every key event. If it does not handle the event,
     * down and up actions are rerouted to this list's onKeyDown and onKeyUp, so list navigation
     * still works while an item view holds focus. Without a focused child the base dispatch
     * handles the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedChild = getFocusedChild();
        boolean handled;
        if (focusedChild != null) {
            handled = focusedChild.dispatchKeyEvent(event);
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        if (!handled) {
            if (focusedChild != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                handled = onKeyDown(event.getKeyCode(), event);
            }
            if (focusedChild != null && event.getAction() == KeyEvent.ACTION_UP) {
                handled = onKeyUp(event.getKeyCode(), event);
            }
        }
        return handled;
    }

    /**
     * Clears cachingActive after the first child is drawn; see dispatchDraw.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more = super.drawChild(canvas, child, drawingTime);
        if (cachingActive) {
            cachingActive = false;
        }
        return more;
    }

    /**
     * Returns ids of checked items. Stable ids defer to getCheckedItemIds; otherwise ids are
     * collected for every true entry in checkStates, which can also hold false entries, and the
     * array is trimmed. Example: states {2: true, 5: false, 7: true}: three slots, two filled, a
     * two-element result. Choice mode 0, or missing states or adapter, give an empty array.
     */
    @Deprecated
    public long[] getCheckItemIds() {
        ListAdapter adapter = this.adapter;
        if (adapter != null && adapter.hasStableIds()) {
            return getCheckedItemIds();
        }
        if (choiceMode != 0) {
            final SparseBooleanArray states = checkStates;
            if (states != null && this.adapter != null) {
                final int count = states.size();
                final long[] ids = new long[count];
                final ListAdapter listAdapter = this.adapter;

                int checkedCount = 0;
                for (int i = 0; i < count; i++) {
                    if (states.valueAt(i)) {
                        ids[checkedCount++] = listAdapter.getItemId(states.keyAt(i));
                    }
                }

                // Trim it down to just the checked items
                if (checkedCount == count) {
                    return ids;
                }
                final long[] result = new long[checkedCount];
                System.arraycopy(ids, 0, result, 0, checkedCount);
                return result;
            }
        }
        return new long[0];
    }

    public Drawable getDivider() {
        return divider;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    /**
     * In item or inner focus modes the pendingFocusedView set by arrowScroll wins over the
     * selected item; otherwise the selected item is returned.
     */
    @Override
    public View getFocusedView() {
        if (!isItemFocusMode() && !isInnerFocusMode()) {
            return getSelectedView();
        }
        View pendingFocusedView = this.pendingFocusedView;
        if (pendingFocusedView != null) {
            return pendingFocusedView;
        }
        return getSelectedView();
    }

    /**
     * Values below -10000 are lifted to -10000, which callers treat as unset; the other three
     * ignore-edge getters behave the same.
     */
    @Override
    protected int getIgnoreEdgeBottomLength() {
        return Math.max(-10000, this.ignoreEdgeBottomLength);
    }

    @Override
    protected int getIgnoreEdgeLeftLength() {
        return Math.max(-10000, this.ignoreEdgeLeftLength);
    }

    @Override
    protected int getIgnoreEdgeRightLength() {
        return Math.max(-10000, this.ignoreEdgeRightLength);
    }

    @Override
    protected int getIgnoreEdgeTopLength() {
        return Math.max(-10000, this.ignoreEdgeTopLength);
    }

    public boolean getItemsCanFocus() {
        return itemsCanFocus;
    }

    public int getOrientation() {
        return orientation;
    }

    public Drawable getOverscrollFooter() {
        return overscrollFooter;
    }

    public Drawable getOverscrollHeader() {
        return overscrollHeader;
    }

    /**
     * Negative preview lengths read as 0 here and in the other three preview getters.
     */
    @Override
    protected int getPreviewBottomLength() {
        return Math.max(0, this.previewBottomLength);
    }

    @Override
    protected int getPreviewLeftLength() {
        return Math.max(0, this.previewLeftLength);
    }

    @Override
    protected int getPreviewRightLength() {
        return Math.max(0, this.previewRightLength);
    }

    @Override
    protected int getPreviewTopLength() {
        return Math.max(0, this.previewTopLength);
    }

    /**
     * Opaque only if the cached-drawing case (caching active, background paint needed, divider
     * opaque) or the base class says so, and the children cover the padded area from top to
     * bottom. Example: top padding 10 and first child top 12: a 2-pixel strip shows through, so
     * false.
     */
    @Override
    public boolean isOpaque() {
        boolean retValue = (cachingActive && this.needsBackgroundPaint &&
                this.dividerIsOpaque) ||
                super.isOpaque();
        if (retValue) {
            // only return true if the list items cover the entire
            // area of the view.
            int listTop = listPadding != null ? listPadding.top :
                    getPaddingTop();
            View first = getChildAt(0);
            if (first == null || first.getTop() > listTop) {
                return false;
            }
            int listBottom = getHeight() -
                    (listPadding != null ? listPadding.bottom :
                            getPaddingBottom());
            // getChildAt returns null when there are no children, which also yields false.
            View last = getChildAt(getChildCount() - 1);
            if (last == null || last.getBottom() < listBottom) {
                return false;
            }
        }
        return retValue;
    }

    /**
     * Rebuilds all children for the current layoutMode. It snapshots references from the old
     * layout, handles data changes, parks old children in the RecycleBin, detaches them, refills
     * with the strategy for the mode, positions the selector or focus, resets layoutMode to
     * LAYOUT_NORMAL and fires scroll and selection callbacks. Modes 2 and 6 are handled alongside
     * the named modes.
     */
    @Override
    protected void layoutChildren() {
        // Re-entry guard: a call made while a layout is in progress returns at once, and the
        // finally block clears inLayout only in the call that set it.
        final boolean blockLayoutRequests = this.inLayout;
        final boolean isVertical = this.isVertical();
        if (!blockLayoutRequests) {
            this.inLayout = true;
            try {
                super.layoutChildren();

                invalidate();

                // Without an adapter the list is reset and scroll listeners are notified.
                if (this.adapter == null) {
                    this.resetList();
                    this.invokeOnItemScrollListener();
                    return;
                }

                int childrenTop = this.listPadding.top;
                final int childrenBottom = this.getBottom() - this.getTop() -
                        this.listPadding.bottom;
                int childrenLeft = this.listPadding.left;
                final int childrenRight = this.getRight() - this.getLeft() -
                        this.listPadding.right;

                int childCount = this.getChildCount();
                View newSelected;
                View oldSelected;
                int delta;
                View oldFirstChild;

                // Snapshot before children are detached. The default mode captures the old
                // selected child, the old first child and delta, the distance from the current to
                // the next selection; newSelected is the child at index + delta and is null when
                // that item is off screen. Mode 2 captures only the child of nextSelectedPosition.
                switch (this.layoutMode) {
                    case LAYOUT_FORCE_TOP:
                        oldSelected = null;
                        newSelected = null;
                        delta = 0;
                        oldFirstChild = null;
                        break;
                    case 2: {
                        final int index = this.nextSelectedPosition - this.firstPosition;
                        if (index >= 0 && index < childCount) {
                            newSelected = this.getChildAt(index);
                        } else {
                            newSelected = null;
                        }
                        oldSelected = null;
                        delta = 0;
                        oldFirstChild = null;
                        break;
                    }
                    case LAYOUT_FORCE_BOTTOM:
                    case LAYOUT_SPECIFIC:
                    case LAYOUT_SYNC:
                        oldSelected = null;
                        newSelected = null;
                        delta = 0;
                        oldFirstChild = null;
                        break;
                    default: {
                        final int index = this.selectedPosition - this.firstPosition;
                        oldSelected = index >= 0 && index < childCount ?
                                this.getChildAt(index) :
                                null;

                        oldFirstChild = this.getChildAt(0);

                        if (this.nextSelectedPosition >= 0) {
                            delta = this.nextSelectedPosition - this.selectedPosition;
                        } else {
                            delta = 0;
                        }

                        newSelected = this.getChildAt(index + delta);
                    }
                }

                // Remember which child, if any, had focus.
                final boolean dataChanged = this.dataChanged;
                // handleDataChanged can move the selection; if a child has focus and the selection
                // will change, the old and new positions are kept so the recycler can remap the
                // focused item's view.
                if (dataChanged) {
                    this.handleDataChanged();
                    if (this.getFocusedChild() != null && this.nextSelectedPosition != this.selectedPosition) {
                        pendingOldPosition = this.selectedPosition;
                        pendingNewPosition = this.nextSelectedPosition;
                        hasPendingSelection = true;
                    }
                }

                // Handle the empty set by removing all views that are visible
                // and calling it a day
                if (this.itemCount == 0) {
                    this.resetList();
                    this.invokeOnItemScrollListener();
                    return;
                }
                // The adapter's size changed without the list being notified; continuing would
                // index items that no longer exist, so layout aborts with an
                // IllegalStateException.
                if (this.itemCount != this.adapter.getCount()) {
                    throw new IllegalStateException("The content of the adapter has changed but " +
                            "ListView did not receive a notification. Make sure the content of " +
                            "your adapter is not modified from a background thread, but only " +
                            "from the UI thread. [in ListView(" + this.getId() + ", " +
                            String.valueOf(this.getClass()) + ") with Adapter(" +
                            String.valueOf(this.adapter.getClass()) + ")]");
                }

                // Committing the selection first lets the fill methods mark the right child
                // selected.
                this.setSelectedPositionInt(this.nextSelectedPosition);

                int firstPosition = this.firstPosition;

                AbsListView.RecycleBin recycleBin = this.recycler;

                int lastViewType;
                // After a data change positions may have shifted, so every child goes to scrap and
                // must be rebound; lastViewType keeps the view type of the last child with params
                // for remapPosition. Without a change, fillActiveViews keeps them by position for
                // reuse by obtainChildView.
                if (dataChanged) {
                    lastViewType = 0;
                    for (int i = 0; i < childCount; i++) {
                        final View child = this.getChildAt(i);
                        recycleBin.addScrapView(child, firstPosition + i);

                        final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) child.getLayoutParams();
                        if (lp != null) {
                            lastViewType = lp.viewType;
                        }
                    }
                } else {
                    recycleBin.fillActiveViews(childCount, firstPosition);
                    lastViewType = 0;
                }

                // Runs after the children are parked so the remap can find them.
                if (this.hasPendingSelection) {
                    this.recycler.remapPosition(pendingOldPosition, pendingNewPosition, lastViewType);
                    hasPendingSelection = false;
                }

                View focusedChild = this.getFocusedChild();
                View focusLayoutRestoreView;
                // The focused view is restored only if data is unchanged or the focus sits in a
                // header or footer; onStartTemporaryDetach warns it that the detach below is
                // temporary.
                if (focusedChild != null && (!dataChanged || isDirectChildHeaderOrFooter(focusedChild))) {
                    // Remember the specific view that had focus
                    focusLayoutRestoreView = this.findFocus();
                    if (focusLayoutRestoreView != null) {
                        // Tell it we are going to mess with it
                        focusLayoutRestoreView.onStartTemporaryDetach();
                    }
                } else {
                    focusedChild = null;
                    focusLayoutRestoreView = null;
                }

                // From here every child is reattached or replaced by the fill helpers.
                this.detachAllViewsFromParent();

                View sel;
                switch (layoutMode) {
                    // Start at position 0 from the top or left padding and pin that edge.
                    case LAYOUT_FORCE_TOP:
                        this.firstPosition = 0;
                        if (isVertical) {
                            sel = this.fillFromStartVertical(childrenTop);
                            this.clampTopEdge();
                            break;
                        }
                        sel = fillFromStartHorizontal(childrenLeft);
                        clampLeftEdge();
                        break;
                    // Mode 2 keeps the new selection near its current offset when it was on
                    // screen, otherwise centers it.
                    case 2:
                        if (newSelected != null) {
                            if (isVertical) {
                                sel = fillFromSelectedVertical(newSelected.getTop(), childrenTop, childrenBottom);
                                break;
                            }
                            sel = fillFromSelectedHorizontal(newSelected.getLeft(), childrenLeft, childrenRight);
                            break;
                        }
                        if (isVertical) {
                            sel = fillFromSelectedCentered(childrenTop, childrenBottom);
                        } else {
                            sel = fillFromSelectedCenteredHorizontal(childrenLeft, childrenRight);
                        }
                        break;
                    // Fill backward from the last item at the bottom or right padding.
                    case LAYOUT_FORCE_BOTTOM:
                        if (isVertical) {
                            sel = ensureAboveFrom(this.itemCount - 1, childrenBottom);
                            clampTopEdge();
                            break;
                        }
                        sel = fillLeftFrom(this.itemCount - 1, childrenRight);
                        clampLeftEdge();
                        break;
                    // Place the reconciled selection at selectionFromTop or selectionFromLeft, as
                    // stored by setSelectionFromTop or setSelectionFromLeft.
                    case LAYOUT_SPECIFIC:
                        if (isVertical) {
                            sel = fillSelectedVerticalPos(reconcileSelectedPosition(), this.selectionFromTop);
                            break;
                        }
                        sel = fillSelectedVerticalEdge(reconcileSelectedPosition(), this.selectionFromLeft);
                        break;
                    // Restore syncPosition at the saved offset.
                    case LAYOUT_SYNC:
                        if (isVertical) {
                            sel = this.fillSelectedVerticalPos(this.syncPosition, this.selectionFromTop);
                            break;
                        }
                        sel = this.fillSelectedVerticalEdge(this.syncPosition, this.selectionFromLeft);
                        break;
                    // Mode 6 rebuilds around a selection that moved by delta, using the old and
                    // new selected children captured above.
                    case 6:
                        if (isVertical) {
                            sel = fillFromSelectedTop(oldSelected, newSelected, delta, childrenTop, childrenBottom);
                            break;
                        }
                        sel = fillFromSelectedLeft(oldSelected, newSelected, delta, childrenLeft, childrenRight);
                        break;
                    default:
                        // No previous children: select the first selectable item and fill from the
                        // start, or with stackFromBottom the last one and fill from the end.
                        if (childCount == 0) {
                            if (!this.stackFromBottom) {
                                this.setSelectedPositionInt(this.findNextSelectable(0, true));
                                if (isVertical) {
                                    sel = this.fillFromStartVertical(childrenTop);
                                    break;
                                }
                                sel = this.fillFromStartHorizontal(childrenLeft);
                                break;
                            }
                            this.setSelectedPositionInt(this.findNextSelectable(this.itemCount - 1, false));
                            if (isVertical) {
                                sel = this.ensureAboveFrom(this.itemCount - 1, childrenBottom);
                                break;
                            }
                            sel = this.fillLeftFrom(this.itemCount - 1, childrenRight);
                            break;
                        }
                        // A valid selection keeps its previous offset when its old child existed,
                        // so content does not jump.
                        if (this.selectedPosition >= 0 && this.selectedPosition < this.itemCount) {
                            if (isVertical) {
                                int position = this.selectedPosition;
                                if (oldSelected != null) {
                                    childrenTop = oldSelected.getTop();
                                }
                                sel = this.fillSelectedVerticalPos(position, childrenTop);
                                break;
                            }
                            int position = this.selectedPosition;
                            if (oldSelected != null) {
                                childrenLeft = oldSelected.getLeft();
                            }
                            sel = this.fillSelectedVerticalEdge(position, childrenLeft);
                            break;
                        }
                        // No valid selection: keep the old first item at its previous offset; if
                        // that is out of range too, start at position 0.
                        if (this.firstPosition < this.itemCount) {
                            if (isVertical) {
                                int position = this.firstPosition;
                                if (oldFirstChild != null) {
                                    childrenTop = oldFirstChild.getTop();
                                }
                                sel = this.fillSelectedVerticalPos(position, childrenTop);
                                break;
                            }
                            int position = this.firstPosition;
                            if (oldFirstChild != null) {
                                childrenLeft = oldFirstChild.getLeft();
                            }
                            sel = this.fillSelectedVerticalEdge(position, childrenLeft);
                            break;
                        }
                        if (isVertical) {
                            sel = this.fillSelectedVerticalPos(0, childrenTop);
                            break;
                        }
                        sel = this.fillSelectedVerticalEdge(0, childrenLeft);
                        break;
                }

                // Flush any cached views that did not get reused above
                recycleBin.scrapActiveViews();

                if (sel != null) {
                    // When items can focus and the list has focus, the selected row takes focus,
                    // preferring the previously focused view if the selected row was the old
                    // focused child. If nothing accepts focus, existing focus is cleared and the
                    // selector drawn; if something does, the row is unselected and touchFrame
                    // emptied so no selector shows.
                    if (itemsCanFocus && hasFocus() && !sel.hasFocus()) {
                        final boolean focusWasTaken = (sel == focusedChild && focusLayoutRestoreView.requestFocus())
                                || sel.requestFocus();
                        if (!focusWasTaken) {
                            // Clear any pre-existing focus
                            View focused = this.getFocusedChild();
                            if (focused != null) {
                                focused.clearFocus();
                            }
                            this.positionSelector(INVALID_POSITION, sel);
                        } else {
                            sel.setSelected(false);
                            this.touchFrame.setEmpty();
                        }
                    } else {
                        this.positionSelector(INVALID_POSITION, sel);
                    }
                    this.selectedTop = sel.getTop();
                } else {
                    // No selected row: with touchMode 1 or 2 the selector follows the pressed row,
                    // otherwise it is hidden; the previously focused view gets focus back if the
                    // list still has focus.
                    if (this.touchMode > 0 && this.touchMode < 3) {
                        final View child = this.getChildAt(this.pressedPosition - this.firstPosition);
                        if (child != null) {
                            this.positionSelector(this.pressedPosition, child);
                        }
                    } else {
                        this.selectedTop = 0;
                        this.touchFrame.setEmpty();
                    }
                    if (this.hasFocus() && focusLayoutRestoreView != null) {
                        focusLayoutRestoreView.requestFocus();
                    }
                }

                // onFinishTemporaryDetach is skipped for a view no longer attached to a window.
                if (focusLayoutRestoreView != null && focusLayoutRestoreView.getWindowToken() != null) {
                    // Tell it we are done mucking with it
                    focusLayoutRestoreView.onFinishTemporaryDetach();
                }
                this.layoutMode = LAYOUT_NORMAL;
                this.dataChanged = false;

                this.syncNeeded = false;
                // Next and current selection agree after every layout.
                this.setNextSelectedPositionInt(this.selectedPosition);

                this.updateScrollIndicators();

                if (this.itemCount > 0) {
                    checkSelectionChanged();
                }
                invokeOnItemScrollListener();
                // One-time shift after the first complete layout: pendingOffset when non-zero,
                // else the top or left preview length. Example: previewTopLength 30 and
                // pendingOffset 0: children move down 30 once, and childrenOffsetDone prevents a
                // repeat.
                if (shouldOffsetChildren && !childrenOffsetDone) {
                    if (isVertical()) {
                        int offset = pendingOffset != 0 ?
                                pendingOffset : previewTopLength;
                        if (offset != 0) {
                            offsetChildrenTopAndBottom(offset);
                        }
                    } else {
                        int offset = pendingOffset != 0 ?
                                pendingOffset : previewLeftLength;
                        if (offset != 0) {
                            offsetChildrenLeftAndRight(offset);
                        }
                    }
                    childrenOffsetDone = true;
                }

                // A requested focus restore is delegated to the FocusManagerLayout, if one exists,
                // once the children are in place.
                if (this.needsFocusRestore) {
                    final FocusManagerLayout focusManagerLayout = this.peekFocusManagerLayout();
                    if (focusManagerLayout != null) {
                        focusManagerLayout.restoreFocus();
                    }
                    this.needsFocusRestore = false;
                }
            } finally {
                if (!blockLayoutRequests) {
                    this.inLayout = false;
                }
            }
        }
    }

    /**
     * Header and footer flags are cleared before the base reset so those views are added afresh on
     * the next layout; layoutMode returns to LAYOUT_NORMAL.
     */
    @Override
    final void resetList() {
        clearRecycledState(this.headerViewInfos);
        clearRecycledState(this.footerViewInfos);
        super.resetList();
        this.layoutMode = LAYOUT_NORMAL;
    }

    /**
     * Children declared in the layout XML are turned into header views and then removed, so the
     * list holds only adapter-managed children.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in the layout become header views
        final int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                addHeaderView(getChildAt(i));
            }
            removeAllViews();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * D-pad keys go first to dispatchDirectionKeyDown, and a false result is returned at once so
     * the key can act outside the list. keyRepeating becomes true once the repeat count exceeds
     * childCount - 1, unless suppressRepeat is set: with six children the sixth repeat starts fast
     * scrolling. A focused header or footer is moved by handleFocusedInHeaderOrFooter; with
     * blockAtEdge the key is swallowed at the first or last item; the rest goes to commonKey with
     * a count of 1.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (FocusLayoutUtil.isDpadEvent(event)) {
            boolean handled = this.dispatchDirectionKeyDown(keyCode, event);
            if (!handled) {
                return handled;
            }
        }

        keyRepeating = (event.getRepeatCount() >
                (getChildCount() - 1)) && !suppressRepeat;
        // header/footer view get focus, then move it by this class
        if (this.handleFocusedInHeaderOrFooter(keyCode)) {
            updateFocus(keyCode);
            return true;
        }

        if (blockAtEdge) {
            if (isVertical()) {
                if (this.selectedPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
                if (this.selectedPosition == itemCount - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            } else {
                if (this.selectedPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                }
                if (this.selectedPosition == itemCount - 1 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
            }
        }

        boolean handled = commonKey(keyCode, 1, event);
        this.updateFocus(keyCode);
        return handled;
    }

    /**
     * Repeated key events become count arrow steps in commonKey.
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return commonKey(keyCode, repeatCount, event);
    }

    /**
     * Ends a fast scroll: completeScroll, snap the selection to the visible edge in the key's
     * direction, then one arrowScroll so the selection lands on a laid-out item. Without a repeat,
     * a pending scroll is completed. commonKey then handles the up action, which performs no
     * navigation.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isVertical = isVertical();
        if (FocusLayoutUtil.isDpadEvent(event)) {
            boolean handled = this.dispatchDirectionKeyUp(keyCode, event);
            if (!handled) {
                return handled;
            }
        }

        if (keyRepeating) {
            keyRepeating = false;
            this.completeScroll();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isVertical) {
                        this.snapSelectionToVisibleEdge(false);
                        this.arrowScroll(FOCUS_UP);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isVertical) {
                        this.snapSelectionToVisibleEdge(true);
                        this.arrowScroll(FOCUS_DOWN);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isVertical) {
                        this.snapSelectionToVisibleEdge(false);
                        this.arrowScroll(FOCUS_LEFT);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isVertical) {
                        this.snapSelectionToVisibleEdge(true);
                        this.arrowScroll(FOCUS_RIGHT);
                    }
                    break;
                default:
                    break;
            }
            if (FocusLayoutUtil.isDpadEvent(event)) {
                updateFocus(keyCode);
            }
        } else if (this.isScrollPending()) {
            this.completeScroll();
        }

        return commonKey(keyCode, 1, event);
    }

    /**
     * Measures the list. When either spec is UNSPECIFIED the first item is measured against the
     * parent specs and its size, plus padding and the scrollbar width or two fading edges, becomes
     * that dimension. AT_MOST along the list axis is resolved by summing item sizes with
     * measureHeightOfChildren or measureWidthOfChildren. lastWidthMeasureSpec is stored because
     * the layout helpers measure children against it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int childWidth = 0;
        int childHeight = 0;
        int childState = 0;

        ListAdapter adapter = this.adapter;
        this.itemCount = adapter == null ? 0 : adapter.getCount();
        if (this.itemCount > 0 && (widthMode == View.MeasureSpec.UNSPECIFIED ||
                heightMode == View.MeasureSpec.UNSPECIFIED)) {
            final View child = this.obtainView(0, this.isScrap);

            // Lay out child directly against the parent measure spec so that
            // we can obtain expected minimum width and height.
            this.layoutChildWithMeasure(child, 0, widthMeasureSpec, heightMeasureSpec);

            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            childState = ViewGroup.combineMeasuredStates(0, child.getMeasuredState());

            // The measured first item goes to scrap with no position so the next layout can reuse
            // it.
            if (this.recycleOnMeasure() && this.recycler.shouldRecycleViewType(
                    ((AbsListView.LayoutParams) child.getLayoutParams()).viewType)) {
                this.recycler.addScrapView(child, INVALID_POSITION);
            }
        }

        if (widthMode == View.MeasureSpec.UNSPECIFIED) {
            widthSize = this.listPadding.left + this.listPadding.right + childWidth +
                    this.getVerticalScrollbarWidth();
        } else {
            // Carries the child's measured state bits, such as the too-small flag, into the width.
            widthSize |= childState & View.MEASURED_STATE_MASK;
        }

        if (heightMode == View.MeasureSpec.UNSPECIFIED) {
            heightSize = this.listPadding.top + this.listPadding.bottom + childHeight +
                    this.getVerticalFadingEdgeLength() * 2;
        }

        if (heightMode == View.MeasureSpec.AT_MOST && this.isVertical()) {
            heightSize = measureHeightOfChildren(widthMeasureSpec, heightMeasureSpec, heightSize);
        }

        if (widthMode == View.MeasureSpec.AT_MOST && !this.isVertical()) {
            widthSize = measureWidthOfChildren(widthMeasureSpec, heightMeasureSpec, widthSize);
        }

        this.setMeasuredDimension(widthSize, heightSize);

        this.lastWidthMeasureSpec = widthMeasureSpec;
    }

    /**
     * Keeps the focused child visible after a resize: if its bottom would pass the new height
     * minus the top padding, its top is raised by the overflow and setSelectionFromTop is posted
     * to run after the current pass. Example: new height 400, padding 0, focused child 380..450:
     * overflow 50, new top 330.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (getChildCount() > 0) {
            final View focusedChild = getFocusedChild();
            if (focusedChild != null) {
                final int childPosition = firstPosition + indexOfChild(focusedChild);
                final int offset = Math.max(0, focusedChild.getBottom() - (h - getPaddingTop()));
                final int top = focusedChild.getTop() - offset;

                if (selectionRunnable == null) {
                    selectionRunnable = new SelectionFromTopRunnable();
                }
                this.post(selectionRunnable.set(childPosition, top));
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    protected void removeDetachedView(View child, boolean animate) {
        super.removeDetachedView(child, animate);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    @Override
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * Scrolls so that rectangle, given in the child's coordinates, is visible between the fading
     * edges, and returns whether it scrolled. Example: height 500, scrollY 0, fading edge 20, both
     * edges reserved: visible band 20..480; a rectangle at 450..550 scrolls by min(550 - 480,
     * lastBottom - 480).
     */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
                                                 boolean immediate) {
        int rectTopWithinChild = rectangle.top;
        // Translates the rectangle into list coordinates, accounting for the child's own scroll.
        rectangle.offset(child.getLeft(), child.getTop());
        rectangle.offset(-child.getScrollX(), -child.getScrollY());

        final int height = getHeight();
        int listUnfadedTop = getScrollY();
        int listUnfadedBottom = listUnfadedTop + height;
        final int fadingEdge = getVerticalFadingEdgeLength();

        // The top fade is reserved only while a top edge shows, and not when the selection is at
        // item 0 with the rectangle starting within one fade length of its child's top.
        if (showingTopFadingEdge() && (this.selectedPosition > 0 || rectTopWithinChild > fadingEdge)) {
            listUnfadedTop += fadingEdge;
        }

        int bottomOfBottomChild = getChildAt(getChildCount() - 1).getBottom();
        // The bottom fade is reserved only while a bottom edge shows, and not when the selection
        // is the last item with the rectangle reaching within one fade length of the last child's
        // bottom.
        if (showingBottomFadingEdge()
                && (this.selectedPosition < this.itemCount - 1 || rectangle.bottom < bottomOfBottomChild - fadingEdge)) {
            listUnfadedBottom -= fadingEdge;
        }

        int scrollYDelta;
        if (rectangle.bottom > listUnfadedBottom && rectangle.top > listUnfadedTop) {
            // move down just enough so that the rectangle (or its first screen-sized chunk) is in view,
            // without scrolling beyond the end of the children
            scrollYDelta = Math.min((rectangle.height() > height ? rectangle.top - listUnfadedTop
                    : rectangle.bottom - listUnfadedBottom) + 0, bottomOfBottomChild - listUnfadedBottom);
        } else if (rectangle.top < listUnfadedTop && rectangle.bottom < listUnfadedBottom) {
            // move up just enough, without scrolling further than the top of the children
            scrollYDelta = Math.max(rectangle.height() > height ? 0 - (listUnfadedBottom - rectangle.bottom)
                    : 0 - (listUnfadedTop - rectangle.top), getChildAt(0).getTop() - listUnfadedTop);
        } else {
            scrollYDelta = 0;
        }

        final boolean scroll = scrollYDelta != 0;
        if (scroll) {
            // scrollListItemsBy receives the negated distance and refills the exposed end.
            scrollListItemsBy(-scrollYDelta);
            positionSelector(INVALID_POSITION, child);
            this.selectedTop = child.getTop();
            this.invalidate();
        }

        return scroll;
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * A null background is replaced by the GradientBackground drawable; setBackgroundDrawable does
     * the same.
     */
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background == null ? GradientBackground.getBackgroundDrawable() : background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background == null ? GradientBackground.getBackgroundDrawable() : background);
    }

    /**
     * Divider height follows the drawable's intrinsic height, 0 for null; a drawable without one
     * reports -1, which dispatchDraw treats as no divider because it needs a positive height. A
     * null divider counts as opaque.
     */
    public void setDivider(Drawable divider) {
        if (divider != null) {
            this.dividerHeight = divider.getIntrinsicHeight();
        } else {
            this.dividerHeight = 0;
        }
        this.divider = divider;
        this.dividerIsOpaque = divider == null ||
                divider.getOpacity() == PixelFormat.OPAQUE;
        requestLayout();
        invalidate();
    }

    /**
     * Spacing between items changes, so layout is requested as well as a redraw.
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
        requestLayout();
        invalidate();
    }

    public void setDividerWidth(int width) {
        this.dividerWidth = width;
        requestLayout();
        invalidate();
    }

    /**
     * Only drawing changes; item spacing stays the same.
     */
    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
        this.footerDividersEnabled = footerDividersEnabled;
        invalidate();
    }

    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        this.headerDividersEnabled = headerDividersEnabled;
        invalidate();
    }

    /**
     * No layout is requested; the value applies at the next clamp, gap correction or scroll
     * calculation, and -10000 restores the preview-length fallback. The other three ignore-edge
     * setters behave the same.
     */
    public void setIgnoreEdgeBottomLength(int length) {
        this.ignoreEdgeBottomLength = length;
    }

    public void setIgnoreEdgeLeftLength(int length) {
        this.ignoreEdgeLeftLength = length;
    }

    public void setIgnoreEdgeRightLength(int length) {
        this.ignoreEdgeRightLength = length;
    }

    public void setIgnoreEdgeTopLength(int length) {
        this.ignoreEdgeTopLength = length;
    }

    /**
     * Turning it off blocks descendant focus; turning it on leaves descendant focusability
     * unchanged.
     */
    public void setItemsCanFocus(boolean itemsCanFocus) {
        this.itemsCanFocus = itemsCanFocus;
        if (!itemsCanFocus) {
            this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * Relayout only when the orientation actually changes.
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    public void setOverscrollFooter(Drawable footer) {
        this.overscrollFooter = footer;
        this.invalidate();
    }

    /**
     * The header is only drawn while scrolled above the top, so a redraw is needed only then.
     */
    public void setOverscrollHeader(Drawable header) {
        this.overscrollHeader = header;
        if (this.getScrollY() < 0) {
            this.invalidate();
        }
    }

    /**
     * No relayout is requested; the new length applies at the next layout or scroll, as with the
     * other three preview setters.
     */
    public void setPreviewBottomLength(int length) {
        this.previewBottomLength = length;
    }

    public void setPreviewLeftLength(int length) {
        this.previewLeftLength = length;
    }

    public void setPreviewRightLength(int length) {
        this.previewRightLength = length;
    }

    public void setPreviewTopLength(int length) {
        this.previewTopLength = length;
    }

    /**
     * Places the item at the top padding when vertical or the left padding when horizontal.
     */
    @Override
    public void setSelection(int position) {
        if (this.isVertical()) {
            setSelectionFromTop(position, 0);
            return;
        }
        setSelectionFromLeft(position, 0);
    }

    /**
     * With headers present this only stores nextSelectedPosition 0, without requesting layout.
     * Without headers count is 0: with an adapter it selects item 0, without one it stores 0 and
     * sets layoutMode to 2.
     */
    public void setSelectionAfterHeaderView() {
        final int count = headerViewInfos.size();
        if (count > 0) {
            this.nextSelectedPosition = 0;
            return;
        }

        if (this.adapter != null) {
            setSelection(count);
            return;
        }
        this.nextSelectedPosition = count;
        this.layoutMode = 2;
    }

    /**
     * Snaps position forward to the next selectable item; if none exists nothing changes.
     * Otherwise stores x as an offset from the left padding under LAYOUT_SPECIFIC, updates the
     * pending sync target so a later sync cannot override the request, and requests layout.
     * Example: item 4 disabled and 5 enabled, x 12, left padding 8: item 5 at 20.
     */
    public void setSelectionFromLeft(int position, int x) {
        if (this.adapter == null) {
            return;
        }

        int selectionPosition = findNextSelectable(position, true);
        if (selectionPosition >= 0) {
            this.setNextSelectedPositionInt(selectionPosition);
        }

        if (selectionPosition >= 0) {
            this.layoutMode = LAYOUT_SPECIFIC;
            this.selectionFromLeft = this.listPadding.left + x;

            if (this.syncNeeded) {
                this.syncPosition = selectionPosition;
                this.syncId = this.adapter.getItemId(selectionPosition);
            }

            requestLayout();
            this.onSelectionRequested();
        }
    }

    /**
     * Vertical twin of setSelectionFromLeft, storing y as an offset from the top padding.
     */
    public void setSelectionFromTop(int position, int y) {
        if (this.adapter == null) {
            return;
        }

        int selectionPosition = findNextSelectable(position, true);
        if (selectionPosition >= 0) {
            this.setNextSelectedPositionInt(selectionPosition);
        }

        if (selectionPosition >= 0) {
            this.layoutMode = LAYOUT_SPECIFIC;
            this.selectionFromTop = this.listPadding.top + y;

            if (this.syncNeeded) {
                this.syncPosition = selectionPosition;
                this.syncId = this.adapter.getItemId(selectionPosition);
            }

            requestLayout();
            this.onSelectionRequested();
        }
    }

    /**
     * Applies a selection synchronously through layoutChildren; scrollbars are awakened only for a
     * move of exactly one item.
     */
    @Override
    public void setSelectionInt(int position) {
        setNextSelectedPositionInt(position);
        boolean awakeScrollbars = false;

        final int selectedPosition = this.selectedPosition;
        if (selectedPosition >= 0) {
            if (position == selectedPosition - 1) {
                awakeScrollbars = true;
            } else if (position == selectedPosition + 1) {
                awakeScrollbars = true;
            }
        }

        this.layoutChildren();

        if (awakeScrollbars) {
            awakenScrollBars();
        }
    }

    /**
     * Tops up one end after children were shifted horizontally and recycles those that left the
     * other end. Forward: append while the last child's right edge is at or before the right
     * padding, then remove children ending at or before the left padding. Backward mirrors this.
     * The tests use <= and >=, so a child exactly on an edge counts as outside.
     */
    private void fillFromEdgeHorizontal(boolean isForward) {
        final int listRight = this.getWidth() - this.listPadding.right;
        final int listLeft = this.listPadding.left;
        final AbsListView.RecycleBin recycleBin = this.recycler;
        if (isForward) {
            int childCount = this.getChildCount();
            View view = this.getChildAt(childCount - 1);
            while (view.getRight() <= listRight) {
                final int lastPosition = this.firstPosition + childCount - 1;
                if (lastPosition >= this.itemCount - 1) {
                    break;
                }
                view = this.appendViewHorizontal(view, lastPosition);
                childCount++;
            }

            // Remove the views that went off the left edge
            View first = this.getChildAt(0);
            while (first.getRight() <= listLeft) {
                if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) first.getLayoutParams()).viewType)) {
                    this.detachViewFromParent(first);
                    recycleBin.addScrapView(first, this.firstPosition);
                } else {
                    this.removeViewInLayout(first);
                }
                first = this.getChildAt(0);
                this.firstPosition++;
            }
            return;
        }
        View view = getChildAt(0);
        while (view.getLeft() >= listLeft) {
            int position = this.firstPosition;
            if (position <= 0) {
                break;
            }
            view = prependViewHorizontal(view, position);
            this.firstPosition--;
        }

        // Remove the views that went off the right edge
        int lastIndex = getChildCount() - 1;
        for (View last = getChildAt(lastIndex); last.getLeft() >= listRight; last = getChildAt(lastIndex)) {
            if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) last.getLayoutParams()).viewType)) {
                this.detachViewFromParent(last);
                recycleBin.addScrapView(last, this.firstPosition + lastIndex);
            } else {
                this.removeViewInLayout(last);
            }
            lastIndex--;
        }
    }

    @Override
    public ListAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * Swaps adapters: the old observer is unregistered, the list reset and the recycler cleared.
     * With headers or footers the adapter is wrapped in HeaderFooterListAdapter. allItemsEnabled
     * turns false if the adapter or any header or footer is not selectable, which makes
     * findNextSelectable check each item. The initial selection is the first selectable item from
     * the top, or from the bottom with stackFromBottom.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.resetList();
        recycler.clear();

        if (headerViewInfos.size() <= 0 && footerViewInfos.size() <= 0) {
            this.adapter = adapter;
        } else {
            this.adapter = new HeaderFooterListAdapter(headerViewInfos, footerViewInfos, adapter);
        }

        this.oldSelectedPosition = INVALID_POSITION;
        this.oldSelectedId = Long.MIN_VALUE;

        // The base class receives the caller's adapter, not the wrapper.
        super.setAdapter(adapter);

        if (this.adapter != null) {
            this.allItemsEnabled = this.adapter.areAllItemsEnabled();
            if (headerViewInfos.size() > 0) {
                for (AbsListView.FixedViewInfo headerViewInfo : headerViewInfos) {
                    if (!headerViewInfo.isSelectable) {
                        this.allItemsEnabled = false;
                        break;
                    }
                }
            }
            if (footerViewInfos.size() > 0) {
                for (AbsListView.FixedViewInfo footerViewInfo : footerViewInfos) {
                    if (!footerViewInfo.isSelectable) {
                        this.allItemsEnabled = false;
                        break;
                    }
                }
            }
            this.oldItemCount = this.itemCount;
            this.itemCount = this.adapter.getCount();
            checkFocus();
            dataSetObserver = new AbsListView.AdapterDataSetObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);

            // The scrap heaps must match the adapter's view types before any view is recycled.
            this.recycler.setViewTypeCount(this.adapter.getViewTypeCount());

            final int position;
            if (this.stackFromBottom) {
                position = this.findNextSelectable(this.itemCount - 1, false);
            } else {
                position = this.findNextSelectable(0, true);
            }

            this.setSelectedPositionInt(position);
            this.setNextSelectedPositionInt(position);

            if (this.itemCount == 0) {
                this.checkSelectionChanged();
            }
        } else {
            // No adapter: every item counts as enabled and selection listeners are notified.
            this.allItemsEnabled = true;
            checkFocus();
            this.checkSelectionChanged();
        }

        requestLayout();
    }

    /**
     * Re-lays a child at the left padding, keeping its top and measured size.
     */
    private void layoutChildAtLeft(View child) {
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();

        final int childLeft = this.listPadding.left;
        final int childTop = child.getTop();
        child.layout(childLeft, childTop, childLeft + childWidth,
                childTop + childHeight);
    }

    /**
     * Lays out position at top and fills above and below in the order stackFromBottom requires,
     * then corrects the far gap. firstPosition is set to position first and lowered by
     * ensureAboveFrom. Returns the item when it is the selection, else a selected child found
     * above, then below, or null.
     */
    private View fillSelectedVerticalPos(int position, int top) {
        final boolean selected = position == this.selectedPosition;
        final View sel = this.obtainChildView(position, top, true, this.listPadding.left, selected);
        this.firstPosition = position;

        final int dividerHeight = this.dividerHeight;
        View after;
        View above;
        if (!this.stackFromBottom) {
            above = this.ensureAboveFrom(position - 1, sel.getTop() - dividerHeight);
            this.clampTopEdge();
            after = this.fillBelowFrom(position + 1, sel.getBottom() + dividerHeight);
            final int childCount = this.getChildCount();
            if (childCount > 0) {
                adjustBottomGap(childCount);
            }
        } else {
            after = this.fillBelowFrom(position + 1, sel.getBottom() + dividerHeight);
            this.clampTopEdge();
            above = this.ensureAboveFrom(position - 1, sel.getTop() - dividerHeight);
            final int childCount = this.getChildCount();
            if (childCount > 0) {
                adjustTopGap(childCount);
            }
        }

        if (selected) {
            return sel;
        }
        if (above != null) {
            return above;
        }
        return after;
    }

    @Override
    public void notifyScroll(int i1, int i2, int i3) {
        super.notifyScroll(i1, i2, i3);
    }

    @Override
    public void notifyPositionChanged(int position) {
        super.notifyPositionChanged(position);
    }

    /**
     * Rebuilds around a selection that moved by delta. Moving down, the old selected item is
     * recreated at its old top as the item before the selection, with the selection placed below
     * it; if the selection passes the bottom limit both shift up by the smallest of its space
     * above, its overhang and half the height. Moving up, the selection reuses its on-screen top
     * or is placed ending at the old selection's top, then shifts down if above the top limit.
     * With no move the selection keeps its top.
     */
    private View fillFromSelectedTop(View oldSelected, View newSelected, int delta,
                                     int childrenTop, int childrenBottom) {
        final int fadingEdgeLength = this.getVerticalFadingEdgeLength();
        final int selectedIndex = this.selectedPosition;

        final int topSelectionPixel = computeSelectionOffset(childrenTop, fadingEdgeLength, selectedIndex);
        final int bottomSelectionPixel = computeEndEdgeVertical(childrenBottom, fadingEdgeLength, selectedIndex);

        View selectedView;
        if (delta > 0) {
            // Moving down, the old selected has now become the previous position.
            final View previousView = this.obtainChildView(selectedIndex - 1, oldSelected.getTop(), true,
                    this.listPadding.left, false);
            final int dividerHeight = this.dividerHeight;
            selectedView = this.obtainChildView(selectedIndex, previousView.getBottom() + dividerHeight, true,
                    this.listPadding.left, true);
            // Example: area 0..600, fade 30, selection 5 of 10: limits 30 and 570; previous at
            // 400..500 and selection at 500..620: overhang 50 beats 470 and 300, so both move up
            // 50 and the selection ends at 570.
            if (selectedView.getBottom() > bottomSelectionPixel) {
                final int spaceAbove = selectedView.getTop() - topSelectionPixel;
                final int spaceBelow = selectedView.getBottom() - bottomSelectionPixel;
                final int halfVerticalSpace = (childrenBottom - childrenTop) / 2;
                final int offset = -Math.min(Math.min(spaceAbove, spaceBelow), halfVerticalSpace);
                previousView.offsetTopAndBottom(offset);
                selectedView.offsetTopAndBottom(offset);
            }

            if (!this.stackFromBottom) {
                // selectedPosition - 2 because the item before the selection is already placed.
                this.ensureAboveFrom(this.selectedPosition - 2, selectedView.getTop() - dividerHeight);
                this.clampTopEdge();
                this.fillBelowFrom(this.selectedPosition + 1, selectedView.getBottom() + dividerHeight);
            } else {
                this.fillBelowFrom(this.selectedPosition + 1, selectedView.getBottom() + dividerHeight);
                this.clampTopEdge();
                this.ensureAboveFrom(this.selectedPosition - 2, selectedView.getTop() - dividerHeight);
            }
        } else if (delta < 0) {
            selectedView = newSelected != null ?
                    this.obtainChildView(selectedIndex, newSelected.getTop(), true,
                            this.listPadding.left, true) :
                    this.obtainChildView(selectedIndex, oldSelected.getTop(), false,
                            this.listPadding.left, true);

            if (selectedView.getTop() < topSelectionPixel) {
                final int spaceAbove = topSelectionPixel - selectedView.getTop();
                final int spaceBelow = bottomSelectionPixel - selectedView.getBottom();
                final int halfVerticalSpace = (childrenBottom - childrenTop) / 2;
                selectedView.offsetTopAndBottom(Math.min(Math.min(spaceAbove, spaceBelow), halfVerticalSpace));
            }
            this.fillVerticalAround(selectedView, selectedIndex);
        } else {
            final int oldTop = oldSelected.getTop();

            selectedView = this.obtainChildView(selectedIndex, oldTop, true,
                    this.listPadding.left, true);

            // Possibly changed again if blank space needs to be filled.
            if (oldTop < childrenTop && selectedView.getBottom() < childrenTop + 20) {
                // A selection with less than 20 pixels showing below childrenTop snaps its top to
                // childrenTop. Example: childrenTop 0, old top -90, height 100: bottom 10 < 20, so
                // it moves down 90.
                selectedView.offsetTopAndBottom(childrenTop - selectedView.getTop());
            }

            this.fillVerticalAround(selectedView, selectedIndex);
        }

        return selectedView;
    }

    /**
     * Sums padding, item widths and dividers across the items, stopping at maxWidth. Dividers
     * count only when dividerWidth is positive and a divider drawable exists. Example: padding 20,
     * three items 100 wide, divider 5, max 250: totals 120, 225, then 330 >= 250 returns 250.
     */
    private int measureWidthOfChildren(int widthMeasureSpec, int heightMeasureSpec, int maxWidth) {
        final ListAdapter adapter = this.adapter;
        if (adapter == null) {
            return this.listPadding.left + this.listPadding.right;
        }

        // Include the padding of the list
        int returnedWidth = this.listPadding.left + this.listPadding.right;
        int dividerWidth = this.dividerWidth;
        if (dividerWidth <= 0 || this.divider == null) {
            dividerWidth = 0;
        }
        final int endPosition = adapter.getCount() - 1;
        final AbsListView.RecycleBin recycleBin = this.recycler;
        final boolean recycle = this.recycleOnMeasure();
        final boolean[] isScrap = this.isScrap;

        for (int i = 0; i <= endPosition; i++) {
            View child = this.obtainView(i, isScrap);
            this.layoutChildWithMeasure(child, i, widthMeasureSpec, heightMeasureSpec);
            if (i > 0) {
                returnedWidth += dividerWidth;
            }

            // obtainView adds the view to the recycler; take it back out when it is not used
            if (recycle && recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) child.getLayoutParams()).viewType)) {
                recycleBin.addScrapView(child, INVALID_POSITION);
            }

            returnedWidth += child.getMeasuredWidth();

            if (returnedWidth >= maxWidth) {
                return maxWidth;
            }
        }
        return returnedWidth;
    }

    /**
     * Adapter position of the item containing newFocus; a view outside every child raises
     * IllegalArgumentException.
     */
    private int positionOfNewFocus(View newFocus) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (isDescendantOf(newFocus, getChildAt(i))) {
                return firstPosition + i;
            }
        }
        throw new IllegalArgumentException("newFocus is not a child of any of the children of the list!");
    }

    /**
     * Distance to scroll so the target item's center reaches the middle of the padded height; 0 if
     * it is already at or past the middle in the direction of travel. Example: height 600, no
     * padding, goal 300; a target at 400..500 has center 450, so 150 down. Without a target, the
     * last child (down) or first child (up) is measured.
     */
    private int computeCenteredScrollVertical(int direction, int newSelectedPosition) {
        final int childrenCount = getChildCount();
        final int height = getHeight();
        final int goalCenter = (height - listPadding.top - listPadding.bottom) / 2;
        final int listBottom = getHeight() - listPadding.bottom;
        final int listTop = listPadding.top;
        if (direction == View.FOCUS_DOWN) {
            final int lastIndex = childrenCount - 1;
            View view = getChildAt(newSelectedPosition != INVALID_POSITION ? newSelectedPosition - firstPosition : lastIndex);
            // An off-screen target is first created by ensureChildVisible; if it still has no
            // child the step scrolls nothing.
            if (view == null) {
                ensureChildVisible(newSelectedPosition, true);
                view = getChildAt(newSelectedPosition - firstPosition);
                if (view == null) {
                    return 0;
                }
            }
            final int viewCenter = view.getTop() + view.getHeight() / 2;
            if (viewCenter <= goalCenter) {
                return 0;
            }

            int amountToScroll = viewCenter - goalCenter;
            LogRegistry.getLogger().debug(logId, "amountToScroll =" + amountToScroll);
            LogRegistry.getLogger().debug(logId, "viewCenter =" + viewCenter);
            LogRegistry.getLogger().debug(logId, "goalCenter =" + goalCenter);
            // With the last item on screen the distance is capped so the last child does not rise
            // above the bottom padding, less the ignore-edge or preview reserve under
            // clipToPadding.
            if (firstPosition + childrenCount == itemCount) {
                int amountToFillUpViewPortFromBottom;
                if (!clipToPadding) {
                    amountToFillUpViewPortFromBottom = getChildAt(lastIndex).getBottom() - listBottom;
                } else {
                    int ignoreAmount = getIgnoreEdgeBottomLength() != -10000 ?
                            getIgnoreEdgeBottomLength() :
                            getPreviewBottomLength();
                    amountToFillUpViewPortFromBottom = getChildAt(lastIndex).getBottom() - listBottom + ignoreAmount;
                }
                amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromBottom);
            }
            return Math.min(amountToScroll, getMaxScrollAmount());
        }
        View view = getChildAt(newSelectedPosition != INVALID_POSITION ? newSelectedPosition - firstPosition : 0);
        if (view == null) {
            ensureChildVisible(newSelectedPosition, false);
            view = getChildAt(newSelectedPosition - firstPosition);
            if (view == null) {
                return 0;
            }
        }
        final int viewCenter = view.getTop() + view.getHeight() / 2;
        int amountToScroll = goalCenter - viewCenter;
        if (viewCenter >= goalCenter) {
            return 0;
        }
        // At position 0 the distance is capped so the first child does not come below the top
        // padding, plus the reserve under clipToPadding.
        if (firstPosition == 0) {
            int amountToFillUpViewPortFromTop;
            if (!clipToPadding) {
                amountToFillUpViewPortFromTop = listTop - getChildAt(0).getTop();
            } else {
                int ignoreAmount = getIgnoreEdgeTopLength() != -10000 ?
                        getIgnoreEdgeTopLength() :
                        getPreviewTopLength();
                amountToFillUpViewPortFromTop = listTop - getChildAt(0).getTop() + ignoreAmount;
            }
            amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromTop);
        }
        return Math.min(amountToScroll, getMaxScrollAmount());
    }

    /**
     * Distance to scroll so the target's trailing edge sits at the list end minus a reserve: the
     * bottom preview length for inner items, the ignore-edge or preview length for the last item
     * under clipToPadding, nothing otherwise. Returns 0 when the target already fits or its span
     * reaches getMaxScrollAmount. Example: height 600, no padding, preview 40, inner target ending
     * at 620: limit 560, scroll 60.
     */
    private int computeEndEdgeScrollVertical(int direction, int newSelectedPosition) {
        final int listBottomEdge = this.getHeight() - this.listPadding.bottom;
        final int listTopEdge = this.listPadding.top;
        final int childCount = getChildCount();
        if (direction == View.FOCUS_DOWN) {
            final int lastIndex = childCount - 1;
            int bottomIndex;
            if (newSelectedPosition != INVALID_POSITION) {
                bottomIndex = newSelectedPosition - firstPosition;
            } else {
                bottomIndex = lastIndex;
            }

            int nPosition = firstPosition + bottomIndex;
            View nextView = getChildAt(bottomIndex);

            int nPreviewBottom;
            if (nPosition >= itemCount - 1) {
                if (nPosition != itemCount - 1 || !clipToPadding) {
                    nPreviewBottom = listBottomEdge;
                } else {
                    int edge = getIgnoreEdgeBottomLength() != -10000 ?
                            getIgnoreEdgeBottomLength() :
                            getPreviewBottomLength();
                    nPreviewBottom = listBottomEdge - edge;
                }
            } else {
                nPreviewBottom = listBottomEdge - getPreviewBottomLength();
            }

            if (nextView == null) {
                this.ensureChildVisible(newSelectedPosition, true);
                nextView = this.getChildAt(newSelectedPosition - this.firstPosition);
                if (nextView == null) {
                    return 0;
                }
            }

            if (nextView.getBottom() <= nPreviewBottom) {
                return 0;
            }

            if (newSelectedPosition != INVALID_POSITION
                    && nPreviewBottom - nextView.getTop() >= this.getMaxScrollAmount()) {
                return 0;
            }

            int amountToScroll = nextView.getBottom() - nPreviewBottom;
            // With the last item on screen the scroll is capped so the last child stops at the
            // bottom padding, plus the bottom preview length under clipToPadding.
            return Math.min(firstPosition + childCount == itemCount
                    ? Math.min(amountToScroll,
                    !clipToPadding ? getChildAt(lastIndex).getBottom() - listBottomEdge
                            : getChildAt(lastIndex).getBottom() - listBottomEdge + getPreviewBottomLength())
                    : amountToScroll, getMaxScrollAmount());
        }
        int topIndex;
        if (newSelectedPosition != INVALID_POSITION) {
            topIndex = newSelectedPosition - this.firstPosition;
        } else {
            topIndex = 0;
        }

        int nPosition = this.firstPosition + topIndex;
        View c = this.getChildAt(topIndex);
        int nPreviewTop;
        // Upward the reserve is the top preview length for items after 0, and for item 0 only
        // under clipToPadding.
        if (nPosition > 0) {
            nPreviewTop = getPreviewTopLength() + listTopEdge;
        } else if (nPosition != 0 || !clipToPadding) {
            nPreviewTop = listTopEdge;
        } else {
            nPreviewTop = getPreviewTopLength() + listTopEdge;
        }

        if (c == null) {
            this.ensureChildVisible(newSelectedPosition, false);
            c = this.getChildAt(newSelectedPosition - this.firstPosition);
            if (c == null) {
                return 0;
            }
        }

        if (c.getTop() >= nPreviewTop) {
            return 0;
        }

        if (newSelectedPosition != INVALID_POSITION
                && c.getBottom() - nPreviewTop >= this.getMaxScrollAmount()) {
            return 0;
        }

        int amountToScroll = nPreviewTop - c.getTop();
        // At position 0 the scroll stops once the first child reaches the top padding plus the
        // preview reserve.
        if (this.firstPosition == 0) {
            int amountToFillUpViewPortFromTop;
            if (!clipToPadding) {
                amountToFillUpViewPortFromTop = listTopEdge - this.getChildAt(0).getTop();
            } else {
                amountToFillUpViewPortFromTop = listTopEdge - this.getChildAt(0).getTop() + getPreviewTopLength();
            }
            amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromTop);
        }
        return Math.min(amountToScroll, this.getMaxScrollAmount());
    }

    /**
     * Vertical twin of measureWidthOfChildren: padding plus item heights and dividers, capped at
     * maxHeight.
     */
    private int measureHeightOfChildren(int widthMeasureSpec, int heightMeasureSpec, int maxHeight) {
        final ListAdapter adapter = this.adapter;
        if (adapter == null) {
            return this.listPadding.top + this.listPadding.bottom;
        }

        // Include the padding of the list
        int returnedHeight = this.listPadding.top + this.listPadding.bottom;
        int dividerHeight = this.dividerHeight;
        if (dividerHeight <= 0 || this.divider == null) {
            dividerHeight = 0;
        }
        final int endPosition = adapter.getCount() - 1;
        final AbsListView.RecycleBin recycleBin = this.recycler;
        final boolean recycle = this.recycleOnMeasure();
        final boolean[] isScrap = this.isScrap;

        for (int i = 0; i <= endPosition; i++) {
            View child = this.obtainView(i, isScrap);
            this.layoutChildWithMeasure(child, i, widthMeasureSpec, heightMeasureSpec);
            if (i > 0) {
                returnedHeight += dividerHeight;
            }

            // obtainView adds the view to the recycler; take it back out when it is not used
            if (recycle && recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) child.getLayoutParams()).viewType)) {
                recycleBin.addScrapView(child, INVALID_POSITION);
            }

            returnedHeight += child.getMeasuredHeight();

            if (returnedHeight >= maxHeight) {
                return maxHeight;
            }
        }
        return returnedHeight;
    }

    /**
     * Moves the selection onto the last visible item (down) or the first (up), searching inward
     * for an enabled item; onKeyUp calls it after a fast scroll so the next arrowScroll starts at
     * the screen edge.
     */
    @Override
    final void snapSelectionToVisibleEdge(boolean down) {
        if (down) {
            final int lastVisiblePosition = this.getLastVisiblePosition();
            if (this.selectedPosition != lastVisiblePosition) {
                final int nextSelectedPosition = this.findNextSelectable(lastVisiblePosition, false);
                this.setSelectedPositionInt(nextSelectedPosition);
                this.setNextSelectedPositionInt(nextSelectedPosition);
            }
            return;
        }
        final int firstVisiblePosition = this.getFirstVisiblePosition();
        if (firstVisiblePosition != this.selectedPosition) {
            final int nextSelectedPosition = this.findNextSelectable(firstVisiblePosition, true);
            this.setSelectedPositionInt(nextSelectedPosition);
            this.setNextSelectedPositionInt(nextSelectedPosition);
        }
    }

    @Override
    public void notifyPositionCleared(int position) {
        super.notifyPositionCleared(position);
    }

    /**
     * Returns dividerWidth for every position.
     */
    public int getDividerWidth(int position) {
        return dividerWidth;
    }

    /**
     * How far the descendant lies outside the padded area: from its bottom to the top padding when
     * above, from its top to the bottom padding when below, 0 when overlapping. Example: top
     * padding 10, rectangle bottom -5: 15.
     */
    private int distanceToView(View descendant) {
        descendant.getDrawingRect(this.tempRect);
        offsetDescendantRectToMyCoords(descendant, this.tempRect);
        final int listBottom = getBottom() - getTop() - listPadding.bottom;
        int distance;
        if (tempRect.bottom < listPadding.top) {
            distance = listPadding.top - tempRect.bottom;
        } else {
            distance = tempRect.top > listBottom ? tempRect.top - listBottom : 0;
        }
        return distance;
    }

    /**
     * Same as setSelectionFromTop(position, 0) except that onSelectionRequested is not called.
     */
    public void setSelectionFromTop(int position) {
        if (this.adapter == null) {
            return;
        }

        int selectionPosition = findNextSelectable(position, true);
        if (selectionPosition >= 0) {
            this.setNextSelectedPositionInt(selectionPosition);
        }

        if (selectionPosition >= 0) {
            this.layoutMode = LAYOUT_SPECIFIC;
            this.selectionFromTop = this.listPadding.top + 0;

            if (this.syncNeeded) {
                this.syncPosition = selectionPosition;
                this.syncId = this.adapter.getItemId(selectionPosition);
            }

            requestLayout();
        }
    }

    /**
     * Horizontal twin of computeCenteredScrollVertical, centering the target by width. Example:
     * width 1000, no padding, target at 700..900: center 800, scroll 300 right.
     */
    private int computeCenteredScrollHorizontal(int direction, int newSelectedPosition) {
        final int childrenCount = this.getChildCount();
        final int width = this.getWidth();
        final int goalCenter = (width - this.listPadding.left - this.listPadding.right) / 2;
        final int listRight = this.getWidth() - this.listPadding.right;
        final int listLeft = this.listPadding.left;
        if (direction == View.FOCUS_RIGHT) {
            final int lastIndex = childrenCount - 1;
            View view = this.getChildAt(newSelectedPosition != INVALID_POSITION ? newSelectedPosition - this.firstPosition : lastIndex);
            if (view == null) {
                this.ensureChildVisible(newSelectedPosition, true);
                view = this.getChildAt(newSelectedPosition - this.firstPosition);
                if (view == null) {
                    return 0;
                }
            }
            final int viewCenter = view.getLeft() + view.getWidth() / 2;
            if (viewCenter <= goalCenter) {
                return 0;
            }

            int amountToScroll = viewCenter - goalCenter;
            if (this.firstPosition + childrenCount == this.itemCount) {
                int amountToFillUpViewPortFromRight;
                if (!clipToPadding) {
                    amountToFillUpViewPortFromRight = this.getChildAt(lastIndex).getRight() - listRight;
                } else {
                    int ignoreAmount = this.getIgnoreEdgeRightLength() != -10000 ?
                            this.getIgnoreEdgeRightLength() :
                            this.getPreviewRightLength();
                    amountToFillUpViewPortFromRight = this.getChildAt(lastIndex).getRight() - listRight + ignoreAmount;
                }
                amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromRight);
            }
            return Math.min(amountToScroll, this.getMaxScrollAmount());
        }
        View view = this.getChildAt(newSelectedPosition != INVALID_POSITION ? newSelectedPosition - this.firstPosition : 0);
        if (view == null) {
            this.ensureChildVisible(newSelectedPosition, false);
            view = this.getChildAt(newSelectedPosition - this.firstPosition);
            if (view == null) {
                return 0;
            }
        }
        final int viewCenter = view.getLeft() + view.getWidth() / 2;
        int amountToScroll = goalCenter - viewCenter;
        if (viewCenter >= goalCenter) {
            return 0;
        }
        if (this.firstPosition == 0) {
            int amountToFillUpViewPortFromLeft;
            if (!clipToPadding) {
                amountToFillUpViewPortFromLeft = listLeft - this.getChildAt(0).getLeft();
            } else {
                int ignoreAmount = this.getIgnoreEdgeLeftLength() != -10000 ?
                        this.getIgnoreEdgeLeftLength() :
                        this.getPreviewLeftLength();
                amountToFillUpViewPortFromLeft = listLeft - this.getChildAt(0).getLeft() + ignoreAmount;
            }
            amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromLeft);
        }
        return Math.min(amountToScroll, this.getMaxScrollAmount());
    }

    /**
     * Horizontal twin of fillFromSelectedTop, rebuilding left and right of a selection that moved
     * by delta.
     */
    private View fillFromSelectedLeft(View oldSelected, View newSelected, int delta,
                                      int childrenLeft, int childrenRight) {
        final int fadingEdgeLength = this.getVerticalFadingEdgeLength();
        final int selectedIndex = this.selectedPosition;

        final int leftSelectionPixel = computeSelectionOffset(childrenLeft, fadingEdgeLength, selectedIndex);
        final int rightSelectionPixel = computeEndEdgeVertical(childrenRight, fadingEdgeLength, selectedIndex);

        View selectedView;
        if (delta > 0) {
            // Moving right, the old selected has now become the previous position.
            final View previousView = this.obtainChildView(selectedIndex - 1, oldSelected.getLeft(), true,
                    this.listPadding.top, false);
            final int dividerWidth = this.dividerWidth;
            selectedView = this.obtainChildView(selectedIndex, previousView.getRight() + dividerWidth, true,
                    this.listPadding.top, true);
            if (selectedView.getRight() > rightSelectionPixel) {
                final int spaceBefore = selectedView.getLeft() - leftSelectionPixel;
                final int spaceAfter = selectedView.getRight() - rightSelectionPixel;
                final int halfSpace = (childrenRight - childrenLeft) / 2;
                final int offset = -Math.min(Math.min(spaceAfter, spaceBefore), halfSpace);
                previousView.offsetLeftAndRight(offset);
                selectedView.offsetLeftAndRight(offset);
            }

            if (!this.stackFromBottom) {
                this.fillLeftFrom(this.selectedPosition - 2, selectedView.getLeft() - dividerWidth);
                this.clampLeftEdge();
                this.fillRightFrom(this.selectedPosition + 1, selectedView.getRight() + dividerWidth);
            } else {
                this.fillRightFrom(this.selectedPosition + 1, selectedView.getRight() + dividerWidth);
                this.clampLeftEdge();
                this.fillLeftFrom(this.selectedPosition - 2, selectedView.getLeft() - dividerWidth);
            }
        } else if (delta < 0) {
            selectedView = newSelected != null ?
                    this.obtainChildView(selectedIndex, newSelected.getLeft(), true,
                            this.listPadding.top, true) :
                    this.obtainChildView(selectedIndex, oldSelected.getLeft(), false,
                            this.listPadding.top, true);

            if (selectedView.getLeft() < leftSelectionPixel) {
                final int spaceBefore = leftSelectionPixel - selectedView.getLeft();
                final int spaceAfter = rightSelectionPixel - selectedView.getRight();
                final int halfSpace = (childrenRight - childrenLeft) / 2;
                selectedView.offsetLeftAndRight(Math.min(Math.min(spaceBefore, spaceAfter), halfSpace));
            }
            this.fillHorizontalAround(selectedView, selectedIndex);
        } else {
            final int oldLeft = oldSelected.getLeft();

            selectedView = this.obtainChildView(selectedIndex, oldLeft, true,
                    this.listPadding.top, true);

            if (oldLeft < childrenLeft && selectedView.getRight() < childrenLeft + 20) {
                // A selection with less than 20 pixels showing right of childrenLeft snaps its
                // left edge to childrenLeft.
                selectedView.offsetLeftAndRight(childrenLeft - selectedView.getLeft());
            }

            this.fillHorizontalAround(selectedView, selectedIndex);
        }

        return selectedView;
    }

    /**
     * Horizontal twin of computeEndEdgeScrollVertical; here the cap at the last item and the left
     * reserve at item 0 use the ignore-edge length when it is set.
     */
    private int computeEndEdgeScrollHorizontal(int direction, int newSelectedPosition) {
        final int listRightEdge = this.getWidth() - this.listPadding.right;
        final int listLeftEdge = this.listPadding.left;
        final int childCount = getChildCount();
        if (direction == View.FOCUS_RIGHT) {
            final int lastIndex = childCount - 1;
            int rightIndex;
            if (newSelectedPosition != INVALID_POSITION) {
                rightIndex = newSelectedPosition - firstPosition;
            } else {
                rightIndex = lastIndex;
            }

            int nPosition = firstPosition + rightIndex;
            View nextView = getChildAt(rightIndex);

            int nPreviewRight;
            if (nPosition >= itemCount - 1) {
                if (nPosition != itemCount - 1 || !clipToPadding) {
                    nPreviewRight = listRightEdge;
                } else {
                    int edge = getIgnoreEdgeRightLength() != -10000 ?
                            getIgnoreEdgeRightLength() :
                            getPreviewRightLength();
                    nPreviewRight = listRightEdge - edge;
                }
            } else {
                nPreviewRight = listRightEdge - getPreviewRightLength();
            }

            if (nextView == null) {
                this.ensureChildVisible(newSelectedPosition, true);
                nextView = this.getChildAt(newSelectedPosition - this.firstPosition);
                if (nextView == null) {
                    return 0;
                }
            }

            if (nextView.getRight() <= nPreviewRight) {
                return 0;
            }

            if (newSelectedPosition != INVALID_POSITION
                    && nPreviewRight - nextView.getLeft() >= this.getMaxScrollAmount()) {
                return 0;
            }

            int amountToScroll = nextView.getRight() - nPreviewRight;
            if (this.firstPosition + childCount == this.itemCount) {
                int amountToFillUpViewPortFromRight;
                if (!clipToPadding) {
                    amountToFillUpViewPortFromRight = this.getChildAt(lastIndex).getRight() - listRightEdge;
                } else {
                    int ignoreAmount = this.getIgnoreEdgeRightLength() != -10000 ?
                            this.getIgnoreEdgeRightLength() :
                            this.getPreviewRightLength();
                    amountToFillUpViewPortFromRight = this.getChildAt(lastIndex).getRight() - listRightEdge + ignoreAmount;
                }
                amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromRight);
            }
            return Math.min(amountToScroll, this.getMaxScrollAmount());
        }
        int leftIndex;
        if (newSelectedPosition != INVALID_POSITION) {
            leftIndex = newSelectedPosition - this.firstPosition;
        } else {
            leftIndex = 0;
        }

        int nPosition = this.firstPosition + leftIndex;
        View c = getChildAt(leftIndex);
        int nPreviewLeft;
        // Item 0 under clipToPadding reserves the ignore-edge or preview length, item 0 without it
        // reserves nothing, and later items reserve the left preview length.
        if (nPosition <= 0) {
            if (nPosition != 0 || !this.clipToPadding) {
                nPreviewLeft = listLeftEdge;
            } else {
                int edge = this.getIgnoreEdgeLeftLength() != -10000 ?
                        this.getIgnoreEdgeLeftLength() :
                        this.getPreviewLeftLength();
                nPreviewLeft = edge + listLeftEdge;
            }
        } else {
            nPreviewLeft = this.getPreviewLeftLength() + listLeftEdge;
        }

        if (c == null) {
            this.ensureChildVisible(newSelectedPosition, false);
            c = this.getChildAt(newSelectedPosition - this.firstPosition);
            if (c == null) {
                return 0;
            }
        }

        if (c.getLeft() >= nPreviewLeft) {
            return 0;
        }

        if (newSelectedPosition != INVALID_POSITION
                && c.getRight() - nPreviewLeft >= this.getMaxScrollAmount()) {
            return 0;
        }

        int amountToScroll = nPreviewLeft - c.getLeft();
        if (this.firstPosition == 0) {
            int amountToFillUpViewPortFromLeft;
            if (!clipToPadding) {
                amountToFillUpViewPortFromLeft = listLeftEdge - this.getChildAt(0).getLeft();
            } else {
                int ignoreAmount = this.getIgnoreEdgeLeftLength() != -10000 ?
                        this.getIgnoreEdgeLeftLength() :
                        this.getPreviewLeftLength();
                amountToFillUpViewPortFromLeft = listLeftEdge - this.getChildAt(0).getLeft() + ignoreAmount;
            }
            amountToScroll = Math.min(amountToScroll, amountToFillUpViewPortFromLeft);
        }

        return Math.min(amountToScroll, this.getMaxScrollAmount());
    }

    /**
     * Re-measures a child whose selected state changed, using lastWidthMeasureSpec for width and
     * an exact or unspecified height. If its height changed it is re-laid at the same top and
     * every later child shifts by the difference. Example: child 2 grows from 100 to 140: children
     * 3 onward move down 40.
     */
    private void remeasureChild(View child, int index, int childCount) {
        final int oldHeight = child.getHeight();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final int childWidthSpec = ViewGroup.getChildMeasureSpec(this.lastWidthMeasureSpec,
                this.listPadding.left + this.listPadding.right, params.width);
        final int lpHeight = params.height;
        child.measure(childWidthSpec,
                lpHeight > 0 ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        if (child.getMeasuredHeight() != oldHeight) {
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            final int l = this.listPadding.left;
            final int t = child.getTop();
            child.layout(l, t, l + width, t + height);

            // Shift the children below by the change in height
            final int deltaH = child.getMeasuredHeight() - oldHeight;
            while (++index < childCount) {
                getChildAt(index).offsetTopAndBottom(deltaH);
            }
        }
    }

    /**
     * Maps a y coordinate to an adapter position. Top-down, the first child whose bottom is at or
     * below y wins, so a y above the first child still maps to it; with stackFromBottom the scan
     * runs from the end and takes the first child whose top is at or above y. INVALID_POSITION
     * when there are no children or y lies beyond every child scanned.
     */
    @Override
    final int findMotionRow(int y) {
        int childCount = getChildCount();
        if (childCount > 0) {
            if (!stackFromBottom) {
                for (int i = 0; i < childCount; i++) {
                    if (y <= getChildAt(i).getBottom()) {
                        return firstPosition + i;
                    }
                }
            } else {
                for (int i = childCount - 1; i >= 0; i--) {
                    if (y >= getChildAt(i).getTop()) {
                        return firstPosition + i;
                    }
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Horizontal counterpart of fillVerticalAround, with the same ordering rule.
     */
    private void fillHorizontalAround(View view, int position) {
        final int leftOffset = this.dividerWidth;
        if (!this.stackFromBottom) {
            this.fillLeftFrom(position - 1, view.getLeft() - leftOffset);
            this.clampLeftEdge();
            this.fillRightFrom(position + 1, view.getRight() + this.dividerWidth);
            return;
        }
        this.fillRightFrom(position + 1, view.getRight() + this.dividerWidth);
        this.clampLeftEdge();
        this.fillLeftFrom(position - 1, view.getLeft() - this.dividerWidth);
    }

    /**
     * Creates the item after position and appends it dividerWidth right of view.
     */
    private View appendViewHorizontal(View view, int position) {
        final int newPosition = position + 1;
        final View child = obtainView(newPosition, this.isScrap);
        layoutChildHorizontal(child, newPosition, view.getRight() + dividerWidth,
                true, listPadding.top, false, isScrap[0]);
        return child;
    }

    /**
     * Measures a child with the same width and height specs as layoutChildVertical, without laying
     * it out.
     */
    private void measureItem(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final int childWidthSpec = ViewGroup.getChildMeasureSpec(this.lastWidthMeasureSpec,
                this.listPadding.left + this.listPadding.right, params.width);
        final int lpHeight = params.height;
        child.measure(childWidthSpec,
                lpHeight > 0 ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * Places the selection at selectedTop, shifts it inside the band that leaves a fading edge
     * free except beside the first or last item, fills around it and corrects the far gap.
     * Example: band 30..570, child at 520..640: it moves up min(490, 70) = 70 to 450..570.
     */
    private View fillFromSelectedVertical(int selectedTop, int childrenTop, int childrenBottom) {
        final int fadingEdgeLength = this.getVerticalFadingEdgeLength();
        final int selectedPosition = this.selectedPosition;
        int topSelectionPixel = computeSelectionOffset(childrenTop, fadingEdgeLength, selectedPosition);
        int bottomSelectionPixel = this.computeEndEdgeVertical(childrenBottom, fadingEdgeLength, selectedPosition);

        View sel = obtainChildView(selectedPosition, selectedTop, true, this.listPadding.left, true);
        if (sel.getBottom() > bottomSelectionPixel) {
            sel.offsetTopAndBottom(-Math.min(sel.getTop() - topSelectionPixel, sel.getBottom() - bottomSelectionPixel));
        } else if (sel.getTop() < topSelectionPixel) {
            sel.offsetTopAndBottom(Math.min(topSelectionPixel - sel.getTop(), bottomSelectionPixel - sel.getBottom()));
        }

        this.fillVerticalAround(sel, selectedPosition);

        if (!this.stackFromBottom) {
            this.adjustBottomGap(this.getChildCount());
        } else {
            this.adjustTopGap(this.getChildCount());
        }

        return sel;
    }

    /**
     * Creates the item after position and appends it dividerHeight below view.
     */
    private View appendViewVertical(View view, int position) {
        final int newPosition = position + 1;
        View child = obtainView(newPosition, isScrap);
        layoutChildVertical(child, newPosition, view.getBottom() + dividerHeight,
                true, listPadding.left, false, isScrap[0]);
        return child;
    }

    /**
     * Vertical twin of fillFromEdgeHorizontal, used by fillGap and scrollToNextFocus.
     */
    private void fillFromEdgeVertical(boolean isForward) {
        final int listBottom = this.getHeight() - this.listPadding.bottom;
        final int listTop = this.listPadding.top;
        final AbsListView.RecycleBin recycleBin = this.recycler;
        if (isForward) {
            int childCount = this.getChildCount();
            View view = this.getChildAt(childCount - 1);
            while (view.getBottom() <= listBottom) {
                final int lastPosition = this.firstPosition + childCount - 1;
                if (lastPosition >= this.itemCount - 1) {
                    break;
                }
                view = this.appendViewVertical(view, lastPosition);
                childCount++;
            }

            // Remove the views that went off the top edge
            View first = this.getChildAt(0);
            while (first.getBottom() <= listTop) {
                if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) first.getLayoutParams()).viewType)) {
                    this.detachViewFromParent(first);
                    recycleBin.addScrapView(first, this.firstPosition);
                } else {
                    this.removeViewInLayout(first);
                }
                first = this.getChildAt(0);
                this.firstPosition++;
            }
            return;
        }
        View view = getChildAt(0);
        while (view.getTop() >= listTop) {
            int position = this.firstPosition;
            if (position <= 0) {
                break;
            }
            view = prependViewVertical(view, position);
            this.firstPosition--;
        }

        // Remove the views that went off the bottom edge
        int lastIndex = getChildCount() - 1;
        for (View last = getChildAt(lastIndex); last.getTop() >= listBottom; last = getChildAt(lastIndex)) {
            if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) last.getLayoutParams()).viewType)) {
                this.detachViewFromParent(last);
                recycleBin.addScrapView(last, this.firstPosition + lastIndex);
            } else {
                this.removeViewInLayout(last);
            }
            lastIndex--;
        }
    }

    /**
     * Measures a child for onMeasure without attaching it. Missing params default to match_parent
     * across the list axis and wrap_content along it. forceAdd marks the view so the next
     * layoutChildVertical or layoutChildHorizontal call adds it with addViewInLayout instead of
     * reattaching it as recycled.
     */
    private void layoutChildWithMeasure(View child, int position, int widthMeasureSpec,
                                        int heightMeasureSpec) {
        AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
        if (this.isVertical()) {
            if (p == null) {
                p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                child.setLayoutParams(p);
            }
            p.viewType = adapter.getItemViewType(position);
            p.forceAdd = true;
            // The cross-axis size comes from the parent spec minus padding; along the axis the
            // item gets its exact size if one is set, else an unspecified spec.
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    this.listPadding.left + this.listPadding.right, p.width);
            final int lpHeight = p.height;
            child.measure(childWidthSpec,
                    lpHeight > 0 ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                            : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return;
        }
        if (p == null) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            child.setLayoutParams(p);
        }
        p.viewType = adapter.getItemViewType(position);
        p.forceAdd = true;
        final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                this.listPadding.top + this.listPadding.bottom, p.height);
        final int lpWidth = p.width;
        child.measure(lpWidth > 0 ? View.MeasureSpec.makeMeasureSpec(lpWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), childHeightSpec);
    }

    /**
     * Updates the selected state of the old and new selected children and re-measures both, since
     * selection can change an item's size; it must run before selectedPosition changes. For
     * FOCUS_UP the new item is above and takes the selection; otherwise the old item is on top and
     * the indices are swapped so each view is remeasured at its own index. The top view goes
     * first, so its growth shifts the bottom view before that is measured.
     */
    private void handleNewSelectionChange(View selectedView, int direction, int newSelectedPosition) {
        if (newSelectedPosition == INVALID_POSITION) {
            throw new IllegalArgumentException("newSelectedPosition needs to be valid");
        }
        boolean topSelected = false;
        int selectedPosition = this.selectedPosition;
        int firstPosition = this.firstPosition;
        int bottomIndex = selectedPosition - firstPosition;
        int topIndex = newSelectedPosition - firstPosition;
        View topView = selectedView;
        View bottomView;
        if (direction == View.FOCUS_UP) {
            // the new selection is above the old one
            topView = getChildAt(topIndex);
            topSelected = true;
            bottomView = selectedView;
        } else {
            bottomView = getChildAt(topIndex);
            int index = bottomIndex;
            bottomIndex = topIndex;
            topIndex = index;
        }
        int childCount = getChildCount();
        if (topView != null) {
            topView.setSelected(topSelected);
            remeasureChild(topView, topIndex, childCount);
        }
        if (bottomView != null) {
            bottomView.setSelected(!topSelected);
            remeasureChild(bottomView, bottomIndex, childCount);
        }
    }

    /**
     * Adds or reattaches a child in a horizontal list and brings its selected, pressed and checked
     * states and its position up to date. x is the left edge when flowRight, otherwise the right
     * edge. Index -1 appends and 0 prepends, keeping children in position order. The view is
     * measured only if it was not recycled, its selected state changed or it requested layout;
     * otherwise it is just moved.
     */
    private void layoutChildHorizontal(View child, int position, int x, boolean flowRight,
                                       int childrenTop, boolean selected, boolean recycled) {
        // The selected state shows only when shouldShowSelector allows it.
        final boolean isSelected = selected && shouldShowSelector();
        final boolean updateChildSelected = isSelected != child.isSelected();
        final int touchMode = this.touchMode;
        final boolean isPressed = touchMode > 0 && touchMode < 3 && pressedPosition == position;
        final boolean updateChildPressed = isPressed != child.isPressed();
        final boolean needToMeasure = !recycled || updateChildSelected || child.isLayoutRequested();

        AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
        if (p == null) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        p.viewType = adapter.getItemViewType(position);

        // A recycled view that was not force-added, or a view of type -2 already flagged
        // recycledHeaderFooter, is reattached; anything else is added and, for type -2, flagged so
        // the next pass reattaches it.
        if (recycled && !p.forceAdd || p.recycledHeaderFooter && p.viewType == -2) {
            attachViewToParent(child, flowRight ? -1 : 0, p);
        } else {
            p.forceAdd = false;
            if (p.viewType == -2) {
                p.recycledHeaderFooter = true;
            }
            addViewInLayout(child, flowRight ? -1 : 0, p, true);
        }

        if (updateChildSelected) {
            child.setSelected(isSelected);
        }

        if (updateChildPressed) {
            child.setPressed(isPressed);
        }

        // Check state is pushed through Checkable when available, else as the activated state when
        // the target SDK version is 11 or later.
        if (choiceMode != 0 && checkStates != null) {
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checkStates.get(position));
            } else if (getContext().getApplicationInfo().targetSdkVersion >= 11) {
                child.setActivated(checkStates.get(position));
            }
        }

        if (needToMeasure) {
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(this.lastWidthMeasureSpec,
                    this.listPadding.left + this.listPadding.right, p.width);
            final int lpHeight = p.height;
            final int childHeightSpec;
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
        } else {
            // cleanupLayoutState stands in for measuring when the view is reused as is.
            this.cleanupLayoutState(child);
        }

        final int w = child.getMeasuredWidth();
        final int h = child.getMeasuredHeight();
        if (!flowRight) {
            x -= w;
        }

        if (needToMeasure) {
            child.layout(x, childrenTop, x + w, childrenTop + h);
        } else {
            child.offsetLeftAndRight(x - child.getLeft());
            child.offsetTopAndBottom(childrenTop - child.getTop());
        }

        if (this.isCaching && !child.isDrawingCacheEnabled()) {
            child.setDrawingCacheEnabled(true);
        }

        // A view rebound from a different position jumps its drawables to their current state
        // instead of animating from the old item.
        if (recycled && ((AbsListView.LayoutParams) child.getLayoutParams()).scrappedFromPosition != position) {
            child.jumpDrawablesToCurrentState();
        }
    }

    /**
     * Returns a laid-out child for position. Without a data change, the active view kept for that
     * position by fillActiveViews is reused as recycled, without rebinding; otherwise obtainView
     * supplies one and isScrap[0] tells whether it came from scrap. flow true makes childPos the
     * leading edge (top or left), false the trailing edge; childrenEdge is the cross-axis offset.
     */
    private View obtainChildView(int position, int childPos, boolean flow,
                                 int childrenEdge, boolean selected) {
        if (!this.dataChanged) {
            final View view = this.recycler.getActiveView(position);
            if (view != null) {
                if (this.isVertical()) {
                    this.layoutChildVertical(view, position, childPos, flow,
                            childrenEdge, selected, true);
                } else {
                    this.layoutChildHorizontal(view, position, childPos, flow,
                            childrenEdge, selected, true);
                }
                return view;
            }
        }
        final View child = obtainView(position, this.isScrap);
        if (this.isVertical()) {
            this.layoutChildVertical(child, position, childPos, flow,
                    childrenEdge, selected, this.isScrap[0]);
        } else {
            this.layoutChildHorizontal(child, position, childPos, flow,
                    childrenEdge, selected, this.isScrap[0]);
        }
        return child;
    }

    /**
     * Creates the item before position and places it ending dividerHeight above view, inserted at
     * index 0.
     */
    private View prependViewVertical(View view, int position) {
        final int newPosition = position - 1;
        final View child = obtainView(newPosition, this.isScrap);
        layoutChildVertical(child, newPosition, view.getTop() - dividerHeight, false,
                this.listPadding.left, false, isScrap[0]);
        return child;
    }

    /**
     * Vertical twin of layoutChildHorizontal: y is the top when flowDown, otherwise the bottom.
     * Here the selected state is applied without the shouldShowSelector check, and a pending
     * layout request forces measuring only while forceLayout is false.
     */
    private void layoutChildVertical(View child, int position, int y, boolean flowDown,
                                     int childrenLeft, boolean selected, boolean recycled) {
        final boolean updateChildSelected = selected != child.isSelected();
        final int touchMode = this.touchMode;
        final boolean isPressed = touchMode > 0 && touchMode < 3 && pressedPosition == position;
        final boolean updateChildPressed = isPressed != child.isPressed();
        final boolean needToMeasure = !recycled || updateChildSelected
                || (child.isLayoutRequested() && !this.forceLayout);

        AbsListView.LayoutParams p = (AbsListView.LayoutParams) child.getLayoutParams();
        if (p == null) {
            p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        }
        p.viewType = adapter.getItemViewType(position);

        if (recycled && !p.forceAdd || p.recycledHeaderFooter && p.viewType == -2) {
            attachViewToParent(child, flowDown ? -1 : 0, p);
        } else {
            p.forceAdd = false;
            if (p.viewType == -2) {
                p.recycledHeaderFooter = true;
            }
            addViewInLayout(child, flowDown ? -1 : 0, p, true);
        }

        if (updateChildSelected) {
            child.setSelected(selected);
        }

        if (updateChildPressed) {
            child.setPressed(isPressed);
        }

        if (choiceMode != 0 && checkStates != null) {
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checkStates.get(position));
            } else if (getContext().getApplicationInfo().targetSdkVersion >= 11) {
                child.setActivated(checkStates.get(position));
            }
        }

        if (needToMeasure) {
            final int childWidthSpec = ViewGroup.getChildMeasureSpec(this.lastWidthMeasureSpec,
                    this.listPadding.left + this.listPadding.right, p.width);
            final int lpHeight = p.height;
            final int childHeightSpec;
            if (lpHeight > 0) {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
        } else {
            this.cleanupLayoutState(child);
        }

        final int w = child.getMeasuredWidth();
        final int h = child.getMeasuredHeight();
        if (!flowDown) {
            y -= h;
        }

        if (needToMeasure) {
            child.layout(childrenLeft, y, childrenLeft + w, y + h);
        } else {
            child.offsetLeftAndRight(childrenLeft - child.getLeft());
            child.offsetTopAndBottom(y - child.getTop());
        }

        if (this.isCaching && !child.isDrawingCacheEnabled()) {
            child.setDrawingCacheEnabled(true);
        }

        if (recycled && ((AbsListView.LayoutParams) child.getLayoutParams()).scrappedFromPosition != position) {
            child.jumpDrawablesToCurrentState();
        }
    }

    /**
     * Consumes a key-up along the list axis only while a fast scroll is running and the list can
     * still move that way; every other key-up returns false, which makes onKeyUp return early.
     */
    @Override
    public boolean dispatchDirectionKeyUp(int keyCode, KeyEvent event) {
        boolean isVertical = isVertical();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (isVertical && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || !isVertical && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return false;
                }
                if (keyRepeating && canMoveBackward()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (isVertical && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || !isVertical && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                }
                if (keyRepeating && canMoveForward()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Shared key handler for down, up and multiple actions. Returns false without an adapter or
     * when not attached, and runs layoutChildren first after a data change so positions match the
     * adapter. Only non-up actions navigate: arrows along the axis try resurrectSelectionIfNeeded,
     * then up to count arrowScroll steps, stopping at the first that fails; Alt with an arrow,
     * Home and End jump to an end; page keys and space page. Unhandled keys go to the text filter,
     * then to the base handler for the action.
     */
    private boolean commonKey(int keyCode, int count, KeyEvent event) {
        if (this.adapter == null || !isAttached) {
            return false;
        }
        if (dataChanged) {
            layoutChildren();
        }
        int action = event.getAction();
        boolean isVertical = isVertical();
        boolean handled = false;
        if (action != KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (isVertical) {
                        if (event.hasNoModifiers()) {
                            handled = resurrectSelectionIfNeeded();
                            if (!handled) {
                                while (count-- > 0) {
                                    if (arrowScroll(View.FOCUS_UP)) {
                                        handled = true;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                            handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_UP);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (isVertical) {
                        if (event.hasNoModifiers()) {
                            handled = resurrectSelectionIfNeeded();
                            if (!handled) {
                                while (count-- > 0) {
                                    if (arrowScroll(View.FOCUS_DOWN)) {
                                        handled = true;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                            handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_DOWN);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (!isVertical) {
                        if (event.hasNoModifiers()) {
                            handled = resurrectSelectionIfNeeded();
                            if (!handled) {
                                while (count-- > 0) {
                                    if (arrowScroll(View.FOCUS_LEFT)) {
                                        handled = true;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                            // Horizontal lists map left to the start and right to the end, reusing
                            // the FOCUS_UP and FOCUS_DOWN jumps.
                            handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_UP);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!isVertical) {
                        if (event.hasNoModifiers()) {
                            handled = resurrectSelectionIfNeeded();
                            if (!handled) {
                                while (count-- > 0) {
                                    if (arrowScroll(View.FOCUS_RIGHT)) {
                                        handled = true;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                            handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_DOWN);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (event.hasNoModifiers()) {
                        handled = resurrectSelectionIfNeeded();
                        // Only the first press triggers keyPressed; auto-repeats of center or
                        // enter do nothing here.
                        if (!handled && event.getRepeatCount() == 0 && getChildCount() > 0) {
                            keyPressed();
                            handled = true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_SPACE: {
                    PopupWindow popup = this.popup;
                    // Space is consumed even when paging fails, unless a popup is showing.
                    if (popup == null || !popup.isShowing()) {
                        if (event.hasNoModifiers()) {
                            if (!resurrectSelectionIfNeeded()) {
                                pageScroll(View.FOCUS_DOWN);
                            }
                        } else if (event.hasModifiers(KeyEvent.META_SHIFT_ON) && !resurrectSelectionIfNeeded()) {
                            pageScroll(View.FOCUS_UP);
                        }
                        handled = true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_PAGE_UP:
                    if (event.hasNoModifiers()) {
                        handled = resurrectSelectionIfNeeded() || pageScroll(View.FOCUS_UP);
                    } else if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                        handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_UP);
                    }
                    break;
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (event.hasNoModifiers()) {
                        handled = resurrectSelectionIfNeeded() || pageScroll(View.FOCUS_DOWN);
                    } else if (event.hasModifiers(KeyEvent.META_ALT_ON)) {
                        handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_DOWN);
                    }
                    break;
                case KeyEvent.KEYCODE_MOVE_HOME:
                    if (event.hasNoModifiers()) {
                        handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_UP);
                    }
                    break;
                case KeyEvent.KEYCODE_MOVE_END:
                    if (event.hasNoModifiers()) {
                        handled = resurrectSelectionIfNeeded() || fullScroll(View.FOCUS_DOWN);
                    }
                    break;
                default:
                    break;
            }
        }
        if (handled) {
            return true;
        }
        if (sendToTextFilter(keyCode, count, event)) {
            return true;
        }
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return super.onKeyDown(keyCode, event);
            case KeyEvent.ACTION_UP:
                return super.onKeyUp(keyCode, event);
            case KeyEvent.ACTION_MULTIPLE:
                return super.onKeyMultiple(keyCode, count, event);
            default:
                return false;
        }
    }

    /**
     * Returns position when every item is enabled and it is in range; otherwise clamps the start
     * into range and walks toward the end (searchDown) or the start until an enabled item is
     * found. Example: enabled items 0, 3 and 4 of 5: from 1 down gives 3, from 2 up gives 0, from
     * 5 up starts at 4 and returns it. INVALID_POSITION when nothing qualifies or there is no
     * adapter.
     */
    @Override
    final int findNextSelectable(int position, boolean searchDown) {
        final ListAdapter adapter = this.adapter;
        if (adapter == null) {
            return INVALID_POSITION;
        }

        final int count = adapter.getCount();
        if (!this.allItemsEnabled) {
            if (searchDown) {
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }

            if (position < 0 || position >= count) {
                return INVALID_POSITION;
            }
            return position;
        }
        if (position < 0 || position >= count) {
            return INVALID_POSITION;
        }
        return position;
    }

    /**
     * On gaining focus through a key along the list axis (up or down for orientation 0, left or
     * right for orientation 1), selects the item whose view the focus manager reports as focused,
     * walking up from that view to this list's direct child. Losing focus changes nothing.
     */
    @Override
    public void syncSelectionWithFocus(boolean gainFocus, int keyCode) {
        if (!gainFocus) {
            return;
        }

        int orientation = this.getOrientation();
        boolean alongList = orientation == 0
                ? keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                : orientation == 1 && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT);
        if (alongList) {
            View view = peekFocusedViewFromFocusManagerLayout();
            if (view == null) {
                return;
            }
            // Walk up to this list's direct child
            for (ViewParent parent = view.getParent(); parent != this && parent instanceof View; parent = parent.getParent()) {
                view = (View) parent;
            }
            // The focused view must belong to this list; otherwise the selection is left alone.
            if (view.getParent() == this) {
                int indexOfChild = indexOfChild(view);
                this.selectedPosition = this.firstPosition + indexOfChild;
                setSelectedPositionInt(this.selectedPosition);
                setNextSelectedPositionInt(this.selectedPosition);
                invalidate();
            }
        }
        if (gainFocus) {
            checkSelectionChanged();
        }
    }

    /**
     * First stage of D-pad handling. Consumed keys return true, and keys across the list axis
     * return false. When the list can move, the next position is found, its child ensured by
     * scrollToNextFocus and the key consumed; no next position returns false. When it cannot move,
     * one press is consumed to resync lastNavigatedPosition if it lags the selection, blockAtEdge
     * consumes the rest, and otherwise the base class decides.
     */
    @Override
    public boolean dispatchDirectionKeyDown(int keyCode, KeyEvent event) {
        if (isKeyConsumed(keyCode)) {
            return true;
        }
        boolean isVertical = this.isVertical();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if ((isVertical && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ||
                        (!isVertical && keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                    return false;
                }
                if (canMoveBackward()) {
                    int nextPosition = findNextPositionFromView(this.getSelectedView(),
                            this.selectedPosition, AbsListView.keyCodeToDirection(keyCode));
                    if (nextPosition == INVALID_POSITION) {
                        return false;
                    }
                    scrollToNextFocus(nextPosition, AbsListView.keyCodeToDirection(keyCode));
                    this.lastNavigatedPosition = nextPosition;
                    return true;
                }
                int selectedPosition = this.selectedPosition;
                if (this.lastNavigatedPosition != selectedPosition) {
                    this.lastNavigatedPosition = selectedPosition;
                    return true;
                }
                if (blockAtEdge) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if ((isVertical && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ||
                        (!isVertical && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    return false;
                }
                if (canMoveForward()) {
                    int nextPosition = findNextPositionFromView(this.getSelectedView(),
                            this.selectedPosition, AbsListView.keyCodeToDirection(keyCode));
                    if (nextPosition == INVALID_POSITION) {
                        return false;
                    }
                    scrollToNextFocus(nextPosition, AbsListView.keyCodeToDirection(keyCode));
                    this.lastNavigatedPosition = nextPosition;
                    return true;
                }
                int selectedPosition = this.selectedPosition;
                if (this.lastNavigatedPosition != selectedPosition) {
                    this.lastNavigatedPosition = selectedPosition;
                    return true;
                }
                if (blockAtEdge) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchDirectionKeyDown(keyCode, event);
    }

    /**
     * Like findNextPositionFromView, but also returns INVALID_POSITION in a vertical list when the
     * selected view is clipped on the side it moves toward: above the top padding for upward
     * moves, below the bottom padding for downward ones.
     */
    private final int findNextPosition(View currentSelectedView, int currentSelectedPosition, int direction) {
        final boolean isVertical = this.isVertical();
        int targetPosition;
        if (isVertical) {
            if (direction != View.FOCUS_DOWN) {
                final int listTop = this.listPadding.top;
                if (currentSelectedView == null || currentSelectedView.getTop() < listTop) {
                    return INVALID_POSITION;
                }
                targetPosition = this.firstPosition + this.getChildCount() - 1;
                if (currentSelectedPosition != INVALID_POSITION && currentSelectedPosition <= targetPosition) {
                    targetPosition = currentSelectedPosition - 1;
                }
            } else {
                final int listBottom = this.getHeight() - this.listPadding.bottom;
                if (currentSelectedView == null || currentSelectedView.getBottom() > listBottom) {
                    return INVALID_POSITION;
                }
                if (currentSelectedPosition == INVALID_POSITION || currentSelectedPosition < this.firstPosition) {
                    targetPosition = this.firstPosition;
                } else {
                    targetPosition = currentSelectedPosition + 1;
                }
            }
        } else if (direction != View.FOCUS_RIGHT) {
            final int listLeft = this.listPadding.top;
            if (currentSelectedView == null || currentSelectedView.getLeft() < listLeft) {
                return INVALID_POSITION;
            }
            targetPosition = this.firstPosition + this.getChildCount() - 1;
            if (currentSelectedPosition != INVALID_POSITION && currentSelectedPosition <= targetPosition) {
                targetPosition = currentSelectedPosition - 1;
            }
        } else {
            final int listRight = this.getWidth() - this.listPadding.right;
            if (currentSelectedView == null || currentSelectedView.getRight() > listRight) {
                return INVALID_POSITION;
            }
            if (currentSelectedPosition == INVALID_POSITION || currentSelectedPosition < this.firstPosition) {
                targetPosition = this.firstPosition;
            } else {
                targetPosition = currentSelectedPosition + 1;
            }
        }
        if (targetPosition >= 0 && targetPosition < this.adapter.getCount()) {
            return findNextSelectable(targetPosition, isVertical ? direction == View.FOCUS_DOWN
                    : direction == View.FOCUS_RIGHT);
        }
        return INVALID_POSITION;
    }

    /**
     * Target position for a move: backward goes to selection - 1 when the selection is at or
     * before the last on-screen item, otherwise to that item; forward goes to selection + 1, or to
     * the first on-screen item when there is no selection or it lies before it. Example: first 10,
     * six children: selection 12 upward gives 11, selection 30 upward gives 15. The result is then
     * snapped to the nearest enabled item in the direction of travel; a null view gives
     * INVALID_POSITION.
     */
    private final int findNextPositionFromView(View view, int position, int direction) {
        final boolean isVertical = this.isVertical();
        int targetPosition;
        if (isVertical) {
            if (direction != View.FOCUS_DOWN) {
                if (view == null) {
                    return INVALID_POSITION;
                }
                targetPosition = this.firstPosition + this.getChildCount() - 1;
                if (position != INVALID_POSITION && position <= targetPosition) {
                    targetPosition = position - 1;
                }
            } else {
                if (view == null) {
                    return INVALID_POSITION;
                }
                if (position == INVALID_POSITION || position < this.firstPosition) {
                    targetPosition = this.firstPosition;
                } else {
                    targetPosition = position + 1;
                }
            }
        } else if (direction != View.FOCUS_RIGHT) {
            if (view == null) {
                return INVALID_POSITION;
            }
            targetPosition = this.firstPosition + this.getChildCount() - 1;
            if (position != INVALID_POSITION && position <= targetPosition) {
                targetPosition = position - 1;
            }
        } else {
            if (view == null) {
                return INVALID_POSITION;
            }
            if (position == INVALID_POSITION || position < this.firstPosition) {
                targetPosition = this.firstPosition;
            } else {
                targetPosition = position + 1;
            }
        }
        if (targetPosition >= 0 && targetPosition < this.adapter.getCount()) {
            return findNextSelectable(targetPosition, isVertical ? direction == View.FOCUS_DOWN
                    : direction == View.FOCUS_RIGHT);
        }
        return INVALID_POSITION;
    }

    /**
     * Follows parent links upward, stopping at the first parent that is not a ViewGroup.
     */
    private boolean isDescendantOf(View child, View ancestor) {
        if (child == ancestor) {
            return true;
        }
        final ViewParent parent = child.getParent();
        return parent instanceof ViewGroup && isDescendantOf((View) parent, ancestor);
    }

    /**
     * Distance to scroll so view is fully inside the padding, plus the preview length unless it is
     * the first item (upward) or the last (other directions). Example: top padding 10, view top
     * -20, position 3, preview 30: 30 + 30 = 60.
     */
    private int computeScrollAmountToView(int direction, View view, int position) {
        view.getDrawingRect(this.tempRect);
        offsetDescendantRectToMyCoords(view, this.tempRect);
        int targetSize;
        int previewLength;
        if (direction == View.FOCUS_UP) {
            final int top = this.tempRect.top;
            final int listUnfadedTop = this.listPadding.top;
            if (top >= listUnfadedTop) {
                return 0;
            }
            targetSize = listUnfadedTop - top;
            if (position <= 0) {
                return targetSize;
            }
            previewLength = this.getPreviewTopLength();
        } else {
            final int listUnfadedBottom = this.getHeight() - this.listPadding.bottom;
            final int bottom = this.tempRect.bottom;
            if (bottom <= listUnfadedBottom) {
                return 0;
            }
            targetSize = bottom - listUnfadedBottom;
            if (position >= this.itemCount - 1) {
                return targetSize;
            }
            previewLength = this.getPreviewBottomLength();
        }
        return targetSize + previewLength;
    }

    /**
     * Creates children up to position when it is off screen: forward by appending items after the
     * last child, backward by prepending before the first, then recycling children wholly beyond
     * the opposite edge. It does not move children; the caller scrolls afterwards. Out-of-range
     * positions and items already on screen are left alone.
     */
    private void ensureChildVisible(int position, boolean down) {
        if (position >= 0 && position <= itemCount - 1) {
            int listBottom = getHeight() - listPadding.bottom;
            int listTop = listPadding.top;
            int listRight = getWidth() - listPadding.right;
            int listLeft = listPadding.left;
            AbsListView.RecycleBin recycleBin = this.recycler;
            int childCount = getChildCount();
            // getChildAt returns null for an index outside the children, including negative ones.
            if (getChildAt(position - this.firstPosition) != null) {
                return;
            }
            if (down) {
                View last = getChildAt(childCount - 1);
                for (int lastPosition = this.firstPosition + childCount - 1;
                     position > lastPosition && lastPosition < itemCount - 1; lastPosition++) {
                    if (isVertical()) {
                        last = appendViewVertical(last, lastPosition);
                    } else {
                        last = appendViewHorizontal(last, lastPosition);
                    }
                }
                View first = getChildAt(0);
                int firstEnd = first.getBottom();
                // Horizontal lists reuse listTop for the left padding and compare right edges.
                if (!isVertical()) {
                    firstEnd = first.getRight();
                    listTop = listLeft;
                }
                // Remove the views that went off the start edge
                while (firstEnd <= listTop) {
                    if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) first.getLayoutParams()).viewType)) {
                        detachViewFromParent(first);
                        recycleBin.addScrapView(first, this.firstPosition);
                    } else {
                        removeViewInLayout(first);
                    }
                    first = getChildAt(0);
                    firstEnd = isVertical() ? first.getBottom() : first.getRight();
                    this.firstPosition++;
                }
                return;
            }
            View first = getChildAt(0);
            while (true) {
                int firstPosition = this.firstPosition;
                if (position >= firstPosition || firstPosition <= 0) {
                    break;
                }
                if (isVertical()) {
                    first = prependViewVertical(first, this.firstPosition);
                } else {
                    first = prependViewHorizontal(first, this.firstPosition);
                }
                this.firstPosition--;
            }
            int lastIndex = getChildCount() - 1;
            View last = getChildAt(lastIndex);
            int lastStart = last.getTop();
            if (!isVertical()) {
                lastStart = last.getLeft();
                listBottom = listRight;
            }
            // Remove the views that went off the end edge
            for (; lastStart >= listBottom; lastStart = isVertical() ? last.getTop() : last.getLeft()) {
                if (recycleBin.shouldRecycleViewType(((AbsListView.LayoutParams) last.getLayoutParams()).viewType)) {
                    detachViewFromParent(last);
                    recycleBin.addScrapView(last, this.firstPosition + lastIndex);
                } else {
                    removeViewInLayout(last);
                }
                lastIndex--;
                last = getChildAt(lastIndex);
            }
        }
    }

    /**
     * Draws the overscroll header clipped to bounds. If the area is shorter than the drawable's
     * minimum height, its top is moved up so the drawable's bottom stays aligned and the clip
     * shows its lower part. Example: bounds -30..0, minimum height 80: drawn at -80..0 with only
     * -30..0 visible. bounds is modified in place.
     */
    private static void drawOverscrollHeader(Canvas canvas, Drawable drawable, Rect bounds) {
        final int height = drawable.getMinimumHeight();
        canvas.save();
        canvas.clipRect(bounds);
        final int span = bounds.bottom - bounds.top;
        if (span < height) {
            bounds.top = bounds.bottom - height;
        }
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Precondition: divider is not null; dispatchDraw checks this before calling.
     */
    private void drawDivider(Canvas canvas, Rect bounds) {
        final Drawable divider = this.divider;
        divider.setBounds(bounds);
        divider.draw(canvas);
    }

    /**
     * Like drawOverscrollHeader but anchored at the top, so the clip shows the drawable's upper
     * part.
     */
    private static void drawOverscrollFooter(Canvas canvas, Drawable drawable, Rect bounds) {
        final int height = drawable.getMinimumHeight();
        canvas.save();
        canvas.clipRect(bounds);
        final int span = bounds.bottom - bounds.top;
        if (span < height) {
            bounds.bottom = bounds.top + height;
        }
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * First usable pixel for the selection: the fading edge is reserved unless the selection is
     * item 0. Example: start 0, fade 50: item 3 gives 50, item 0 gives 0.
     */
    private static int computeSelectionOffset(int childrenStart, int fadingEdgeLength,
                                              int selectedPosition) {
        return selectedPosition > 0 ? childrenStart + fadingEdgeLength : childrenStart;
    }

    /**
     * With Integer.MAX_VALUE the Math.min caps in the scroll calculations leave their values
     * unchanged unless a subclass overrides this.
     */
    public int getMaxScrollAmount() {
        return Integer.MAX_VALUE;
    }

    /**
     * True makes onMeasure and the measure helpers return measured items to scrap for reuse.
     */
    @ViewDebug.ExportedProperty(category = "list")
    protected boolean recycleOnMeasure() {
        return true;
    }

    /**
     * Pair of adapter position and scroll offset returned by arrowScrollFocused; its private
     * constructor leaves creation to the outer class.
     */
    static class ScrollPosition {
        private int position;
        private int offset;

        private ScrollPosition() {
        }

        final void set(int position, int offset) {
            this.position = position;
            this.offset = offset;
        }

        public int getPosition() {
            return position;
        }

        public int getOffset() {
            return offset;
        }
    }

    /**
     * Posted by onSizeChanged; as an inner class, run can reach the list. set returns this for use
     * in post, and a second set before the first run replaces the values, so only the latest
     * applies.
     */
    class SelectionFromTopRunnable implements Runnable {
        private int position;
        private int top;

        private SelectionFromTopRunnable() {
        }

        public SelectionFromTopRunnable set(int position, int top) {
            this.position = position;
            this.top = top;
            return this;
        }

        @Override
        public void run() {
            FocusListView.this.setSelectionFromTop(this.position, this.top);
        }
    }
}
