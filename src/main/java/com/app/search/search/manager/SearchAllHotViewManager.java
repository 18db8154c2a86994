/*
 * Drives the hot-search panel. bindView wires up an error view for when there is nothing to list,
 * plus a focus-aware recycler. setData either shows that empty view or builds a fresh
 * SearchHotAdapter over the hot data and attaches three callbacks. Grid clicks record the row,
 * column and scroll offset, then open the matching entry through the router. Clicks on history
 * words parse the stored search history and start a word search whose results go to eventListener.
 * Positions, offset and history flag round-trip through a Bundle, and a restored state makes the
 * next setData hand focus back through setMFocus.
 */
package com.app.search.search.manager;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.core.AppBootstrap;
import app.drawable.ResourceManager;
import app.model.AppModels;
import app.theme2.CollectionUtil;
import app.ui.theme.DimenUtil;

import com.app.detail.util.ViewFinder;
import com.app.search.search.adapter.SearchHotAdapter;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.parser.SearchRequests;
import com.app.search.search.stats.SearchStats;
import com.app.search.search.view.SearchAllHotView;
import com.app.search.search.view.SearchVerticalHotView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.widget.CommonErrorView;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.lib.trans.event.EventParams;
import com.star.tv.R;

import java.util.Arrays;
import java.util.List;

public class SearchAllHotViewManager extends BasicTokenViewManager {
    /**
     * Bundle keys for the saved focus state; onSaveBundle and onRevertBundle use the same five so
     * a restored panel lands on the item it left.
     */
    public static final String verticalRowIndexKey = "search_all_hot_iew_current_vertical_row_index";
    public static final String verticalIndexKey = "search_all_hot_View_current_vertical_index";
    public static final String historyIndexKey = "search_is_history_index";
    public static final String horizontalIndexKey = "search_all_hot_View_current_horizontal_index";
    public static final String recycleOffsetKey = "search_all_hot_View_recycle_offset";

    /**
     * Whether the last word click came from a history entry; it is only saved and restored here.
     */
    private boolean historyRecord;
    private SearchAllHotView hotView;
    private FocusManagerLayout focusManagerLayout;
    private Context context;
    private SearchHotAdapter adapter;
    private CommonErrorView emptyView;
    private FocusRecyclerView recyclerView;
    private String template;
    private String channel;
    /**
     * Starts as an empty result so the click handlers have an object to read before any data
     * arrives; setData replaces it only when handed a HotSearchResult.
     */
    SearchConstants.HotSearchResult hotData = new SearchConstants.HotSearchResult();
    /**
     * Distance from the clicked row to the top of focusManagerLayout minus DimenUtil.getSize(32);
     * setMFocus scrolls the restored row back to this offset.
     */
    private int recycleOffset = 0;
    /**
     * Set from outside through setIsButtonFocused; the word focus callback consumes it once to
     * scroll the focused row into view.
     */
    private boolean buttonFocused;
    /**
     * True between onRevertBundle and the next setData that builds an adapter; that setData clears
     * it and restores focus.
     */
    private boolean restoring;
    /**
     * Row and column of the last clicked grid item, and the index of the last clicked word. -1
     * means none; a grid click clears the word index, and a word click clears the row and column.
     */
    private int verticalRowIndex = -1;
    private int verticalIndex = -1;
    private int horizontalIndex = -1;
    /**
     * Word of the last opened history entry; empty when no entry was parsed.
     */
    public String hotWord;

    public interface OnHotItemClickListener {
        /**
         * index is the column inside the row given by rowIndex.
         */
        void onClick(View view, int index, int rowIndex);
    }

    public interface OnHotItemSelectListener {
        void onSelected(View view, int index, boolean historyRecord);
    }

    public interface OnScrollFocusListener {
        void onFocusChanged(View view, boolean hasFocus, int index, boolean isHistoryRecord, int rowIndex);
    }

    /**
     * Receives the word-search results requested by openHotWord; one instance serves every
     * request.
     */
    private final EventParams.EventFeedback eventListener = new HotEventListener(this);

    @Override
    public void bindView(View view) {
        super.bindView(view);
        this.hotView = (SearchAllHotView) view;
        this.context = this.hotView.getContext();
        this.emptyView = (CommonErrorView) this.hotView.findViewById(R.id.search_all_hot_empty_view);
        // The empty view gets its title once here; setData only toggles its visibility against the
        // recycler.
        this.emptyView.setData(0, ResourceManager.getInstance().getString(R.string.search_hot_normal_title), null);
        this.recyclerView = (FocusRecyclerView) this.hotView.findViewById(R.id.search_all_hot_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setPreviewTopLength(DimenUtil.getSize(400));
        this.recyclerView.setPreviewBottomLength(DimenUtil.getSize(50));
        this.recyclerView.setPreviewTopLength(DimenUtil.getSize(200));
        this.recyclerView.setPreloadBottomSpace(DimenUtil.getSize(20));
        this.recyclerView.setDisableVerticalParentFocusSearch(true);
        // Change animations are turned off so rebinding an item does not animate.
        this.recyclerView.getItemAnimator().setSupportsChangeAnimations(false);
        this.recyclerView.setOnScrollListener(new HotScrollListener(this));
    }

    /**
     * Reports whether the current adapter holds word (horizontal) data; false before the first
     * setData builds one.
     */
    public boolean getAllHotViewIsHistoryRecord() {
        return adapter != null ? adapter.hasHorizontalData() : false;
    }

    @Override
    public <T> void onRevertBundle(T state) {
        super.onRevertBundle(state);
        // Null or non-Bundle states are ignored and leave the indices as they are.
        if (state != null && (state instanceof Bundle)) {
            // Flags the next setData to put focus back on the saved grid item.
            restoring = true;
            Bundle bundle = (Bundle) state;
            // Bundle.getInt returns 0 for a missing key, so an absent index comes back as 0 rather
            // than -1.
            verticalRowIndex = bundle.getInt(verticalRowIndexKey);
            verticalIndex = bundle.getInt(verticalIndexKey);
            horizontalIndex = bundle.getInt(horizontalIndexKey);
            recycleOffset = bundle.getInt(recycleOffsetKey, 0);
            historyRecord = bundle.getBoolean(historyIndexKey);
        }
    }

    @Override
    public <T> void onSaveBundle(T state) {
        super.onSaveBundle(state);
        if (state != null && (state instanceof Bundle)) {
            Bundle bundle = (Bundle) state;
            bundle.putInt(verticalRowIndexKey, verticalRowIndex);
            bundle.putInt(verticalIndexKey, verticalIndex);
            bundle.putInt(horizontalIndexKey, horizontalIndex);
            bundle.putInt(recycleOffsetKey, recycleOffset);
            bundle.putBoolean(historyIndexKey, historyRecord);
        }
    }

    public void setContentType(String channel, String template) {
        this.channel = channel;
        this.template = template;
    }

    /**
     * A null argument shows the empty view. Any other argument that is not a HotSearchResult keeps
     * the previous hotData and rebuilds the adapter from it. With the long template and no items,
     * the empty view is shown and no adapter is built.
     */
    @Override
    public <T> void setData(T data) {
        if (data == null) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.INVISIBLE);
        } else {
            if (data instanceof SearchConstants.HotSearchResult) {
                this.hotData = (SearchConstants.HotSearchResult) data;
            }
            if (this.hotData == null) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.INVISIBLE);
                return;
            } else if ("template_long".equals(this.template) && this.hotData.items == null) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.recyclerView.setVisibility(View.INVISIBLE);
                return;
            } else {
                this.emptyView.setVisibility(View.INVISIBLE);
                this.recyclerView.setVisibility(View.VISIBLE);
                // A new adapter is created on every call that reaches here, so the three listeners
                // below are attached again each time.
                this.adapter = new SearchHotAdapter(this.template, SearchConstants.searchHistoryRecord, this.hotData);
                this.recyclerView.setAdapter(this.adapter);
                this.adapter.setLongVideoClickListener(new OnHotItemClickListener() {
                    @Override
                    public void onClick(View view, int index, int rowIndex) {
                        View rowView = ViewFinder.findRowView(view);
                        if (rowView != null) {
                            view = rowView;
                        }
                        if (view != null && focusManagerLayout != null) {
                            Rect rect = new Rect();
                            // Offsetting the empty rect moves it by the row's position inside the
                            // layout, so its absolute top is the row's distance from the layout
                            // top. Example: a row 300 px down with DimenUtil.getSize(32) equal to
                            // 32 gives 268. The offset is left unchanged when no focus layout was
                            // set.
                            focusManagerLayout.offsetRectIntoDescendantCoords(view, rect);
                            recycleOffset = Math.abs(rect.top) - DimenUtil.getSize(32);
                        }

                        // Recording the grid position clears the word index so a later restore
                        // knows focus was in the grid.
                        verticalRowIndex = rowIndex;
                        verticalIndex = index;
                        horizontalIndex = -1;
                        // five items per row, 1-based position
                        int position = verticalRowIndex * 5 + verticalIndex + 1;
                        // Example: row 2, column 3 gives position 14, which reads items[13] and is
                        // reported as "14"; positions past the list size are ignored.
                        if (!CollectionUtil.isListEmpty(hotData.items) && position >= 0 && position <= hotData.items.size()) {
                            AppModels.RouterEntry entry = hotData.items.get(position - 1);
                            com.app.search.search.stats.SearchStats.reportEveryOneClick(entry.linkValue, position + "", entry.title);
                            // Navigates using the entry's link type, link value, content type and
                            // sid.
                            AppRouterUtil.routerTo(context, new BasicRouterInfo.Builder().setLinkType(entry.linkType)
                                    .setLinkValue(entry.linkValue).setContentType(entry.contentType).setSid(entry.sid).build());
                        }
                    }
                });
                this.adapter.setHorizontalClickListener(new SearchAllHotViewManager.OnHotItemSelectListener() {
                    @Override
                    public void onSelected(View itemView, int index, boolean isHistory) {
                        // A word click clears the grid position so a restore does not refocus a
                        // grid item.
                        verticalRowIndex = -1;
                        verticalIndex = -1;
                        horizontalIndex = index;
                        historyRecord = isHistory;
                        openHotWord(index, isHistory);
                    }
                });
                adapter.setHorizontalFocusListener(new SearchAllHotViewManager.OnScrollFocusListener() {
                    @Override
                    public void onFocusChanged(View view, boolean hasFocus, int index, boolean defaultShow, int rowIndex) {
                        // Fires once per setIsButtonFocused(true): the flag is cleared before the
                        // focused row is scrolled to offset 1.
                        if (hasFocus && defaultShow && buttonFocused) {
                            buttonFocused = false;
                            recyclerView.scrollToPositionWithOffset(rowIndex, 1);
                        }
                    }
                });
                // Focus is restored only when a grid position was saved; a saved word index alone
                // triggers nothing here.
                if (this.restoring) {
                    this.restoring = false;
                    if (this.verticalRowIndex > -1 && this.verticalIndex > -1) {
                        this.setMFocus();
                    }
                }
            }
        }
    }

    /**
     * Forgets every saved position; the scroll offset and history flag are kept.
     */
    public void setDataInit() {
        this.verticalRowIndex = -1;
        this.verticalIndex = -1;
        this.horizontalIndex = -1;
    }

    public void setFocusManagerLayout(FocusManagerLayout layout) {
        this.focusManagerLayout = layout;
    }

    public void setIsButtonFocused(boolean focused) {
        this.buttonFocused = focused;
    }

    public void setMFocus() {
        // new Handler() uses the calling thread's looper; the 1 ms post lets the recycler take the
        // new adapter before the row is looked up.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                recyclerView.scrollToPositionWithOffset(verticalRowIndex, recycleOffset);
                // findViewByPosition returns null when the row is not laid out, and then no focus
                // is set. Only the long template casts the row to SearchVerticalHotView to pick
                // the poster at the saved column.
                View view = recyclerView.getLayoutManager().findViewByPosition(verticalRowIndex);
                if (view != null && "template_long".equals(template)) {
                    view = ((SearchVerticalHotView) view).getPosterView(verticalIndex);
                    if (view != null) {
                        hotView.findFocusManagerLayout().setFocusedView(view, 0);
                    }
                }
            }
        }, 1L);
    }

    public void setViewVisibility(boolean visible) {
        this.hotView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only history clicks yield a word. For other clicks hotWord stays empty, and no event or
     * request is sent.
     */
    private void openHotWord(int index, boolean isHistory) {
        String value1 = "";
        String value2 = "true";
        String channels = this.channel;
        hotWord = "";
        if (isHistory) {
            // history entries are separated by ';', each as "word,value" or "word,value&flag"
            String historyData = (String) AppBootstrap.getStorageManager().getValue(SearchConstants.searchHistoryRecord, "");
            if (!TextUtils.isEmpty(historyData)) {
                // Example: stored "cat,a&false;dog,b" with index 1 gives hotWord "dog", value1 "b"
                // and value2 left at "true"; index 0 gives "cat", "a" and "false".
                List ls = Arrays.asList(historyData.split(";"));
                if (!CollectionUtil.isListEmpty(ls)) {
                    // An index past the stored list ends the method with hotWord already cleared.
                    if (index >= ls.size()) {
                        return;
                    }

                    // History searches go out on the "launcher" channel instead of the one from
                    // setContentType.
                    channels = "launcher";
                    String[] arr = ((String) ls.get(index)).split(",");
                    hotWord = arr[0];
                    String[] arr1 = (arr[1]).split("&");
                    if (arr1.length > 1) {
                        value1 = arr1[0];
                        value2 = arr1[1];
                    } else {
                        value1 = arr[1];
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(hotWord)) {
            // Both parsed values reach the listener, as events 768 and 1024, before the request
            // starts.
            listener.onEvent(this.getViewManagerId(), 768, value1);
            listener.onEvent(this.getViewManagerId(), 1024, value2);

            // "false" selects the pinyin request; any other value, including the default "true",
            // selects the Chinese-word request.
            if (value2.equals("false")) {
                SearchRequests.requestPinyinResult(hotWord, channels, this.pageToken, this.eventListener);
            } else {
                SearchRequests.requestChineseWords(hotWord, channels, this.pageToken, this.eventListener);
            }
        }
    }
}
