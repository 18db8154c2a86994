/*
 * Drives the left navigation list of the VOD channel page. setData looks up the site list in
 * storage, pulls the filter and search entries to the front as fixed head views, and then scrolls
 * to and focuses the entry whose site code was passed in or restored from a bundle. Ordinary
 * entries are shown by ItemAdapter at list position = item index minus headItemCount, and focusing
 * one queues a debounced message on messageHandler. Selection changes reach the page manager as
 * listener events, and DPAD_RIGHT is held back while the list scrolls or a site change is pending.
 */
package com.app.channel.vod;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.focus.FocusFinder2;
import app.launcher.homedata.TrackingReporter;
import app.model.AppModels;
import app.model.AppModels.NaviInfo;
import app.pagestate.PageStateHolder;
import app.theme2.KeyHelper;
import app.theme2.StorageUtils;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.channel.vod.channel.NaviTabHolder;
import com.app.channel.vod.channel.VodChannelLeftViewManager;
import com.app.channel.vod.parser.VodDataLoader;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.baseView.channel.view.ChannelLeftListHeadItemView;
import com.lib.baseView.channel.view.ScrollingNaviTextTabLayout;
import com.lib.router.AppRouterUtil;
import com.lib.view.widget.navi.NaviTabLayout;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道分类页左区数据管理类
 */
public class VodLeftViewManager extends VodChannelLeftViewManager {
    /**
     * Bundle keys; onRevertBundle and onSaveBundle use the same strings written out as literals.
     */
    static final String FOCUS_SITE_CODE_KEY = "KEY_FOCUS_SITE_CODE";
    static final String LIST_VIEW_OFFSET_KEY = "KEY_LIST_VIEW_OFFSET";
    public final static String FOCUS_SITE_FOCUSED_KEY = "KEY_FOCUS_SITE_FOCUSED";
    /**
     * True from onRevertBundle until the first list row gains focus or the state is saved; it
     * selects the restore path in setData and the zero delay in ItemFocusListener.
     */
    boolean restoringFromBundle = false;
    /**
     * Saved scroll offset of the list; when it is 0, setData computes its own offset.
     */
    int listViewOffset = 0;
    AppModels.NaviInfo.NaviItem selectedItem = null;
    /**
     * Number of head entries at the front of siteData.items; an adapter position is an item index
     * minus this value. getHeadItemViews increments it and does not reset it.
     */
    int headItemCount = 0;
    public static final int MSG_FOCUS_SWITCH = 1;
    public static final int MSG_LIST_SCROLL = 4;
    public static final int MSG_SELECT_ITEM = 6;
    /**
     * Whether the saved focus was on a tab or head item; it is consumed once, when the restored
     * tab is focused.
     */
    boolean focusOnSite;

    private AppModels.NaviInfo siteData;
    private String focusSiteCode = "";
    int lastSelectedIndex = -1;
    /**
     * Set when a row other than lastSelectedIndex gains focus; while it is true, DPAD_RIGHT is
     * swallowed.
     */
    boolean siteChangePending = false;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new LeftViewHandler(this);

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keycode = KeyUtils.getKeyCode(event);
        // Moving right is consumed while the list is still scrolling, which keeps focus in the
        // left list until scrolling ends.
        if (action == KeyEvent.ACTION_DOWN
                && keycode == KeyEvent.KEYCODE_DPAD_RIGHT
                && leftWidget.isScrolling()) {
            return true;
        }
        if (action == KeyEvent.ACTION_DOWN
                && keycode == KeyEvent.KEYCODE_DPAD_RIGHT
                && siteChangePending) {
            return true;
        }
        // Before the key is passed on, the focused row is remembered and the site code is recorded
        // with its template code. This happens only for non-head entries whose content is already
        // cached and whose row itself holds focus.
        if (action == KeyEvent.ACTION_DOWN
                && keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            String type = VodTemplateHelper.getTemplateCode(selectedItem);
            View view = leftWidget.getListView().getFocusedChild();
            if (selectedItem != null) {
                if (VodDataLoader.hasCachedItems(selectedItem, pageToken)) {
                    int itemType = selectedItem.itemType;
                    if (itemType != 6
                            && itemType != 2
                            && view != null && view.isFocused()) {
                        leftWidget.getListView().setLastSelectedView(view);
                        PageStateHolder.record(focusSiteCode, type);
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public <T> void onRevertBundle(T bundleData) {
        super.onRevertBundle(bundleData);
        this.restoringFromBundle = true;
        Bundle bundle = (Bundle)bundleData;
        // Missing keys fall back to not focused, an empty code and an offset of 0.
        this.focusOnSite = bundle.getBoolean("KEY_FOCUS_SITE_FOCUSED", false);
        this.focusSiteCode = bundle.getString("KEY_FOCUS_SITE_CODE", "");
        this.listViewOffset = bundle.getInt("KEY_LIST_VIEW_OFFSET", 0);
    }

    @Override
    public <T> void onSaveBundle(T bundleData) {
        super.onSaveBundle(bundleData);
        this.restoringFromBundle = false;
        Bundle bundle = (Bundle)bundleData;
        View focusedView = this.leftWidget.getFocusManagerLayout().getFocusedView();
        // Focus counts as being on the site list only when a tab or a head item view holds it.
        if (focusedView instanceof NaviTabLayout || focusedView instanceof ChannelLeftListHeadItemView) {
            bundle.putBoolean("KEY_FOCUS_SITE_FOCUSED", true);
        } else {
            bundle.putBoolean("KEY_FOCUS_SITE_FOCUSED", false);
        }

        bundle.putString("KEY_FOCUS_SITE_CODE", this.focusSiteCode);
        bundle.putInt("KEY_LIST_VIEW_OFFSET", this.listViewOffset);
    }


    @Override
    public void setData(Object data) {
        // data must be a String array with at least three entries: source code, site code to
        // focus, and model edition. The stored map is keyed by source code and edition joined
        // together.
        String[] dataInfo = (String[]) data;
        String fromCode = dataInfo[0];
        String focusCode = dataInfo[1];
        String modelEdition = dataInfo[2];
        Map decodeMap = StorageUtils.getTyped(pageToken, "KEY_PROGSITE_LIST", Map.class);
        if (decodeMap != null) {
            siteData = (AppModels.NaviInfo) decodeMap.get(fromCode + modelEdition);
        }
        //非恢复状态时使用传入的焦点栏目
        if (!restoringFromBundle) {
            focusSiteCode = focusCode;
        }

        //设置左侧列表图片
        if (!TextUtils.isEmpty(siteData.focusIcon)) {
            leftWidget.setTitleImageMode(true);
            leftWidget.setTitleImg(siteData.focusIcon);
        }

        // The background layout code and content type are announced first; VodPageManager forwards
        // this MSG_SELECT_ITEM to the right area without counting it as a left change.
        Bundle bundle = new Bundle();
        bundle.putString("layoutCode", siteData.focusBackground);
        bundle.putString("contentType", fromCode);
        listener.onEvent(getViewManagerId(),
                MSG_SELECT_ITEM, bundle);

        super.setData(data);
        // Only the first entry whose siteCode matches is handled, because the loop breaks after
        // it. Without a focus code, focus goes to the first list row.
        if (!TextUtils.isEmpty(focusSiteCode)) {
            for (int i = 0; i < siteData.items.size(); i++) {
                NaviInfo.NaviItem tab = siteData.items.get(i);
                if (tab.siteCode.equals(focusSiteCode)) {
                    int pos = i;
                    // Indexes below headItemCount are head views placed outside the list; every
                    // other index maps to list position pos - headItemCount.
                    boolean isHead = pos < headItemCount;
                    if (!isHead) {
                        int topHeight = 0;
                        int lengthScrolled = listViewOffset;
                        if (lengthScrolled == 0) {
                            //取新offset值
                            if (pos != 0) {
                                // Estimated distance from the list top to the bottom of the target
                                // row, as rows of 80 plus gaps of 18, each converted by
                                // DimenUtil.toPx. For pos 5 with 2 head items this is 4 rows and 3
                                // gaps, 4*80 + 3*18 = 374 units before conversion.
                                topHeight = (pos - headItemCount + 1) * DimenUtil.toPx(80)
                                        + (pos - headItemCount) * DimenUtil.toPx(18);
                                //超过预览长度时按预览长度滚动，否则不滚动
                                if (topHeight > previewTopLength) {
                                    lengthScrolled = previewTopLength;
                                } else {
                                    lengthScrolled = 0;
                                }
                            }
                        }

                        // When restoring, two nested posts let the scroll be laid out before child
                        // views are read. Focus is set only if it was on the site list; otherwise
                        // the tab is just marked selected.
                        if (restoringFromBundle) {
                            final int scrollLength = lengthScrolled;
                            final int targetPos = pos;
                            leftWidget.post(() -> {//列表滚动到指定offset
                                if (scrollLength > 0) {
                                    leftWidget.getListView().scrollToPositionWithOffset(targetPos - headItemCount, scrollLength);
                                }
                                leftWidget.post(() -> {//设置焦点
                                    // Child 0 is the first visible row, and its adapter position
                                    // turns the target position into a child index. Example:
                                    // target position 7 with first visible row 4 gives child 3.
                                    View targetView = leftWidget.getListView().getChildAt(0);
                                    if (targetView == null) {
                                        return;
                                    }
                                    FocusRecyclerView.LayoutParams layoutParams = (FocusRecyclerView.LayoutParams) targetView.getLayoutParams();
                                    int curPosition = layoutParams.getViewPosition();
                                    NaviTabLayout targetTab;
                                    int targetPos1 = 0;
                                    if (curPosition == targetPos - headItemCount) {
                                        targetPos1 = curPosition;
                                        targetTab = (NaviTabLayout) targetView;
                                    } else {
                                        targetPos1 = targetPos - headItemCount;
                                        targetTab = (NaviTabLayout) leftWidget.getListView()
                                                .getChildAt(targetPos - headItemCount - curPosition);
                                    }
                                    if (targetTab == null) {
                                        return;
                                    }
                                    if (focusOnSite) {
                                        focusOnSite = false;
                                        leftWidget.getFocusManagerLayout()
                                                .setFocusedView(targetTab, View.FOCUS_DOWN);
                                    } else {
                                        targetTab.setSelectStatus();
                                    }

                                    Message msg = messageHandler.obtainMessage();
                                    msg.what = 0;
                                    msg.obj = new FocusedItem(targetTab, targetPos1);
                                    // Only the newest what-0 message is kept; it is sent 20 ms
                                    // later with the tab and its list position.
                                    messageHandler.removeMessages(0);
                                    messageHandler.sendMessageDelayed(msg, 20);
                                });
                            });
                        } else {
                            //列表滚动到指定offset
                            final int scrollLength = lengthScrolled;
                            final int targetPos = pos;
                            leftWidget.post(() -> {
                                if (scrollLength > 0) {
                                    leftWidget.getListView().scrollToPositionWithOffset(targetPos - headItemCount, scrollLength);
                                }
                                // The 200 ms delay lets the scrolled list lay out before the
                                // target row is looked up and focused.
                                leftWidget.postDelayed(() -> {
                                    View targetView = leftWidget.getListView().getChildAt(0);
                                    if(targetView == null) {
                                        return;
                                    }
                                    FocusRecyclerView.LayoutParams layoutParams = (FocusRecyclerView.LayoutParams) targetView.getLayoutParams();
                                    int curPosition = layoutParams.getViewPosition();
                                    View view = leftWidget.getListView().getLayoutManager()
                                            .getChildAt(targetPos - headItemCount - curPosition);
                                    leftWidget.getFocusManagerLayout()
                                            .setFocusedView(view, View.FOCUS_DOWN);
                                }, 200);
                            });
                        }

                    } else {
                        //头部项选中
                        final int targetPos = pos;
                        leftWidget.post(() -> {
                            // List child 0 is marked selected and queued with position 0; 200 ms
                            // later the head view at index targetPos, which equals its item index,
                            // gets focus.
                            View targetView = leftWidget.getListView().getChildAt(0);
                            if (targetView == null) {
                                return;
                            }
                            final NaviTabLayout targetTab = (NaviTabLayout) targetView;
                            targetTab.setSelectStatus();

                            Message msg = messageHandler.obtainMessage();
                            msg.what = 0;
                            msg.obj = new FocusedItem(targetTab, 0);
                            messageHandler.removeMessages(0);
                            messageHandler.sendMessageDelayed(msg, 2);

                            leftWidget.postDelayed(() -> {//设置焦点
                                View headTargetTab = leftWidget.getHeadView().getChildAt(targetPos);
                                leftWidget.getFocusManagerLayout()
                                        .setFocusedView(headTargetTab, View.FOCUS_DOWN);
                            }, 200);
                        });
                    }
                    break;
                }
            }
        } else {
            //没有模型入口进入, 将焦点落在第一个Item
            leftWidget.post(() -> {
                View targetView = leftWidget.getListView().getChildAt(0);
                if (targetView != null) {
                    leftWidget.getFocusManagerLayout()
                            .setFocusedView(targetView, View.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * 调用数据请求并通知页面加载单项数据
     *
     * @param siteSelected 选中的tabLayout
     */
    final void onSiteSelected(View siteSelected, int position) {
        // position is used as an index into siteData.items as it is. The MSG_FOCUS_SWITCH event
        // makes VodPageManager load page 1 for this item.
        this.selectedItem = siteData.items.get(position);
        this.focusSiteCode = selectedItem.siteCode;
        KeyHelper.restartImageLoader();
        listener.onEvent(getViewManagerId(), MSG_FOCUS_SWITCH, selectedItem);
    }


    /**
     * Payload of what-0 messages: the row view and its list position.
     */
    class FocusedItem {
        public View view;
        public int position;

        public FocusedItem(View view, int position) {
            this.view = view;
            this.position = position;
        }
    }

    class HeadFocusListener implements View.OnFocusChangeListener {
        private AppModels.NaviInfo.NaviItem item;

        public HeadFocusListener(NaviInfo.NaviItem item) {
            this.item = item;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            focusSiteCode = item.siteCode;
        }
    }

    class HeadClickListener implements View.OnClickListener {
        private AppModels.NaviInfo.NaviItem item;

        public HeadClickListener(NaviInfo.NaviItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            focusSiteCode = item.siteCode;
            // The page's tree site and content type, set by VodPageManager.initViews, are copied
            // onto the item before routing to it.
            item.treeSite = PageStateHolder.treeSite;
            item.contentType = PageStateHolder.contentType;
            AppRouterUtil.routerTo(leftWidget.getContext(), item);
        }
    }

    public class ItemFocusListener implements View.OnFocusChangeListener {

        private int position;

        public ItemFocusListener(int position) {
            this.position = position;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // On focus gain only, the tab view is reported, the row is remembered and the what-0
            // message is queued. Any pending message is dropped first, so when focus moves quickly
            // only the last row is delivered, after 500 ms. The first focus after a restore is
            // delivered at once.
            if (hasFocus) {
                // Adapter positions exclude head entries, so headItemCount is added back to index
                // siteData.items.
                AppModels.NaviInfo.NaviItem tab = siteData.items.get(headItemCount + this.position);
                TrackingReporter.reportClassifyTabView(tab.title, siteData.icon);
                leftWidget.getListView().setLastSelectedView(view);
                Message msg = messageHandler.obtainMessage();
                msg.what = 0;
                msg.obj = new FocusedItem(view, position);
                messageHandler.removeMessages(0);
                if (position + headItemCount != lastSelectedIndex) {
                    siteChangePending = true;
                }
                if (restoringFromBundle) {
                    restoringFromBundle = false;
                    messageHandler.sendMessageDelayed(msg, 0);
                } else {
                    messageHandler.sendMessageDelayed(msg, 500);
                }
            }
        }
    }

    @Override
    public String[] getTitleAndSubTitle() {
        String[] infos = new String[2];
        infos[0] = siteData.id;
        infos[1] = siteData.hint;
        return infos;
    }

    @Override
    public List<View> getHeadItemViews() {
        List<View> headViews = new ArrayList<>();
        NaviInfo.NaviItem filterItem = null;
        NaviInfo.NaviItem searchWrodItem = null;
        // Both head types are counted; when a type occurs several times, only its last entry is
        // kept for the move below.
        for (int i = 0; i < siteData.items.size(); i++) {
            NaviInfo.NaviItem naviItem = siteData.items.get(i);
            if (naviItem.itemType == 6) {
                headItemCount++;
                filterItem = naviItem;
            } else if (naviItem.itemType == 2) {
                headItemCount++;
                searchWrodItem = naviItem;
            }
        }
        // Search is moved first and filter second, so with both present filter ends at index 0 and
        // search at 1. This matches the order in which the head views are built below.
        if (searchWrodItem != null) {
            //确定后续每一项的偏移量，搜索项放到第一位
            siteData.items.remove(searchWrodItem);
            siteData.items.add(0, searchWrodItem);
        }
        if (filterItem != null) {
            //确定后续每一项的偏移量，筛选项放到第一位
            siteData.items.remove(filterItem);
            siteData.items.add(0, filterItem);
        }

        for (int i = 0; i < siteData.items.size(); i++) {
            NaviInfo.NaviItem naviTab = siteData.items.get(i);
            String itemSiteCode = naviTab.siteCode;
            String itemName = naviTab.title;
            int itemType = naviTab.itemType;
            if (itemType == 6) {
                ChannelLeftListHeadItemView headItemView = new ChannelLeftListHeadItemView(leftWidget.getContext());
                headItemView.setTitle(itemName);
                headItemView.setIcon(R.drawable.channel_list_head_item_filter_normal);
                headItemView.setFocusIcon(R.drawable.channel_list_head_item_filter_focused);
                headItemView.setOnClickListener(new HeadClickListener(naviTab));
                headItemView.setOnFocusChangeListener(new HeadFocusListener(naviTab));

                headViews.add(headItemView);
                // When focus is being restored onto the site list and this head entry holds the
                // saved code, it takes focus right away.
                if (focusSiteCode.equals(itemSiteCode) && focusOnSite) {
                    leftWidget.getFocusManagerLayout().setFocusedView(headItemView, View.FOCUS_DOWN);
                }
            } else if (itemType == 2) {
                ChannelLeftListHeadItemView headItemView = new ChannelLeftListHeadItemView(leftWidget.getContext());
                headItemView.setIcon(R.drawable.channel_list_head_item_search_normal);
                headItemView.setFocusIcon(R.drawable.channel_list_head_item_search_focused);
                headItemView.setTitle(itemName);
                headItemView.setOnClickListener(new HeadClickListener(naviTab));
                headItemView.setOnFocusChangeListener(new HeadFocusListener(naviTab));

                headViews.add(headItemView);
                if (focusSiteCode.equals(itemSiteCode) && focusOnSite) {
                    leftWidget.getFocusManagerLayout().setFocusedView(headItemView, View.FOCUS_DOWN);
                }
            }

        }
        return headViews;
    }

    @Override
    public FocusRecyclerView.Adapter getAdapter() {
        return new ItemAdapter();
    }

    @Override
    public <T> void handleMessage(int viewMessageType, T data) {
        super.handleMessage(viewMessageType, data);
        // VodPageManager sends this when the right area reports empty content. Focus moves to the
        // next view left of the current one, if FocusFinder2 finds one.
        if (viewMessageType == MSG_LIST_SCROLL) {
            FocusManagerLayout fm = leftWidget.getFocusManagerLayout();
            if (fm != null) {
                FocusFinder2 focusFinder = FocusFinder2.getInstance();
                View tempView = focusFinder.findNextFocus(fm, fm.getFocusedView(), View.FOCUS_LEFT);
                if (tempView != null) {
                    fm.setFocusedView(tempView, View.FOCUS_LEFT);
                }
            }
        }
    }

    public boolean hasFocus() {
        return leftWidget != null && leftWidget.hasFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending what-0 messages are dropped so that none is delivered after destroy.
        if (messageHandler != null) {
            messageHandler.removeMessages(0);
            messageHandler = null;
        }
    }

    class ItemAdapter extends FocusRecyclerView.Adapter<NaviTabHolder> {

        @Override
        public void onBindViewHolder(NaviTabHolder holder, int position) {
            NaviInfo.NaviItem tab = siteData.items.get(headItemCount + position);
            holder.bindColoredData(siteData.section, tab, position, new ItemFocusListener(position));
        }

        @Override
        public int getItemCount() {
            // Rows shown are all items minus the head entries, which are shown outside the list.
            return siteData.items.size() - headItemCount;
        }

        @Override
        public NaviTabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ScrollingNaviTextTabLayout tabLayout = new ScrollingNaviTextTabLayout(parent.getContext());

            return new NaviTabHolder(tabLayout);
        }
    }
}
