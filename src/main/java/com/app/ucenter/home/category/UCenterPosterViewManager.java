/*
 * Shows one user-center history tab as a poster grid inside the bound FocusFrameLayout and reacts
 * to messages sent through handleMessage. The first MSG_BIND_DATA builds the grid and
 * HistoryAdapter; later ones swap the NaviItem and the template layout. Other messages delete
 * records through UCenterRecords, show or hide an item's delete icon, or detach and re-attach the
 * grid. A click stores focusPos, scrollY and lastSid; onSaveBundle and onRevertBundle carry these
 * across a page restore, and restoreFocusAfterRevert applies them when the adapter is next
 * created. restFocus and PosterScrollListener share scrollPending to bring the grid back to its
 * top.
 */
package com.app.ucenter.home.category;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.ucenter.RestFocusable;
import app.ucenter.UCenterRecords;

import app.db.model.AppStorage.HistoryRecord;

import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;

import com.app.ucenter.home.adapter.HistoryAdapter;
import com.app.ucenter.home.manager.UCenterMenuViewManager;
import com.app.ucenter.home.manager.UserCenterRightViewManager;
import com.app.ucenter.home.navi.NaviItem;
import com.app.ucenter.home.navi.ViewType;
import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusGridView;
import com.lib.baseView.widget.FocusExtGridView;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

import java.util.List;

public class UCenterPosterViewManager extends ViewManager implements RestFocusable {

    private static final String TAG = "UCenterPosterViewManager";
    /**
     * The view given to bindView, which hosts the grid. It is focusable only while restFocus
     * scrolls the grid back to the top.
     */
    protected FocusFrameLayout rootLayout;
    /**
     * Null until the first MSG_BIND_DATA creates it. It is package-visible so PosterScrollListener
     * can drive it.
     */
    FocusExtGridView gridView;
    private HistoryAdapter adapter;
    private NaviItem navItem;
    /**
     * Supplied through setData. It must be set before a deletion or a focus restore hands focus
     * back to the left menu.
     */
    UserCenterRightViewManager rightManager;
    /**
     * Set by onRevertBundle and consumed once by restoreFocusAfterRevert.
     */
    private boolean restoreFocus = false;
    boolean scrollPending;
    /**
     * The Y of the clicked item view, reused as its top offset when it is selected again after a
     * restore.
     */
    private int scrollY = 0;
    /**
     * A value of -1 means no remembered position.
     */
    private int focusPos = -1;
    private String lastSid;
    /**
     * 当前要删除的位置
     */
    private int deletePos = -1;

    @Override
    public void bindView(View view) {
        super.bindView(view);
        rootLayout =  (FocusFrameLayout) view;
        // A transparent focus drawable means the root layout shows no visible highlight while it
        // briefly holds focus.
        rootLayout.setFocusParams(new FocusParams(1.0f,1.0f,1.0f,1.0f,new FocusDrawable(new ColorDrawable(Color.TRANSPARENT))));
    }

    @Override
    public <T> void handleMessage(int what, T obj) {
        super.handleMessage(what, obj);
        switch (what) {
            // 更新页面数据
            case UserCenterRightViewManager.MSG_BIND_DATA:
                // The first bind clears the root layout and builds the grid and adapter. Later
                // binds reuse them.
                if (adapter == null) {
                    navItem = (NaviItem) obj;
                    rootLayout.removeAllViews();
                    setupAdapter();
                } else {
                    // 增加个刷新
                    NaviItem item = (NaviItem) obj;
                    // Only a different tab index re-applies the column layout and jumps back to
                    // the top. A rebind of the same tab still refreshes its data below.
                    if (item.index != navItem.index) {
                        navItem = item;
                        applyTemplateLayout();
                        adapter.setModel(navItem);
                        gridView.setSelectionFromTop(0, 0);
                    }
                    if (item.scrollToTop) {
                        gridView.setSelectionFromTop(0, 0);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // 焦点回到选中项并隐藏删除图标
            case UCenterMenuViewManager.ACTION_CANCEL: {
                if (gridView != null) {
                	// Posted so the selection has settled before focus moves to the selected
                	// item's focusable neighbor and its delete icon is hidden.
                	gridView.post(() -> {
                	    View selectedView = gridView.getSelectedView();
                	    View currFocusView = gridView.findFocusedNeighbor(selectedView);
                	    gridView.peekFocusManagerLayout().setFocusedView(currFocusView, View.FOCUS_DOWN);
                	    if (currFocusView != null) {
                	        View findFocusView = currFocusView.findViewById(R.id.item_delete_icon_view);
                	        if (findFocusView != null) {
                	            findFocusView.setVisibility(View.GONE);
                	        }
                	    }
                    });
                }
                break;
            }
            // 删除全部记录
            case UserCenterRightViewManager.MSG_DELETE_ALL :{
                Log.e("delete","deleteAllDbRecordData:4"+navItem.index);
                // The grid is now empty, so focus returns to the left menu.
                UCenterRecords.deleteAllRecords(navItem.index);
            	adapter.notifyDataSetChanged();
            	rightManager.makeLeftManagerFocused();
            	break;
            }
            // 删除单条记录
            case UserCenterRightViewManager.MSG_DELETE_SELECTED : {
                // deletePos is set only by MSG_FORWARD_518. Without it, nothing is deleted.
                if (deletePos < 0) {
                    return;
                }
                UCenterRecords.deleteRecord(navItem.index, deletePos);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    rightManager.makeLeftManagerFocused();
                } else {
                    if (gridView != null) {
                        gridView.post(() -> {
                            // Clamps the index when the last item was removed. For example, with 5
                            // items, deleting position 4 leaves a count of 4, so deletePos becomes
                            // 3.
                            if (deletePos >= adapter.getCount()) {
                                deletePos = adapter.getCount() - 1;
                            }
                            View nextNeedFocusView = null;
                            // The loop matches by adapter position because, once the grid has
                            // scrolled, child indices no longer equal adapter positions.
                            for (int i = 0; i < gridView.getChildCount(); i++) {
                                View itemView = gridView.getChildAt(i);
                                // 下一个需要获取焦点的view
                                int pos = gridView.positionOfChild(itemView);
                                if (pos == deletePos) {
                                    nextNeedFocusView = gridView.findFocusedNeighbor(itemView);
                                    break;
                                }
                            }
                            // When no visible child holds deletePos, it is used directly as a
                            // child index.
                            if (nextNeedFocusView == null) {
                                View focusedNeighbor =
                                        gridView.findFocusedNeighbor(gridView.getChildAt(deletePos));
                                gridView.peekFocusManagerLayout().setFocusedView(focusedNeighbor, View.FOCUS_DOWN);
                            } else {
                                gridView.peekFocusManagerLayout().setFocusedView(nextNeedFocusView, View.FOCUS_DOWN);
                            }
                        });
                    }
                }
                break;
            }
            // 显示删除图标
            case UserCenterRightViewManager.MSG_FORWARD_518 :{
                if (gridView != null) {
                    // Remembers which item MSG_DELETE_SELECTED will remove.
                    deletePos = gridView.getSelectedItemPosition();
                    View selectedView = gridView.getSelectedView();
                    if (selectedView != null) {
                        View findFocusView = selectedView.findViewById(R.id.item_delete_icon_view);
                        if(findFocusView != null) {
                            findFocusView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            // 隐藏删除图标
            case UserCenterRightViewManager.MSG_FORWARD_519 : {
                if (gridView != null) {
                    // Does the same as ACTION_CANCEL: it refocuses the selected item's neighbor
                    // and hides its delete icon.
                    gridView.post(() -> {
                        View selectedView = gridView.getSelectedView();
                        View currFocusView = gridView.findFocusedNeighbor(selectedView);
                        gridView.peekFocusManagerLayout().setFocusedView(currFocusView, View.FOCUS_DOWN);
                        if (currFocusView != null) {
                            View findFocusView = currFocusView.findViewById(R.id.item_delete_icon_view);
                            if (findFocusView != null) {
                                findFocusView.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            }
            // 从窗口移除
            case UserCenterRightViewManager.MSG_HIDE_CONTENT : {
                if (adapter != null) {
                    // Clearing the model and detaching the grid keeps the grid object, so
                    // MSG_SHOW_CONTENT can re-add it with the same adapter.
                    adapter.setModel(null);
                }
                if (gridView != null) {
                    rootLayout.removeView(gridView);
                    gridView.removeAllViewsInLayout();
                }
                break;
            }
            // 重新加入窗口
            case UserCenterRightViewManager.MSG_SHOW_CONTENT : {
                if (gridView != null) {
                    // Uses the same fixed 1564 width as createGridView. navItem is restored so the
                    // adapter shows the current tab again.
                    rootLayout.addView(gridView, new FrameLayout.LayoutParams(1564, FrameLayout.LayoutParams.MATCH_PARENT));
                    adapter.setModel(navItem);
                }
                break;
            }

            default:break;
        }
    }

    private void applyTemplateLayout() {
        // Other template codes, such as tag or time line, leave the grid's current column settings
        // unchanged.
        if (NaviItem.TemplateCode.CODE_SINGLE_TITLE.equals(navItem.templateCode)) {
            applySingleTitleLayout();
        } else if (NaviItem.TemplateCode.CODE_DOUBLE_TITLE.equals(navItem.templateCode)) {
            applyDoubleTitleLayout();
        } else if (NaviItem.TemplateCode.CODE_SUBJECT.equals(navItem.templateCode)) {
            applySubjectLayout();
        }
    }

    private void applySubjectLayout() {
        // Sets three columns of scaled width 492. The scaled 150 top padding matches the offset
        // that restFocus and PosterScrollListener use to pin item 0.
        gridView.setNumColumns(3);
        gridView.setColumnWidth(DimenUtil.scale(492));
        gridView.setHasChildOverlappingRendering(true);
        gridView.setVerticalSpacing(DimenUtil.scale(32));
        gridView.setHorizontalSpacing(DimenUtil.scale(36));
        gridView.setPreviewBottomLength(DimenUtil.scale(45));
        gridView.setPadding(0, DimenUtil.scale(150), 0, 0);
    }

    private int resolveLinkType(int tabIndex, HistoryRecord item) {
        // Tab index 1 or 2 gives 1. Index 3 gives the record's own linkType if it is positive,
        // otherwise 4; for example, linkType 0 gives 4. Any other index gives -1.
        int span = -1;
        switch (tabIndex) {
            case ViewType.VIEW_TYPE_1:
            case ViewType.VIEW_TYPE_2:
                span = 1;
                break;
            case ViewType.VIEW_TYPE_3:
                span = 4;
                if (item != null && item.linkType > 0) {
                    span = item.linkType;
                }
                break;
        }
        return span;
    }

    private void setupAdapter() {
        // The grid must exist before the adapter is attached, and restoreFocusAfterRevert reads
        // the adapter's items, so it runs last.
        createGridView();
        adapter = new HistoryAdapter(rootLayout.getContext(), navItem);
        gridView.setAdapter(adapter);
        restoreFocusAfterRevert();
    }

    private void createGridView() {
        gridView = new FocusExtGridView(rootLayout.getContext());
        gridView.setTag(R.id.find_focus_view, 1);
        gridView.setIgnoreEdge(true);
        gridView.setClipChildren(false);
        gridView.setClipToPadding(false);
        gridView.setDisableParentFocusSearch(true);
        gridView.setStretchMode(FocusGridView.NO_STRETCH);

        // Stores position, view Y and sid so a later restore can find this record again, then
        // routes to it.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            HistoryRecord item = (HistoryRecord) adapter.getItem(position);

            focusPos = position;
            scrollY = (int) view.getY();
            lastSid = item.sid;

            BasicRouterInfo.Builder builder = new BasicRouterInfo.Builder();
            builder.setLinkType(resolveLinkType(navItem.index, item));
            builder.setSid(item.sid);
            builder.setLinkValue(item.sid);
            builder.setTitle(item.title);
            builder.setContentType(item.type);
            builder.setFrom("true");

            AppRouterUtil.routerTo(gridView.getContext(), builder.build());
        });

        gridView.setOnScrollListener(new PosterScrollListener(this));
        // The layout is applied before the grid is added to the root layout with its fixed width.
        applyTemplateLayout();

        rootLayout.addView(gridView, new FrameLayout.LayoutParams(1564, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public <T> void setData(T obj) {
        // Objects of any other type are ignored.
        if (obj instanceof UserCenterRightViewManager) {
            rightManager = (UserCenterRightViewManager) obj;
        }
    }

    @Override
    public boolean restFocus() {
        // Returns false, leaving focus handling to the caller, when the grid is absent, detached
        // or empty.
        if (gridView != null && gridView.getParent() != null && gridView.getChildCount() > 0) {
            int selectedItemPosition = gridView.getSelectedItemPosition();
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            View child = gridView.getChildAt(0);
            // Case one: the grid is already at the top with the first row below its top edge. If
            // the grid is unfocused or the selection is past item 0, item 0 is pinned and focused
            // directly.
            if (firstVisiblePosition == 0 && child != null
                    && child.getTop() > 0
                    && (!gridView.hasFocus() || selectedItemPosition > 0)) {
                gridView.setSelectionFromTop(0, DimenUtil.scale(150));
                FocusLayoutUtil.findFocusManagerLayout(gridView).setFocusedView(child, View.FOCUS_RIGHT);
                return true;
            } else if (selectedItemPosition != 0) {
                // Case two: the root layout takes focus during the scroll, without animation if
                // the grid already had focus.
                rootLayout.setFocusable(true);
                if (!gridView.hasFocus()) {
                    FocusLayoutUtil.findFocusManagerLayout(gridView).setFocusedView(rootLayout, View.FOCUS_RIGHT);
                } else {
                    FocusLayoutUtil.findFocusManagerLayout(gridView).setFocusedViewWithoutAnimation(rootLayout, View.FOCUS_RIGHT);
                }
                // For example, with first visible position 12 and 6 children, the multiplier is 3,
                // so the grid scrolls by -3 times its height over 200 ms.
                float multipiece = ((float) firstVisiblePosition / (float) gridView.getChildCount()) + 1;
                int restLength = (int) (-multipiece * gridView.getHeight());
                gridView.smoothScrollBy(restLength, 200);
                // PosterScrollListener finishes the focus change once scrolling goes idle. If the
                // selection is already item 0 and case one did not apply, this method returns
                // false.
                scrollPending = true;
                return true;
            }
        }
        return false;
    }


    private void restoreFocusAfterRevert() {
        // Runs once after onRevertBundle, when the adapter is next created.
        if (restoreFocus) {
            restoreFocus = false;
            focusPos = findFocusPosition();
            // A result of -1 means the adapter has no items, so focus goes to the left menu.
            if (focusPos == -1) {
                rightManager.makeLeftManagerFocused();
            } else if (gridView != null) {
                gridView.setSelectionFromTop(focusPos, scrollY);
                // The 200 ms delay lets the new selection lay out before its focusable neighbor is
                // focused.
                gridView.postDelayed(() -> {
                    if (gridView != null && gridView.peekFocusManagerLayout() != null) {
                        View newView = gridView.findFocusedNeighbor(gridView.getSelectedView());
                        gridView.peekFocusManagerLayout().setFocusedView(newView, View.FOCUS_DOWN);
                    }
                }, 200);
            }
            // Clears the position so a later save without a new click stores -1.
            focusPos = -1;
        }
    }

    @Override
    public <T> void onSaveBundle(T obj) {
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            // These keys must match the ones read in onRevertBundle.
            bundle.putInt("scrollY", scrollY);
            bundle.putInt("focusPos", focusPos);
            bundle.putString("lastSid", lastSid);
        }
    }

    @Override
    public <T> void onRevertBundle(T obj) {
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            // Only stores state here. The restore itself happens when setupAdapter next runs;
            // missing int keys read as 0.
            restoreFocus = true;
            scrollY = bundle.getInt("scrollY");
            focusPos = bundle.getInt("focusPos");
            lastSid = bundle.getString("lastSid");
        }
    }

    private int findFocusPosition() {
        // Priority order: the record with the saved sid, then the saved position if it is in
        // range, then the last item. For example, with 10 items, no sid match and focusPos 12, the
        // result is 9.
        if (adapter == null) {
            return -1;
        }
        List<HistoryRecord> items = adapter.getItems();
        if (items == null || items.size() == 0) {
            return -1;
        }
        boolean found = false;
        int foundIndex = -1;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            HistoryRecord item = items.get(i);
            if (item == null) {
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so a null lastSid matches the first
            // record with a null sid.
            if (TextUtils.equals(item.sid, lastSid)) {
                found = true;
                foundIndex = i;
                break;
            }
        }

        if (found) {
            return foundIndex;
        }

        if (focusPos >= 0 && focusPos < size) {
            return focusPos;
        }

        return size - 1;
    }

    /**
     * 单标题
     */
    private void applySingleTitleLayout() {
        // Six columns of scaled width 230. The double-title layout below uses the same settings.
        gridView.setNumColumns(6);
        gridView.setColumnWidth(DimenUtil.scale(230));
        gridView.setHasChildOverlappingRendering(true);
        gridView.setVerticalSpacing(DimenUtil.scale(32));
        gridView.setHorizontalSpacing(DimenUtil.scale(32));
        gridView.setPreviewBottomLength(DimenUtil.scale(60));
        gridView.setPadding(0, DimenUtil.scale(150), 0, 0);
    }

    /**
     * 双标题
     */
    private void applyDoubleTitleLayout() {
        gridView.setNumColumns(6);
        gridView.setColumnWidth(DimenUtil.scale(230));
        gridView.setHasChildOverlappingRendering(true);
        gridView.setVerticalSpacing(DimenUtil.scale(32));
        gridView.setHorizontalSpacing(DimenUtil.scale(32));
        gridView.setPreviewBottomLength(DimenUtil.scale(60));
        gridView.setPadding(0, DimenUtil.scale(150), 0, 0);
    }
}
