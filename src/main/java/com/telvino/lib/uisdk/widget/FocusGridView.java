/*
 * A vertical, adapter-backed grid that builds and recycles rows and moves a D-pad selection over
 * them. Header views are added before setAdapter, which wraps the adapter in
 * HeaderFooterListAdapter. Positions below headerCount() are then one-view rows, and later
 * positions fill rows of numColumns; rowStart, rowLimit, previousRowStart and spacingBelow do all
 * position-to-row arithmetic. onMeasure runs determineColumns, which sets numColumns to at least
 * 1, the divisor that arithmetic relies on. layoutChildren picks an anchor by layoutMode and calls
 * fillSpecific, fillUp or fillDown; these build rows through makeRow and makeAndAddView and share
 * firstPosition (position of child 0) and referenceView. Keys flow from dispatchKeyEvent to
 * onKeyDown to nextPosition, then arrowScroll, ensureRowAttached and scrollAmountToRow.
 */
package com.telvino.lib.uisdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import app.focus.FocusItem;

/**
 * Vertical grid on the focus list base, after the framework GridView. Header views (addHeadView)
 * come first, each on a row of its own across the full width; the items follow numColumns to a
 * row. D-pad keys move the selection (UP/DOWN by a row) and scroll the rows into the preview
 * edges; FocusManagerLayout's focus follows the selection.
 */
public class FocusGridView extends AbsListView {
    /**
     * Stretch modes that determineColumns applies to the width left after the requested columns
     * and spacing; NO_STRETCH leaves the requested values as they are.
     */
    public static final int NO_STRETCH = 0;
    public static final int STRETCH_SPACING = 1;
    public static final int STRETCH_COLUMN_WIDTH = 2;
    public static final int STRETCH_SPACING_UNIFORM = 3;
    /**
     * As a column count, means "as many columns of the requested width as fit".
     */
    public static final int AUTO_FIT = -1;

    /**
     * The count in use; requestedNumColumns keeps what the caller set, and determineColumns
     * derives this from it on each measure.
     */
    private int numColumns = AUTO_FIT;
    private int requestedNumColumns = AUTO_FIT;
    /**
     * columnWidth and horizontalSpacing are outputs of determineColumns; the requested fields are
     * the caller's inputs.
     */
    private int columnWidth;
    private int requestedColumnWidth;
    private int horizontalSpacing;
    private int requestedHorizontalSpacing;
    private int verticalSpacing;
    private int headerViewVerticalSpacing;
    private int stretchMode = STRETCH_COLUMN_WIDTH;
    private int previewTopLength;
    private int previewBottomLength;
    /** Preview kept above a header row that a key scrolls to; -1 uses previewTopLength. */
    private int headerOrFooterPreviewTopLength = -1;
    private boolean disableUpParentFocusSearch;
    private boolean disableDownParentFocusSearch;
    /** Last view of the row makeRow built, whose edges place the next row. */
    private View referenceView;

    public FocusGridView(Context context) {
        this(context, null);
    }

    public FocusGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNumColumns(int numColumns) {
        // Only a change requests layout; AUTO_FIT or another non-positive value leaves numColumns
        // as it is until the next measure.
        if (numColumns != requestedNumColumns) {
            requestedNumColumns = numColumns;
            if (numColumns > 0) {
                this.numColumns = numColumns;
            }
            requestLayout();
        }
    }

    public int getNumColumns() {
        return numColumns;
    }

    public void setColumnWidth(int columnWidth) {
        if (columnWidth != requestedColumnWidth) {
            requestedColumnWidth = columnWidth;
            requestLayout();
        }
    }

    public void setStretchMode(int stretchMode) {
        if (stretchMode != this.stretchMode) {
            this.stretchMode = stretchMode;
            requestLayout();
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (horizontalSpacing != requestedHorizontalSpacing) {
            requestedHorizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (verticalSpacing != this.verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /** Space below a header row. */
    public void setHeaderViewVerticalSpacing(int spacing) {
        headerViewVerticalSpacing = spacing;
        requestLayout();
    }

    public void setHeaderOrFooterPreviewTopLength(int length) {
        // Takes effect on the next arrow scroll, so no layout is requested; any negative value
        // falls back to the top preview.
        headerOrFooterPreviewTopLength = length;
    }

    public void setPreviewTopLength(int length) {
        // Read at scroll time only; negative values are stored but the getters clamp them to 0.
        previewTopLength = length;
    }

    public void setPreviewBottomLength(int length) {
        previewBottomLength = length;
    }

    @Override
    protected int getPreviewTopLength() {
        // Clamped so a negative setting never moves the scroll edge outside the padding.
        return Math.max(0, previewTopLength);
    }

    @Override
    protected int getPreviewBottomLength() {
        return Math.max(0, previewBottomLength);
    }

    /** UP on the first row (up) or DOWN on the last row (down) stays in the grid. */
    public void setDisableParentFocusSearchUpAndDown(boolean up, boolean down) {
        // These flags are consulted only when nextPosition finds no row in that direction.
        disableUpParentFocusSearch = up;
        disableDownParentFocusSearch = down;
    }

    /** A header view on a row of its own above the items. */
    public void addHeadView(View view) {
        // setAdapter wraps the adapter for headers only when headerViewInfos is non-empty at that
        // call, so headers are added first.
        addHeaderView(view);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter must stop notifying this view before it is replaced.
        if (this.adapter != null && dataSetObserver != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        resetList();
        recycler.clear();
        // With no headers, or a null adapter, the caller's adapter is stored directly.
        this.adapter = headerViewInfos.isEmpty() || adapter == null ? adapter
                : new HeaderFooterListAdapter(headerViewInfos, footerViewInfos, adapter);
        // Cleared so checkSelectionChanged compares against no previous selection.
        oldSelectedPosition = INVALID_POSITION;
        oldSelectedId = INVALID_ROW_ID;
        super.setAdapter(adapter);
        if (this.adapter != null) {
            allItemsEnabled = this.adapter.areAllItemsEnabled();
            oldItemCount = itemCount;
            // This count comes from the wrapped adapter, so the row arithmetic treats its low
            // positions as header rows.
            itemCount = this.adapter.getCount();
            checkFocus();
            dataSetObserver = new AdapterDataSetObserver();
            this.adapter.registerDataSetObserver(dataSetObserver);
            recycler.setViewTypeCount(this.adapter.getViewTypeCount());
            // The initial selection is the first enabled position, or INVALID_POSITION when none
            // is enabled.
            int position = findNextSelectable(0, true);
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
        } else {
            checkFocus();
        }
        checkSelectionChanged();
        requestLayout();
    }

    /** Header views lose their recycled mark, since resetList removes them for good. */
    @Override
    void resetList() {
        for (FixedViewInfo info : headerViewInfos) {
            ViewGroup.LayoutParams lp = info.view.getLayoutParams();
            if (lp instanceof LayoutParams) {
                ((LayoutParams) lp).recycledHeaderFooter = false;
            }
        }
        super.resetList();
        // Forces the next layoutChildren to keep or rebuild rows normally rather than honour a
        // pending specific or sync position.
        layoutMode = LAYOUT_NORMAL;
    }

    private int headerCount() {
        return headerViewInfos.size();
    }

    /** First position of the row that holds position. */
    private int rowStart(int position) {
        int headers = headerCount();
        // With 2 headers and 3 columns, positions 0 and 1 are their own rows, and position 7 gives
        // 2 + (5 / 3) * 3 = 5, so its row is 5..7.
        return position < headers ? position : headers + (position - headers) / numColumns * numColumns;
    }

    /** One past the last position of the row that starts at rowStart. */
    private int rowLimit(int rowStart) {
        // With itemCount 7, rowLimit(5) = min(8, 7) = 7, so a short last row ends at the last
        // item.
        return rowStart < headerCount() ? rowStart + 1 : Math.min(rowStart + numColumns, itemCount);
    }

    private int previousRowStart(int rowStart) {
        // With 2 headers and 3 columns: 5 gives 2, 2 (the first item row) gives the last header 1,
        // and 0 gives -1, meaning no row above.
        return rowStart <= headerCount() ? rowStart - 1 : rowStart - numColumns;
    }

    private int spacingBelow(int rowStart) {
        // Gap below the row starting at rowStart; header rows use their own spacing.
        return rowStart < headerCount() ? headerViewVerticalSpacing : verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // An unconstrained width becomes one requested column plus padding.
            widthSize = listPadding.left + listPadding.right + Math.max(0, requestedColumnWidth);
        }
        determineColumns(widthSize - listPadding.left - listPadding.right);
        // Refreshed here because measuring can run before the first layout after an adapter
        // change.
        itemCount = adapter == null ? 0 : adapter.getCount();
        int childHeight = 0;
        int first = headerCount();
        // Header heights are not measured; when there is no item after the headers, childHeight
        // stays 0.
        if (itemCount > first && heightMode != MeasureSpec.EXACTLY) {
            // The first item gives the row height.
            View child = obtainView(first, isScrap);
            LayoutParams p = (LayoutParams) child.getLayoutParams();
            // forceAdd makes makeAndAddView add this view with addViewInLayout when it is reused,
            // since it was never attached.
            p.forceAdd = true;
            measureChild(child, p, columnWidth);
            childHeight = child.getMeasuredHeight();
            if (recycler.shouldRecycleViewType(p.viewType)) {
                // Returned to the scrap pile so the first layout can reuse the view it just
                // measured.
                recycler.addScrapView(child, -1);
            }
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // UNSPECIFIED height asks for a single row.
            heightSize = listPadding.top + listPadding.bottom + childHeight;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            int headers = Math.min(headerCount(), itemCount);
            // Every row is assumed to be childHeight tall. With 2 headers, 12 positions and 3
            // columns, rows = 2 + (10 + 2) / 3 = 6, giving padding + 6 rows + 5 spacings, capped
            // at the given size.
            int rows = headers + (itemCount - headers + numColumns - 1) / numColumns;
            heightSize = Math.min(heightSize, listPadding.top + listPadding.bottom
                    + rows * childHeight + Math.max(0, rows - 1) * verticalSpacing);
        }
        setMeasuredDimension(widthSize, heightSize);
        lastWidthMeasureSpec = widthMeasureSpec;
    }

    /** Works out the column count, width and spacing for the available width, as GridView does. */
    private void determineColumns(int availableSpace) {
        if (requestedNumColumns == AUTO_FIT) {
            // Example: available 1000, column 200, spacing 20 gives 1020 / 220 = 4 columns; with
            // no requested width the grid uses 2 columns.
            numColumns = requestedColumnWidth > 0
                    ? (availableSpace + requestedHorizontalSpacing) / (requestedColumnWidth + requestedHorizontalSpacing) : 2;
        } else {
            numColumns = requestedNumColumns;
        }
        // Keeps the divisor used by rowStart and the stretch math above zero.
        numColumns = Math.max(1, numColumns);
        columnWidth = requestedColumnWidth;
        horizontalSpacing = requestedHorizontalSpacing;
        // Continuing the example: 1000 - 4 * 200 - 3 * 20 = 140 left over, which may be negative
        // when the columns do not fit.
        int spaceLeftOver = availableSpace - numColumns * requestedColumnWidth - (numColumns - 1) * requestedHorizontalSpacing;
        switch (stretchMode) {
            case STRETCH_COLUMN_WIDTH:
                // Example: 200 + 140 / 4 = 235 per column.
                columnWidth = requestedColumnWidth + spaceLeftOver / numColumns;
                break;
            case STRETCH_SPACING:
                // Example: the gaps become 20 + 140 / 3 = 66; with one column the whole leftover
                // goes to the spacing.
                horizontalSpacing += numColumns > 1 ? spaceLeftOver / (numColumns - 1) : spaceLeftOver;
                break;
            case STRETCH_SPACING_UNIFORM:
                // Example: 20 + 140 / 5 = 48; makeRow also puts this spacing before the first
                // column, so the outer edges match the gaps.
                horizontalSpacing += numColumns > 1 ? spaceLeftOver / (numColumns + 1) : spaceLeftOver;
                break;
            default:
                break;
        }
    }

    private void measureChild(View child, ViewGroup.LayoutParams p, int width) {
        // Height is unconstrained unless the layout params fix it; the width spec is exactly width
        // for MATCH_PARENT and at most width for WRAP_CONTENT.
        int heightSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, p.height);
        int widthSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, p.width);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void layoutChildren() {
        // Guards against re-entry from calls made during the layout below; the finally block
        // always clears the flag.
        if (inLayout) {
            return;
        }
        inLayout = true;
        try {
            super.layoutChildren();
            invalidate();
            if (adapter == null) {
                resetList();
                invokeOnItemScrollListener();
                return;
            }
            int childrenTop = listPadding.top;
            int childCount = getChildCount();
            // Captured before the data-change handling and detaching, so their old tops can anchor
            // the new rows.
            View oldSelected = getChildAt(selectedPosition - firstPosition);
            View oldFirst = getChildAt(0);
            boolean dataChanged = this.dataChanged;
            if (dataChanged) {
                handleDataChanged();
            }
            if (itemCount == 0) {
                resetList();
                invokeOnItemScrollListener();
                return;
            }
            // Applies any selection queued by setSelection, setSelectionInt or the adapter setup.
            setSelectedPositionInt(nextSelectedPosition);
            if (dataChanged) {
                for (int i = 0; i < childCount; i++) {
                    // After a data change, old children are scrapped under their old positions
                    // instead of being reused as active views, because their positions may no
                    // longer match.
                    recycler.addScrapView(getChildAt(i), firstPosition + i);
                }
            } else {
                recycler.fillActiveViews(childCount, firstPosition);
            }
            // makeAndAddView later attaches reused views again and adds new ones.
            detachAllViewsFromParent();
            switch (layoutMode) {
                case LAYOUT_SPECIFIC:
                    // Set by setSelectionFromTop: the chosen row is placed at selectionFromTop.
                    fillSpecific(reconcileSelectedPosition(), selectionFromTop);
                    break;
                case LAYOUT_SYNC:
                    fillSpecific(syncPosition, selectionFromTop);
                    break;
                case LAYOUT_NORMAL:
                    // Prefers keeping the selected row at its old top, then the first row at its
                    // old top; with nothing to keep, it falls through to a build from position 0.
                    if (childCount > 0 && selectedPosition >= 0 && selectedPosition < itemCount) {
                        fillSpecific(selectedPosition, oldSelected != null ? oldSelected.getTop() : childrenTop);
                        break;
                    }
                    if (childCount > 0 && firstPosition < itemCount) {
                        fillSpecific(firstPosition, oldFirst != null ? oldFirst.getTop() : childrenTop);
                        break;
                    }
                    // fall through: nothing to keep, start from the top
                default:
                    firstPosition = 0;
                    fillDown(0, childrenTop);
                    adjustViewsUpOrDown();
                    break;
            }
            // Active views not reused by this layout move to the scrap pile.
            recycler.scrapActiveViews();
            View sel = getSelectedView();
            selectedTop = sel != null ? sel.getTop() : 0;
            layoutMode = LAYOUT_NORMAL;
            this.dataChanged = false;
            syncNeeded = false;
            setNextSelectedPositionInt(selectedPosition);
            if (itemCount > 0) {
                checkSelectionChanged();
            }
            invokeOnItemScrollListener();
            // Focus is restored only now, because the focused item's view exists again only after
            // the rows are rebuilt.
            if (needsFocusRestore) {
                needsFocusRestore = false;
                FocusManagerLayout layout = peekFocusManagerLayout();
                if (layout != null) {
                    layout.restoreFocus();
                }
            }
        } finally {
            inLayout = false;
        }
    }

    /** Puts the row of position at top, then fills above and below it. */
    private void fillSpecific(int position, int top) {
        // The position is clamped into 0..itemCount-1, then taken to its row start.
        int start = rowStart(Math.max(0, Math.min(position, itemCount - 1)));
        makeRow(start, top, true);
        firstPosition = start;
        // Held because fillUp overwrites referenceView; this row's top and bottom frame the rows
        // above and below.
        View reference = referenceView;
        // When start is 0 the previous row is -1, so fillUp adds nothing.
        fillUp(previousRowStart(start), reference.getTop() - spacingBelow(previousRowStart(start)));
        // Runs before fillDown; the reference view moves with the other children, so rows below
        // follow the shifted row.
        adjustViewsUpOrDown();
        fillDown(rowLimit(start), reference.getBottom() + spacingBelow(start));
        correctTooHigh();
    }

    private void fillDown(int position, int nextTop) {
        // Rows are added while their top is above this edge, so the last one may extend past it.
        int end = getHeight() - (clipToPadding ? listPadding.bottom : 0);
        while (nextTop < end && position < itemCount) {
            makeRow(position, nextTop, true);
            // The next row's top is the bottom of this row's last view plus this row's spacing.
            nextTop = referenceView.getBottom() + spacingBelow(position);
            position = rowLimit(position);
        }
    }

    private void fillUp(int position, int nextBottom) {
        int end = clipToPadding ? listPadding.top : 0;
        while (nextBottom > end && position >= 0) {
            // Callers may pass any position in a row, so it is taken to the row's start first.
            int start = rowStart(position);
            makeRow(start, nextBottom, false);
            // Kept current per row so child index i always maps to position firstPosition + i.
            firstPosition = start;
            position = previousRowStart(start);
            // referenceView is now the last view of the row just built; its top gives the next
            // bottom upward.
            nextBottom = referenceView.getTop() - spacingBelow(position);
        }
    }

    /** Builds the row from startPos; y is its top when flowing down, else its bottom. */
    private void makeRow(int startPos, int y, boolean flowDown) {
        int limit = rowLimit(startPos);
        boolean header = startPos < headerCount();
        // A header row is a single view spanning the inner width; item views use columnWidth.
        int width = header ? getWidth() - listPadding.left - listPadding.right : columnWidth;
        int nextLeft = listPadding.left + (stretchMode == STRETCH_SPACING_UNIFORM && !header ? horizontalSpacing : 0);
        for (int pos = startPos; pos < limit; pos++) {
            // Downward rows append (-1); upward rows insert at indices 0..n-1 in left-to-right
            // order, ahead of the existing children.
            referenceView = makeAndAddView(pos, y, flowDown, nextLeft, width, flowDown ? -1 : pos - startPos);
            nextLeft += columnWidth + horizontalSpacing;
        }
    }

    private View makeAndAddView(int position, int y, boolean flowDown, int left, int width, int where) {
        boolean recycled;
        // After a data change, active views are skipped; obtainView returns a scrap or new view
        // and reports reuse in isScrap[0].
        View child = dataChanged ? null : recycler.getActiveView(position);
        if (child != null) {
            recycled = true;
        } else {
            child = obtainView(position, isScrap);
            recycled = isScrap[0];
        }
        LayoutParams p = (LayoutParams) child.getLayoutParams();
        p.viewType = adapter.getItemViewType(position);
        boolean selected = position == selectedPosition && shouldShowSelector();
        boolean updateSelected = selected != child.isSelected();
        // A reused view is measured again only when its selected state flips or it asked for
        // layout.
        boolean needToMeasure = !recycled || updateSelected || child.isLayoutRequested();
        // Reused views are re-attached, except the one measured in onMeasure (forceAdd). Header
        // views are added once and marked, and are attached again on later passes.
        if (recycled && !p.forceAdd || p.recycledHeaderFooter && p.viewType == ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
            attachViewToParent(child, where, p);
        } else {
            p.forceAdd = false;
            if (p.viewType == ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                p.recycledHeaderFooter = true;
            }
            addViewInLayout(child, where, p, true);
        }
        if (updateSelected) {
            child.setSelected(selected);
        }
        if (needToMeasure) {
            measureChild(child, p, width);
        } else {
            // A reused view that skips measuring still needs its pending layout state cleared.
            cleanupLayoutState(child);
        }
        int h = child.getMeasuredHeight();
        // Upward rows are placed by their bottom: y 300 and height 120 give top 180.
        int top = flowDown ? y : y - h;
        if (needToMeasure) {
            child.layout(left, top, left + child.getMeasuredWidth(), top + h);
        } else {
            // Unmeasured reused views are only shifted, which skips a layout pass.
            child.offsetLeftAndRight(left - child.getLeft());
            child.offsetTopAndBottom(top - child.getTop());
        }
        return child;
    }

    /** Start edge at rest: the top padding, plus the preview or ignore-edge length when clipping to it. */
    private int topEdge() {
        int ignore = getIgnoreEdgeTopLength();
        // Without clipping, the edge is just the top padding.
        return listPadding.top + (clipToPadding ? ignore != UNSET_EDGE ? ignore : getPreviewTopLength() : 0);
    }

    /** Pulls the rows up when the first one starts below the top edge. */
    private void adjustViewsUpOrDown() {
        if (getChildCount() > 0) {
            int delta = getChildAt(0).getTop() - topEdge();
            if (firstPosition != 0) {
                // Leaves room for the row above: edge 40, first top 100 and spacing 20 give delta
                // 40, so the first top lands at 60. Rows are only ever moved up.
                delta -= spacingBelow(previousRowStart(firstPosition));
            }
            if (delta > 0) {
                offsetChildrenTopAndBottom(-delta);
            }
        }
    }

    /** With the last item shown above the bottom, moves the rows down to close the gap and fills above. */
    private void correctTooHigh() {
        int childCount = getChildCount();
        // Acts only when the last child is the last item, because only then can space remain below
        // it.
        if (gapCorrectionDisabled || childCount == 0 || firstPosition + childCount != itemCount) {
            return;
        }
        int bottomOffset = getHeight() - listPadding.bottom - getChildAt(childCount - 1).getBottom();
        View first = getChildAt(0);
        // Moves down only when there is content above to reveal: earlier rows, or a first row cut
        // off above the padding.
        if (bottomOffset > 0 && (firstPosition > 0 || first.getTop() < listPadding.top)) {
            if (firstPosition == 0) {
                // Example: gap 80, first top -30, padding 0 gives a shift of 30, so row 0 stops at
                // the padding.
                bottomOffset = Math.min(bottomOffset, listPadding.top - first.getTop());
            }
            offsetChildrenTopAndBottom(bottomOffset);
            if (firstPosition > 0) {
                int above = previousRowStart(firstPosition);
                // The first child has already moved, so its new top places the rows filled above.
                fillUp(above, first.getTop() - spacingBelow(above));
                adjustViewsUpOrDown();
            }
        }
    }

    @Override
    void fillGap(boolean down) {
        int count = getChildCount();
        if (down) {
            // Each position is one child, so firstPosition + count is the first unattached
            // position below; an empty grid fills from the top padding.
            int last = firstPosition + count;
            fillDown(last, count > 0 ? getChildAt(count - 1).getBottom() + spacingBelow(rowStart(last - 1)) : listPadding.top);
            correctTooHigh();
        } else {
            int above = previousRowStart(firstPosition);
            // An empty grid fills upward from the bottom padding.
            fillUp(above, count > 0 ? getChildAt(0).getTop() - spacingBelow(above) : getHeight() - listPadding.bottom);
        }
    }

    @Override
    int findMotionRow(int y) {
        for (int i = 0; i < getChildCount(); i++) {
            // The x coordinate is ignored; scanning in child order returns the first child whose
            // bottom reaches y, normally the row's leftmost view.
            if (y <= getChildAt(i).getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    int findNextSelectable(int position, boolean searchDown) {
        if (adapter == null) {
            return INVALID_POSITION;
        }
        int count = adapter.getCount();
        // When every item is enabled, the position is kept as it is and only checked against the
        // range.
        if (!allItemsEnabled) {
            if (searchDown) {
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                // A downward scan (searchDown false) that starts past the end begins at the last
                // position.
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }
        }
        return position < 0 || position >= count ? INVALID_POSITION : position;
    }

    @Override
    void snapSelectionToVisibleEdge(boolean down) {
        // Down picks the last visible enabled position, scanning back; up picks the first visible
        // enabled position, scanning forward.
        int position = down ? findNextSelectable(getLastVisiblePosition(), false) : findNextSelectable(firstPosition, true);
        setSelectedPositionInt(position);
        setNextSelectedPositionInt(position);
    }

    @Override
    public void setSelection(int position) {
        setSelectionFromTop(position, 0);
    }

    /** Selects position and lays its row out y below the top padding. */
    public void setSelectionFromTop(int position, int y) {
        if (adapter == null) {
            return;
        }
        // A disabled target moves forward to the next enabled position; with none, nothing
        // happens.
        int selection = findNextSelectable(position, true);
        if (selection >= 0) {
            setNextSelectedPositionInt(selection);
            layoutMode = LAYOUT_SPECIFIC;
            // Includes the top padding, because layoutChildren uses it directly as the row's top.
            selectionFromTop = listPadding.top + y;
            if (syncNeeded) {
                syncPosition = selection;
                syncId = adapter.getItemId(selection);
            }
            requestLayout();
            onSelectionRequested();
        }
    }

    @Override
    public void setSelectionInt(int position) {
        // Lays out at once instead of waiting for requestLayout; layoutChildren applies the queued
        // selection.
        setNextSelectedPositionInt(position);
        layoutChildren();
    }

    /** The focus that FocusManagerLayout moved in selects the item holding it. */
    @Override
    public void syncSelectionWithFocus(boolean gainFocus, int keyCode) {
        // Losing focus keeps the current selection.
        if (!gainFocus) {
            return;
        }
        View focused = peekFocusedViewFromFocusManagerLayout();
        int position = focused == null ? INVALID_POSITION : positionOfChild(focused);
        if (position >= 0) {
            setSelectedPositionInt(position);
            setNextSelectedPositionInt(position);
            invalidate();
        }
        checkSelectionChanged();
    }

    /** Position a key in direction moves the selection to, or -1 at an edge. */
    private int nextPosition(int direction) {
        int selected = selectedPosition;
        // Without a valid selection, no key can move it.
        if (selected < 0 || selected >= itemCount) {
            return INVALID_POSITION;
        }
        int start = rowStart(selected);
        int limit = rowLimit(start);
        int next;
        switch (direction) {
            case View.FOCUS_UP:
                int above = previousRowStart(start);
                // Keeps the column but clamps to the row above: with 2 headers and 3 columns, 6
                // goes to 3, and 4 goes to header 1.
                next = above < 0 ? INVALID_POSITION : Math.min(above + selected - start, rowLimit(above) - 1);
                // A disabled target searches further up.
                return next < 0 ? INVALID_POSITION : findNextSelectable(next, false);
            case View.FOCUS_DOWN:
                // DOWN on the last row has nowhere to go.
                if (limit >= itemCount) {
                    return INVALID_POSITION;
                }
                // From a header the next row starts at its first item; a short last row takes its last item.
                next = Math.min(limit + (start < headerCount() ? 0 : selected - start), rowLimit(limit) - 1);
                // With 2 headers, 3 columns and 10 positions, 6 goes to 9; with 9 positions the
                // short row clamps it to 8.
                return findNextSelectable(next, true);
            case View.FOCUS_LEFT:
                // LEFT and RIGHT stay within the selected row's bounds.
                return selected > start ? findNextSelectable(selected - 1, false) : INVALID_POSITION;
            case View.FOCUS_RIGHT:
                return selected < limit - 1 ? findNextSelectable(selected + 1, true) : INVALID_POSITION;
            default:
                return INVALID_POSITION;
        }
    }

    /**
     * A press that moves the selection, or one that an edge keeps here, stays in the grid. While
     * the focus is on one of several focusables inside an item (a header's), FocusManagerLayout
     * moves it.
     */
    @Override
    public boolean dispatchDirectionKeyDown(int keyCode, KeyEvent event) {
        // Checked first, so a consumed key is kept even when no move is possible.
        if (isKeyConsumed(keyCode)) {
            return true;
        }
        int direction = keyCodeToDirection(keyCode);
        // Returning false lets FocusManagerLayout move focus among an item's inner focusables.
        if (direction == -1 || isInnerFocusMode()) {
            return false;
        }
        if (nextPosition(direction) >= 0) {
            return true;
        }
        if (direction == View.FOCUS_UP) {
            // At the top or bottom edge the press is kept only when blocking is on; LEFT and RIGHT
            // at an edge always pass out.
            return blockAtEdge || disableUpParentFocusSearch;
        }
        return direction == View.FOCUS_DOWN && (blockAtEdge || disableDownParentFocusSearch);
    }

    /**
     * Keys go to the focused item first; one it leaves unhandled reaches this grid's onKeyDown or
     * onKeyUp, which the framework would not call while a child holds the focus.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedChild = getFocusedChild();
        if (focusedChild == null) {
            // With no focused child, the framework's normal dispatch applies.
            return super.dispatchKeyEvent(event);
        }
        if (focusedChild.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown(event.getKeyCode(), event);
        }
        // Actions other than down and up are not handled.
        return event.getAction() == KeyEvent.ACTION_UP && onKeyUp(event.getKeyCode(), event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int direction = keyCodeToDirection(keyCode);
        if (direction != -1) {
            // Tried before the grid move, so a header's inner choices take arrow presses before
            // rows do.
            if (moveFocusInsideItem(direction)) {
                return true;
            }
            // False here lets the parent search for focus outside the grid.
            if (adapter == null || !isAttached || !dispatchDirectionKeyDown(keyCode, event)) {
                return false;
            }
            if (dataChanged) {
                // Pending data changes are laid out first, so nextPosition sees current rows.
                layoutChildren();
            }
            // When resurrectSelectionIfNeeded returns true, this press does not move the
            // selection.
            if (!resurrectSelectionIfNeeded()) {
                arrowScroll(direction);
            }
            updateFocus(keyCode);
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                && event.getRepeatCount() == 0 && getChildCount() > 0) {
            keyPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the focus to the next focusable of the same item (a header's choices), as the
     * FocusManagerLayout would; false when there is none in that direction.
     */
    private boolean moveFocusInsideItem(int direction) {
        View focused = peekFocusedViewFromFocusManagerLayout();
        View item = focused == null ? null : findItemView(focused);
        View next = item == null ? null : findNextFocusView(direction);
        // Only a FocusItem inside the same item view counts; anything else falls back to the row
        // move.
        if (!(next instanceof FocusItem) || findItemView(next) != item) {
            return false;
        }
        peekFocusManagerLayout().setFocusedViewInAdapterView((FocusItem) next, direction);
        return true;
    }

    /** Moves the selection one step and scrolls its row inside the preview edges. */
    private boolean arrowScroll(int direction) {
        int next = nextPosition(direction);
        if (next < 0) {
            return false;
        }
        View old = getSelectedView();
        if (old != null) {
            // The old view's selected state is cleared before the position changes, so
            // getSelectedView still finds it.
            old.setSelected(false);
        }
        setSelectedPositionInt(next);
        setNextSelectedPositionInt(next);
        // The target row must be attached before scrollAmountToRow indexes it; with no children,
        // no scroll happens.
        int amount = ensureRowAttached(rowStart(next)) ? scrollAmountToRow(rowStart(next)) : 0;
        View sel = getSelectedView();
        if (sel != null) {
            sel.setSelected(shouldShowSelector());
        }
        if (amount != 0) {
            scrollListBy(amount, smoothScroll);
        }
        // With no selected view, the previous selectedTop is kept.
        selectedTop = sel != null ? sel.getTop() : selectedTop;
        playSoundEffect(SoundEffectConstants.getContantForFocusDirection(direction));
        checkSelectionChanged();
        invokeOnItemScrollListener();
        invalidate();
        return true;
    }

    /** Adds rows at the end nearest start until the row from start is attached. */
    private boolean ensureRowAttached(int start) {
        // Appends whole rows below the last child until the row at start is attached; the rows may
        // lie outside the visible area.
        while (getChildCount() > 0 && firstPosition + getChildCount() <= start) {
            View last = getChildAt(getChildCount() - 1);
            int lastStart = rowStart(firstPosition + getChildCount() - 1);
            makeRow(rowLimit(lastStart), last.getBottom() + spacingBelow(lastStart), true);
        }
        // Prepends whole rows above, keeping firstPosition on a row start.
        while (getChildCount() > 0 && firstPosition > start) {
            int above = previousRowStart(firstPosition);
            makeRow(rowStart(above), getChildAt(0).getTop() - spacingBelow(above), false);
            firstPosition = rowStart(above);
        }
        // Both loops need an existing child as anchor, so an empty grid returns false.
        return getChildCount() > 0;
    }

    /**
     * Distance to scroll so the row from start shows inside the preview edges (positive shows later
     * rows), held back at the first and last rows. Example: height 600, bottom preview 100, row
     * bottom 560 gives 60.
     */
    private int scrollAmountToRow(int start) {
        // Valid after ensureRowAttached: the row's first view sits at index start - firstPosition.
        View row = getChildAt(start - firstPosition);
        int childCount = getChildCount();
        int listTop = listPadding.top;
        int listBottom = getHeight() - listPadding.bottom;
        boolean lastRow = rowLimit(start) >= itemCount;
        // The last row may reach the bottom padding when not clipping; other rows keep the bottom
        // preview clear.
        int bottomEdge = listBottom - (lastRow && !clipToPadding ? 0 : getPreviewBottomLength());
        if (row.getBottom() > bottomEdge) {
            int amount = row.getBottom() - bottomEdge;
            // With the last item attached, the scroll is capped: listBottom 600, last bottom 620
            // and amount 60 give 20 without clipping.
            if (firstPosition + childCount >= itemCount) {
                View last = getChildAt(childCount - 1);
                amount = Math.min(amount, last.getBottom() - listBottom + (clipToPadding ? getPreviewBottomLength() : 0));
            }
            return Math.max(0, amount);
        }
        // Header rows use their own top preview when one is set (0 or more).
        int preview = start < headerCount() && headerOrFooterPreviewTopLength >= 0
                ? headerOrFooterPreviewTopLength : getPreviewTopLength();
        // Without clipping, the first row rests at the top padding.
        int topEdge = listTop + (start == 0 && !clipToPadding ? 0 : preview);
        if (row.getTop() < topEdge) {
            int amount = topEdge - row.getTop();
            if (firstPosition == 0) {
                // At position 0 the scroll stops at topEdge(): edge 40, child top 10 and amount 50
                // give 30.
                amount = Math.min(amount, topEdge() - getChildAt(0).getTop());
            }
            // Negative values scroll back toward earlier rows; the bottom is checked first, so a
            // row taller than the space aligns its bottom.
            return -Math.max(0, amount);
        }
        return 0;
    }
}
