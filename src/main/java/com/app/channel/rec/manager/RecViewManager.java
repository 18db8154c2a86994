/*
 * Builds and manages a vertical list of recommendation rows inside a container view for one site.
 * handleMessage drives the lifecycle: MSG_SET_DATA creates the list through setData or refreshes
 * its data, MSG_CLEAR_VIEWS empties and detaches it, and MSG_ATTACH_VIEW adds it back. Rows come
 * from loadRecommendContents, which flattens the cached tables for the site code into content rows
 * and inserted title rows. The listener classes in this package share the stopped flag,
 * recyclerView and adapter. onSaveBundle and onRevertBundle carry a ResumeData, so setData can
 * scroll back and RestoreFocusRunnable can refocus the saved item.
 */
package com.app.channel.rec.manager;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.model.AppModels.NaviInfo;
import app.log.LogRegistry;
import app.theme2.StorageUtils;
import app.home.rec.item.RecItemHelper;
import app.daldadex.adapter.DaldaDexAdapter;
import app.daldadex.listener.RowItemListener;
import app.daldadex.pool.RowViewPool;
import app.focus.FocusDrawable;
import app.focus.FocusFinder2;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.FocusRestorable;
import com.app.channel.vod.VodTemplateHelper;
import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.resume.ResumeData;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.router.BasicRouterInfo;
import com.lib.trans.event.EventParams;
import com.star.daldadex.base.RowContainer;
import com.star.daldadex.baseview.FocusRowRecycleView;
import com.star.daldadex.baseview.RowView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecViewManager extends BasicTokenViewManager implements FocusRestorable {

    static final String TAG = "RecViewManager";
    /**
     * Message ids that handleMessage acts on.
     */
    public static final int MSG_SET_DATA = 0x100;
    public static final int MSG_CLEAR_VIEWS = 0x107;
    public static final int MSG_ATTACH_VIEW = 0x108;
    /**
     * Each setData call creates a new list here; the listeners, the decoration and
     * RestoreFocusRunnable reach it through this field.
     */
    FocusRowRecycleView recyclerView;
    /**
     * Stays null when setData finds no contents; a later MSG_SET_DATA then calls setData again.
     */
    DaldaDexAdapter adapter;
    private ViewGroup container;
    /**
     * Site code used when MSG_SET_DATA carries a String; loadRecommendContents reads it only while
     * siteInfo is null.
     */
    private String pendingSiteCode;
    /**
     * Set by restFocus when it parks focus on the container. The scroll listener clears it and
     * calls focusFirstVisibleView once scrolling reaches state 0.
     */
    boolean needFocus = false;
    /**
     * Set by onStop, onDestroy and MSG_CLEAR_VIEWS, and cleared by MSG_SET_DATA and
     * MSG_ATTACH_VIEW.
     */
    boolean stopped = false;

    /**
     * Written by RecItemListener with the element code of the item that last lost focus.
     */
    String lastElementCode = "";


    /**
     * One pool shared by every adapter that setData builds; setData sets its cache size to 2.
     */
    RowViewPool<RecommendContentInfo, ElementInfo> rowCallback = new RecRowAdapter(this);

    private RowItemListener itemListener = new RecItemListener(this);
    /**
     * Set by onRevertBundle and consumed by the next setData, which then calls
     * restoreScrollPosition once.
     */
    private boolean restoring = false;
    private List<RecommendContentInfo> contents;
    private NaviInfo.NaviItem siteInfo;
    private String siteCode;
    /**
     * Written by onSaveBundle and read back by onRevertBundle; it is null when no selected row
     * could be resolved.
     */
    ResumeData resumeState;
    /**
     * False when the saved bundle marks the site or toolbar as focused; the list is then scrolled
     * back, but RestoreFocusRunnable moves no focus.
     */
    boolean shouldFocusContent = true;
    static final String RESUME_DATA_KEY = "KEY_RESUME_DATA";


    private FocusRecyclerView.ItemDecoration itemDecoration = new RecItemDecoration(this);

    private FocusRecyclerView.OnScrollListener scrollListener = new RecScrollListener(this);

    /**
     * Restores focus to the item saved in the resume state once the list has been laid out.
     */

    private Runnable focusRunnable = new RestoreFocusRunnable(this);

    @Override
    public void bindView(View view) {
        super.bindView(view);
        container = (ViewGroup) view;
        // The container's focus drawable is a transparent color, so focus parked on the container
        // by restFocus shows no color.
        if (container instanceof FocusFrameLayout)
            ((FocusFrameLayout) container).setFocusParams(new FocusParams(1.0f, 1.0f, 1.0f, 1.0f, new FocusDrawable(new ColorDrawable(Color.TRANSPARENT))));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void handleMessage(int what, T msg) {
        super.handleMessage(what, msg);
        switch (what) {
            case MSG_SET_DATA:
                // Any new data clears the stopped flag first.
                stopped = false;
                // Support both NaviInfo.NaviItem and String (siteCode)
                if (recyclerView == null) {
                    // On the first call, it records where the data comes from, because
                    // loadRecommendContents reads siteInfo or pendingSiteCode, and then builds the
                    // list.
                    if (msg != null && msg instanceof NaviInfo.NaviItem) {
                        siteInfo = (NaviInfo.NaviItem) msg;
                    } else if (msg != null && msg instanceof String) {
                        // Handle a siteCode string
                        pendingSiteCode = (String) msg;
                    }
                    setData(msg);
                } else {
                    if (msg != null && msg instanceof NaviInfo.NaviItem) {
                        NaviInfo.NaviItem siteInfo = (NaviInfo.NaviItem) msg;
                        BasicRouterInfo info = this.siteInfo;
                        // Contents are reloaded only when the site code changes; a String message
                        // or the same site keeps the current contents.
                        if (info == null || !siteInfo.siteCode.equals(info.siteCode)) {
                            this.siteInfo = siteInfo;
                            contents = loadRecommendContents();
                        }
                    }
                    // With no contents the list stays as it is.
                    if (contents == null) {
                        return;
                    }
                    // If setData returned before creating an adapter, setData runs again here to
                    // build and set up the list.
                    if(adapter==null){
                        // Since the adapter is null, the earlier setData returned before attaching
                        // its list; this call builds a new list and loads the contents again.
                        setData(msg);
                    }else {
                        adapter.setDataList(contents);
                        adapter.notifyDataSetChanged();
                    }

                    // Attach to container if not already attached (same logic as setData method)
                    if (container.getChildCount() == 0) {
                        // Adds the list back after MSG_CLEAR_VIEWS emptied the container, and does
                        // so only while the container has no children.
                        container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                break;
            case MSG_CLEAR_VIEWS:
                stopped = true;
                if (recyclerView != null && adapter != null) {
                    // Clear the adapter data and detach the list from the container
                    ArrayList<RecommendContentInfo> empty = new ArrayList<>();
                    // Scrolling to position 0 before emptying the data lets the list start from
                    // the top when it is attached again.
                    recyclerView.getLayoutManager().scrollToPosition(0);
                    adapter.setDataList(empty);
                    adapter.notifyDataSetChanged();
                    // The list and the adapter objects are kept; MSG_ATTACH_VIEW or the next
                    // MSG_SET_DATA adds the list back.
                    container.removeAllViews();
                }
                break;
            case MSG_ATTACH_VIEW:
                // Only a list that setData has already created can be added back.
                if (recyclerView != null) {
                    stopped = false;
                    // Re-add the list to the container
                    container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }

    @Override
    public <T> void onRevertBundle(T object) {
        super.onRevertBundle(object);
        Bundle extras = (Bundle) object;
        restoring = true;
        boolean siteFocused = extras.getBoolean("KEY_FOCUS_SITE_FOCUSED", false);
        boolean toolbarFocused = extras.getBoolean("KEY_FOCUS_TOOLBAR_FOCUSED", false);
        // If either flag is true, e.g. the toolbar had focus, shouldFocusContent becomes false.
        shouldFocusContent = !siteFocused && !toolbarFocused;
        // Null when the bundle holds no resume data; restoreScrollPosition then does nothing.
        resumeState = (ResumeData) extras.getSerializable(RESUME_DATA_KEY);
    }

    @Override
    public <T> void onSaveBundle(T object) {
        super.onSaveBundle(object);
        Bundle extras = (Bundle) object;
        // The state is recomputed from the last selected view on each save and is also kept in
        // resumeState.
        resumeState = saveResumeState();
        extras.putSerializable(RESUME_DATA_KEY, resumeState);
    }

    @Override
    public void onStop() {
        super.onStop();

        stopped = true;
        // This private listener is never reassigned in this class after it is cleared here.
        if (eventListener != null) {
            eventListener = null;
        }

        if (recyclerView != null) {
            // Halts any running scroll, including the smooth scroll that restFocus starts.
            recyclerView.stopScroll();
        }
    }

    @Override
    public boolean restFocus() {
        // Acts only when the list is attached and has laid-out children; otherwise it returns
        // false.
        if (recyclerView != null
                && recyclerView.getParent() != null
                && recyclerView.getChildCount() > 0) {
            int refocusPos = recyclerView.getLayoutManager().findFirstVisibleItemPosition();
            View view = recyclerView.getLayoutManager().findViewByPosition(refocusPos);
            // The list counts as at the top when position 0 is the first visible item and its top
            // edge is not above the list; e.g. a top of -30 means it is partly scrolled off, so
            // the else branch runs.
            if (refocusPos == 0 && view != null && view.getTop() >= 0) {
                return focusFirstVisibleView();
            } else {
                // Otherwise focus is parked on the container, and focusFirstVisibleView runs after the scroll
                // goes idle.
                recyclerView.smoothScrollBy(0, DimenUtil.scale(150), null, 200);
                FocusManagerLayout focusManagerLayout = recyclerView.getFocusManagerLayout();
                if (focusManagerLayout != null) {
                    // The container becomes focusable so it can hold focus during the scroll;
                    // focusFirstVisibleView makes it unfocusable again if it finds no target.
                    container.setFocusable(true);
                    focusManagerLayout.setFocusedViewWithoutAnimation(container, View.FOCUS_DOWN);
                }
                needFocus = true;
                // Returns true even though the real focus target is set only after the scroll
                // settles.
                return true;
            }
        }
        return false;
    }

    @Override
    public <T> void setData(T data) {
        // A new list is built on each call rather than reusing the previous one.
        recyclerView = new FocusRowRecycleView(container.getContext());



        // Default side padding; loadRecommendContents runs after this line and, when siteInfo is
        // set, replaces it with a left padding of scale(290) and no right padding.
        recyclerView.setPadding(DimenUtil.scale(132), 0, DimenUtil.scale(132), 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        rowCallback.setCacheSize(2);
        contents = loadRecommendContents();
        if (contents == null) {
            // Returns before an adapter exists or the list is attached, so a later MSG_SET_DATA
            // calls setData again.
            return;
        }
        adapter = new DaldaDexAdapter<>(contents, itemListener, rowCallback);
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setClipChildren(false);
        recyclerView.setIgnoreMoveLength(DimenUtil.scale(20));
        recyclerView.setTag(R.id.find_focus_view, 3);
        recyclerView.setClipToPadding(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setPreloadTopSpace(DimenUtil.scale(540));
        recyclerView.setPreloadBottomSpace(DimenUtil.scale(540));
        recyclerView.setPreviewTopLength(DimenUtil.scale(200));
        recyclerView.setPreviewBottomLength(DimenUtil.scale(200));
        recyclerView.setDisableVerticalParentFocusSearch(VodTemplateHelper.adjustClipPadding(container));
        recyclerView.setDisableVerticalBottomParentFocusSearch(true);
        // The scroll listener pauses and resumes image loading and finishes the focus hand-off
        // that restFocus begins.
        recyclerView.setOnScrollListener(scrollListener);
        // The flag is cleared first, so the restore happens only once per onRevertBundle.
        if (restoring) {
            restoring = false;
            restoreScrollPosition();
        }
    }

    /**
     * Find the nearest RowContainer ancestor that contains the view and save its rowIndex,
     * columnIndex, and indexOfChild into a ResumeData object.
     */
    private ResumeData saveResumeState() {
        // With no list or no selected view there is nothing to save, and the bundle stores null.
        if (recyclerView == null) {
            return null;
        }
        View child = recyclerView.getLastSelectedView();
        if (child == null) {
            return null;
        }
        int index = 0;
        RowContainer parentRowContainer = null;
        if (!(child instanceof RowContainer)) {
            // Walks up the parents of the selected view until one of them is a RowContainer; index
            // becomes the position, within that row, of the last view on the path.
            while (parentRowContainer == null && child != null) {
                if (child.getParent() instanceof RowContainer) {
                    parentRowContainer = (RowContainer) child.getParent();
                    index = ((ViewGroup) parentRowContainer).indexOfChild(child);
                } else if (child.getParent() instanceof View) {
                    child = (View) child.getParent();
                } else {
                    // Stops at a parent that is not a View, leaving parentRowContainer null.
                    break;
                }
            }
        } else {
            // When the selected view is itself a row, index stays 0.
            parentRowContainer = (RowContainer) child;
        }
        if (parentRowContainer == null) {
            return null;
        }
        ResumeData resumeData = new ResumeData();
        // rowIndex is the row's adapter position.
        resumeData.rowIndex = ((FocusRecyclerView.LayoutParams) ((View) parentRowContainer).getLayoutParams()).getViewPosition();
        Rect rect = new Rect();
        try {
            ((View) parentRowContainer).getDrawingRect(rect);
            recyclerView.offsetDescendantRectToMyCoords((View) parentRowContainer, rect);
        } catch (Exception e) {
            return null;
        }
        // columnIndex holds the row's top in list coordinates and scrollOffset holds the child
        // index; e.g. the third item of the row at position 5, with its top at 120 px, gives
        // rowIndex 5, columnIndex 120 and scrollOffset 2.
        resumeData.columnIndex = rect.top;
        resumeData.scrollOffset = index;
        resumeData.itemCount = -1;
        return resumeData;
    }

    /**
     * Build the list of recommended items for the current site/page by parsing and expanding the cached data.
     */
    private List<RecommendContentInfo> loadRecommendContents() {
        // Returns null when the page's cached "rec" map is missing or has no table for the site
        // code.
        Map<String, TableInfo> tables = (Map<String, TableInfo>) StorageUtils.getTyped(pageToken, "rec", Map.class);
        if (tables == null) {
            return null;
        }
        TableInfo tableInfo = null;
        if (siteInfo != null) {
            // Only the part before the first '^' is the table key; e.g. "abc^2" looks up "abc".
            siteCode = siteInfo.siteCode.split("\\^")[0];
            tableInfo = tables.get(siteCode);
            // recyclerView is non-null here because setData builds it before calling this method
            // and handleMessage calls it only when the list exists.
            recyclerView.setPadding(DimenUtil.scale(290), 0, 0, 0);
        } else {
            siteCode = this.pendingSiteCode;
            tableInfo = tables.get(siteCode);
        }
        if (tableInfo == null) {
            return null;
        }
        List<RecommendContentInfo> list = new ArrayList<>();
        int currentRowPosition = 0;
        // currentRowPosition counts list positions, including the inserted title rows; e.g. a
        // titled first row and an untitled second row give a title at 0, the first row's elements
        // position 1 and the second row's elements position 2.
        for (TableItemInfo tableItemInfo : tableInfo.tables) {
                for (RecommendContentInfo recommendContentInfo : tableItemInfo.recommendContentInfoVector) {
                    if (recommendContentInfo.needShowTitle()) {
                        // Title row placed before the content row
                        RecommendContentInfo info = new RecommendContentInfo();
                        info.elementName = recommendContentInfo.elementName;
                        // RecItemDecoration reads -1 to pick the gaps around title rows.
                        info.rowViewType = -1;
                        list.add(info);
                        currentRowPosition++;
                    }
                    for (com.lib.data.table.ElementInfo elementInfo : recommendContentInfo.elementInfos) {
                        elementInfo.setRowPosition(currentRowPosition);
                        RecItemHelper.bindContent(recommendContentInfo, elementInfo);
                    }
                    currentRowPosition++;
                    // Content rows are set to type 0, whatever type they held before.
                    recommendContentInfo.setRowViewType(0);
                    list.add(recommendContentInfo);
                }
        }
        return list;
    }


    /**
     * Scroll to the stored resume position and post a runnable that restores focus.
     */
    private void restoreScrollPosition() {
        if (resumeState != null) {
            // Puts row rowIndex columnIndex pixels from the top, the offset that saveResumeState
            // recorded.
            LinearLayoutManager l = recyclerView.getLayoutManager();
            l.scrollToPositionWithOffset(resumeState.rowIndex, resumeState.columnIndex);
            // Focus is set in a later message on this thread's looper rather than inside setData;
            // RestoreFocusRunnable returns if the list still has no child.
            new Handler().post(focusRunnable);

        }
    }

    /**
     * Forward the scroll state to all RowView children that implement onScrollState.
     */
    final void dispatchScrollState(int state) {
        // Only the list's current children receive the state.
        int n = recyclerView.getChildCount();
        for (int i = 0; i < n; i++) {
            View view = recyclerView.getChildAt(i);
            if (view instanceof RowView) {
                ((RowView) view).onScrollState(state);
            }
        }
    }

    /**
     * Find the first focusable view from the top of the list and focus it using the focus manager;
     * makes the container unfocusable if none is found.
     */
    final boolean focusFirstVisibleView() {
        LogRegistry.getLogger().log(TAG, "focus first visible view");
        FocusManagerLayout managerLayout = recyclerView.getFocusManagerLayout();
        View viewChild = recyclerView.getChildAt(0);
        if (managerLayout != null && viewChild != null) {
            int direction = View.FOCUS_DOWN;
            // Searches downward from a rect just above and left of the list's origin, so the
            // topmost focusable view is found.
            View nextView = FocusFinder2.getInstance().findNextFocusByRect(recyclerView, new Rect(-1, -1, 0, 0), direction);
            if (nextView != null) {
                // If that view already has focus, nothing changes and false is returned.
                if (nextView != managerLayout.getFocusedView()) {
                    managerLayout.setFocusedView(nextView, View.FOCUS_RIGHT);
                    return true;
                }
            } else {
                // With no focusable item, the container that restFocus made focusable becomes
                // unfocusable.
                container.setFocusable(false);
            }
        }
        return false;
    }


    /**
     * Feedback listener bound to this manager; onStop sets it to null.
     */
    private EventParams.EventFeedback eventListener = new RecEventListener(this);


}
