/*
 * Vertical list of content rows that keeps focus, scroll position and image loading consistent as
 * rows change or scroll. A helper listener feeds each scroll event into dispatchScrollState and
 * handleScrollState. refreshAt and onResume post tasks that restore focus. setScrollTarget,
 * scrollToTarget and scrollToNextFocusable move to a stored target row, jumping over short
 * distances and smooth-scrolling over long ones, and idleRunnable runs once a smooth scroll
 * reaches idle. setRefreshStatus sets the refreshing flag and the handler clears it after a delay.
 * getResumeData and restoreResumeData save and reapply the focused row and its pixel offset.
 */
package com.lib.baseView.rowview.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.log.LogRegistry;
import app.focus.FocusFinder2;
import app.focus.FocusItem;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.baseView.resume.ResumeData;
import com.lib.baseView.updater.ContentUpdateListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.daldadex.base.RowContainer;
import com.star.daldadex.baseview.FocusRowRecycleView;
import com.star.daldadex.baseview.RowView;
import com.star.tv.R;

import java.util.ArrayList;

/**
 * Content row list 
 */
public class ContentListView extends FocusRowRecycleView {

    private static final String LOG_TAG = "contentlist";
    /**
     * Last state reported to scrollStateListener; handleScrollState compares against it so each
     * callback fires once per transition.
     */
    private int lastScrollState = 0;

    /**
     * clears the 'refreshing' flag after a delay
     */
    Handler refreshHandler = new ContentListRefreshHandler(this, Looper.getMainLooper());
    /**
     * The only message code refreshHandler acts on.
     */
    static final int MSG_REFRESH_STATUS = 4;
    int scrollState = 0;
    /**
     * Adapter position and pixel offset of the row to scroll to, set by setScrollTarget and read
     * by scrollToTarget and scrollToNextFocusable.
     */
    private int targetPosition;
    private int targetOffset;
    /**
     * True from setRefreshStatus(true) until the handler's delayed message clears it; read through
     * isRefreshing.
     */
    boolean refreshing;
    private ContentUpdateListener scrollStateListener;
    private boolean ignoreIdle;
    /**
     * Holds the find_focus_view tag while a focus search runs with the tag cleared, so the old
     * value can be put back.
     */
    private Object savedFocusTag;
    /**
     * The listener this class registers with the superclass; setOnScrollListener keeps it
     * registered in place of any listener a caller passes.
     */
    private FocusRecyclerView.OnScrollListener scrollListener = new ContentListScrollListener(this);

    /**
     * Caller-supplied listener that ContentListScrollListener calls after its own handling; may be
     * null.
     */
    FocusRecyclerView.OnScrollListener userScrollListener;
    ResumeData resumeData;

    Runnable focusCheckRunnable = new FocusCheckRunnable(this);
    private Runnable idleRunnable = new SmoothScrollRunnable(this);
    /**
     * Set when a smooth scroll starts; while it is set, dispatchScrollState posts idleRunnable at
     * each idle state.
     */
    boolean smoothScrollPending;

    public ContentListView(Context context) {
        super(context);
        initView();
    }

    public ContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The list itself takes no focus, so focus lands on items inside the rows.
        setFocusable(false);
        setIgnoreMoveLength(DimenUtil.scale(40));
        // The override of setOnScrollListener below stores this call's argument as
        // userScrollListener only if it differs from the internal listener.
        setOnScrollListener(scrollListener);
        setReuseEnabled(true);
    }

    /**
     * Every RowView child receives each state.
     */
    final void dispatchScrollState(int scrollState) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RowView) {
                ((RowView) child).onScrollState(scrollState);
            }
        }

        // The follow-up to a finished smooth scroll is posted, so it runs after this scroll
        // callback returns.
        if (smoothScrollPending && scrollState == SCROLL_STATE_IDLE) {
            post(idleRunnable);
        }
    }

    /**
     * Turns scroll updates into two callbacks: onPositionSelected, with the first visible row's
     * on-screen top, when scrolling comes to idle, and onContentRefresh when movement starts. A
     * zero dy in a moving state resets lastScrollState to 0. Example with a non-zero moving state:
     * the state change (dy 0) resets it, the first onScrolled with dy 30 fires onContentRefresh
     * and records the moving state, later scrolls fire nothing, and the idle change fires
     * onPositionSelected once.
     */
    final void handleScrollState(int scrollState, int dy) {
        if (scrollStateListener != null) {
            if (scrollState == SCROLL_STATE_IDLE && scrollState != lastScrollState) {
                lastScrollState = scrollState;
                // The position is -1 when no row is visible; top then stays 0.
                int pos = getLayoutManager().findFirstVisibleItemPosition();
                int top = 0;
                if (-1 != pos) {
                    View view = getLayoutManager().findViewByPosition(pos);
                    if (view != null) {
                        int[] loc = new int[2];
                        view.getLocationOnScreen(loc);
                        top = loc[1];
                    }
                }
                scrollStateListener.onPositionSelected(top);
            } else if (dy == 0) {
                lastScrollState = 0;
            } else if (scrollState != lastScrollState) {
                lastScrollState = scrollState;
                scrollStateListener.onContentRefresh();
            }
        }
    }

    /**
     * True only for a RowView whose downward focusables include a FocusItem that is not itself a
     * RowView, so nested rows do not count as focus targets.
     */
    final boolean containsFocusableItem(View child) {
        if (child instanceof RowView) {
            ArrayList<View> focusables = ((RowView) child).getFocusables(FOCUS_DOWN);
            if (null == focusables) {
                return false;
            }
            for (View v : focusables) {
                if (!(v instanceof RowView) && v instanceof FocusItem) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks up from the last selected view to the nearest RowContainer. It records the container's
     * adapter position as rowIndex, its top edge in this list's coordinates as columnIndex, and
     * the index of the last walked view inside the container as scrollOffset (0 when the selected
     * view is the container). Returns null when nothing is selected, no RowContainer is found, or
     * the coordinate conversion throws.
     */
    public ResumeData getResumeData() {
        View container = getLastSelectedView();
        if (container == null) {
            return null;
        }

        int scrollOffset = 0;
        RowContainer res = null;
        if (container instanceof RowContainer) {
            res = (RowContainer) container;
        } else {
            // The loop stops once a RowContainer parent is found, or when the parent chain reaches
            // a parent that is not a View.
            while (true) {
                if (res != null || (container == null)) {
                    break;
                } else if (container.getParent() instanceof RowContainer) {
                    res = (RowContainer) container.getParent();
                    scrollOffset = ((ViewGroup) container.getParent()).indexOfChild(container);
                } else if (container.getParent() instanceof View) {
                    container = (View) container.getParent();
                } else {
                    break;
                }
            }
        }
        if (res == null) {
            return null;
        }
        ResumeData resumeData = new ResumeData();
        // The cast assumes the container is laid out by a FocusRecyclerView, so that its layout
        // params carry an adapter position.
        resumeData.rowIndex = ((FocusRecyclerView.LayoutParams) ((View) res).getLayoutParams()).getViewPosition();
        final Rect focusedRect = new Rect();
        try {
            ((View) res).getDrawingRect(focusedRect);
            // offsetDescendantRectToMyCoords throws when the view is not a descendant of this
            // list; that case returns null.
            offsetDescendantRectToMyCoords((View) res, focusedRect);
        } catch (Exception e) {
            return null;
        }
        // columnIndex holds the row's top pixel, which restoreResumeData passes back as the scroll
        // offset.
        resumeData.columnIndex = focusedRect.top;
        resumeData.scrollOffset = scrollOffset;
        return resumeData;

    }

    /**
     * Rebinds one row. When the list holds focus, it first holds window focus and saves the focus
     * rect, then posts ContentListFocusTask so focus is restored after the rebind.
     */
    public void refreshAt(int position) {
        if (getAdapter() == null) {
            return;
        }
        boolean hasFocus = hasFocus();
        if (hasFocus) {
            lockFocusLayout();
        }
        getAdapter().notifyItemChanged(position);
        if (hasFocus) {
            post(new ContentListFocusTask(this));
        }
    }

    /**
     * Focuses the first visible item only when the list is shown and nothing is focused. In every
     * shown case it then reschedules the refreshing-flag clear for 200 ms.
     */
    public void ensureFocus() {
        if (!isShown()) {
            return;
        }

        if (null == getFocusManagerLayout().getFocusedView()) {
            focusFirstVisibleView(true);
        }
        setRefreshStatus(false);
    }

    public View findFocusableView() {
        // Searches a 1 px wide strip from the top down to three quarters of the preview top
        // length; a preview top length of 200 gives a strip 150 px tall.
        Rect focusRect = new Rect(0, 0, 1, getPreviewTopLength() * 3 / 4);
        return FocusFinder2.getInstance().findNextFocusByRect(this, focusRect, FOCUS_DOWN);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void setAdapter(FocusRecyclerView.Adapter adapter) {
        ImageLoader.getInstance().resume();
        super.setAdapter(adapter);
    }

    public void setIgnoreIDLE(boolean bIgoreIDLE) {
        ignoreIdle = bIgoreIDLE;
    }

    /**
     * Passing null clears userScrollListener, and passing the internal listener leaves it
     * unchanged; the internal listener stays registered in every case.
     */
    @Override
    public void setOnScrollListener(FocusRecyclerView.OnScrollListener l) {
        if (l != scrollListener) {
            userScrollListener = l;
        }
        super.setOnScrollListener(scrollListener);
    }

    /**
     * true sets refreshing and clears it after 2000 ms. false does not reset the flag at once: it
     * cancels any pending clear and schedules a new one for 200 ms.
     */
    public void setRefreshStatus(boolean bRefresh) {
        if (bRefresh) {
            refreshHandler.removeMessages(MSG_REFRESH_STATUS);
            refreshing = true;
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 2000);
        } else {
            refreshHandler.removeMessages(MSG_REFRESH_STATUS);
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH_STATUS, 200);
        }
    }

    public void setScrollStateListener(ContentUpdateListener listener) {
        scrollStateListener = listener;
    }

    /**
     * Resumes image loading, applies any deferred layout and rebinds all rows; the content task is
     * posted only while the list is shown.
     */
    public void onResume() {
        ImageLoader.getInstance().resume();
        if (hasPendingLayout()) {
            applyPendingLayout();
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        if (isShown()) {
            post(new ContentTaskRunnable(this));
        }
    }

    /**
     * Starting at targetPosition, walks forward through laid-out rows until one contains a
     * focusable item, the adapter's last position is passed, or a row is not laid out. If the walk
     * ends on a row that is missing or not a ViewGroup, it scrolls to the target and returns true.
     * Otherwise it searches that row downward from just above its top, and scrolls and returns
     * true only when the found view is not the focused one.
     */
    public boolean scrollToNextFocusable() {

        int pos = targetPosition;
        // A negative target means there is nothing to scroll to.
        if (pos < 0) {
            return false;
        }

        View child;
        do {
            child = getLayoutManager().findViewByPosition(pos);
            if (child == null) {
                break;
            }
            pos++;
        } while (!containsFocusableItem(child) && pos < getAdapter().getItemCount());

        if (child == null || !(child instanceof ViewGroup)) {
            scrollToTarget();
            return true;
        }

        // The search runs with this list's find_focus_view tag cleared, and the saved value is put
        // back right after.
        savedFocusTag = getTag(R.id.find_focus_view);
        setTag(R.id.find_focus_view, null);
        // A rect just above the row's top edge, so the downward search starts from the row's top.
        Rect focusRect = new Rect(0, -2, 0, -1);
        View v = FocusFinder2.getInstance().findNextFocusByRect((ViewGroup) child, focusRect, FOCUS_DOWN);
        setTag(R.id.find_focus_view, savedFocusTag);

        if (v == null) {
            return false;
        }

        if (v != getFocusManagerLayout().getFocusedView()) {
            scrollToTarget();
            return true;
        }

        return false;
    }

    /**
     * Jumps when the target is within 5 rows of the first visible position; otherwise it
     * smooth-scrolls for 10 ms per row, capped at 20000 ms. Example: first visible 2 and target 30
     * give a delta of 28 and a 280 ms scroll, while a delta of 3 jumps and posts the focus check.
     */
    public void scrollToTarget() {
        int visibleFirst = getFirstVisiblePosition();
        int delta = Math.abs(visibleFirst - targetPosition);

        int duration = delta <= 5 ? 0 : delta * 10;
        duration = Math.min(20000, duration);

        ignoreIdle = true;
        if (duration == 0) {
            scrollToPositionWithOffset(targetPosition, targetOffset);
            post(focusCheckRunnable);
        } else {
            smoothScrollPending = true;
            smoothScrollToPositionWithOffset(targetPosition, targetOffset, duration);
        }
    }

    /**
     * Holds window focus and saves the current focus rect, so ContentListFocusTask's
     * resumeLastFocus can bring focus back after items change.
     */
    public void lockFocusLayout() {
        FocusManagerLayout focusMgrParent = getFocusManagerLayout();
        if (focusMgrParent != null) {
            focusMgrParent.handleWindowFocus(true);
            focusMgrParent.saveLastFocusRect();
        }
    }

    /**
     * Stores the target but jumps to it only for positions above 0, so position 0 is stored
     * without scrolling. The focus check is posted 50 ms later in every case.
     */
    public void setScrollTarget(int position, int offset) {
        targetPosition = position;
        targetOffset = offset;
        if (targetPosition > 0) {
            scrollToPositionWithOffset(targetPosition, offset);
        }

        postDelayed(focusCheckRunnable, 50);
    }

    /**
     * With scroll false no target is stored and idleRunnable is posted directly.
     */
    public void scrollTo(boolean scroll, int position, int offset) {
        if (scroll) {
            setScrollTarget(position, offset);
        } else {
            post(idleRunnable);
        }
    }

    /**
     * Searches downward from a 1 px rect at the list's top-left and hands the result to the focus
     * manager, with or without animation. Without a manager, the result is only recorded as the
     * last selected view. The find_focus_view tag is cleared during the search and restored
     * afterwards, and the refreshing-flag clear is rescheduled for 200 ms.
     */
    void focusFirstVisibleView(boolean animate) {
        LogRegistry.getLogger().debug(LOG_TAG, "focus first visiable view");
        savedFocusTag = getTag(R.id.find_focus_view);
        setTag(R.id.find_focus_view, null);
        FocusManagerLayout focusManagerLayout = getFocusManagerLayout();
        Rect focusRect = new Rect(0, 0, 1, 1);
        View view = FocusFinder2.getInstance().findNextFocusByRect(this, focusRect, FOCUS_DOWN);

        if (focusManagerLayout != null) {
            if (animate) {
                focusManagerLayout.setFocusedView(view, FOCUS_DOWN);
            } else {
                focusManagerLayout.setFocusedViewWithoutAnimation(view, FOCUS_DOWN);
            }
        } else {
            setLastSelectedView(view);
        }
        setRefreshStatus(false);
        setTag(R.id.find_focus_view, savedFocusTag);
    }

    /**
     * resumeData must be non-null. The list is marked refreshing for up to 2000 ms while it jumps
     * to the saved row, using the saved top pixel as the offset.
     */
    public void restoreResumeData(ResumeData resumeData) {
        ImageLoader.getInstance().resume();
        this.resumeData = resumeData;
        setRefreshStatus(true);
        getLayoutManager().scrollToPositionWithOffset(this.resumeData.rowIndex, this.resumeData.columnIndex);
        post(focusCheckRunnable);
    }
}
