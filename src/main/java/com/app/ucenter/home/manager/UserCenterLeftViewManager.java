/*
 * Builds the left tab column of the user center and tracks the current category: 1, 2 or 3, or
 * CATE_ID_NONE. setData loads the tab list and preselects the tab whose subtitle equals the route
 * category, unless a restore is under way. The list is cached in app storage under TAB_CONFIG_KEY
 * or read from ucenter_config.json. It then scrolls to the tab. onRevertBundle must run before
 * setData for the saved scroll offset and category to take effect. Selections are reported for
 * tracking and passed to a handler after a 200 ms debounce. Clicks send event 2 to the listener,
 * then event 1 carrying the NaviItem.
 */
package com.app.ucenter.home.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.core.AppBootstrap;
import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.launcher.homedata.TrackingReporter;
import app.ucenter.UCenterRecords;
import app.ui.theme.DimenUtil;

import com.app.ucenter.home.adapter.NaviTabAdapter;
import com.app.ucenter.home.navi.NaviItem;
import com.telvino.lib.uisdk.widget.AdapterView;
import com.lib.baseView.channel.ChannelLeftViewManager;
import com.lib.view.widget.CorrectFocusListView;
import com.lib.view.widget.navi.NaviTabLayout;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心-左侧TAB管理
 */
public class UserCenterLeftViewManager extends ChannelLeftViewManager {

    private static final String LOG_TAG = "UserCenterLeftViewManager";
    private List<NaviItem> tabList;
    private NaviTabAdapter tabAdapter;
    //观看历史、视频收藏、专题收藏
    public static final int CATE_ID_ONE = 1, CATE_ID_TWO = 2, CATE_ID_THREE = 3, CATE_ID_NONE = -1;
    //当前显示Tab
    private int currentCateId = CATE_ID_ONE;
    /**
     * True from onRevertBundle until selectCurrentTab finds the saved tab. It blocks route-based
     * preselection and makes the saved scrollY the offset.
     */
    private boolean restoring = false;
    /**
     * The offset written to and read from the bundle; it is used as the scroll offset when
     * restoring.
     */
    int scrollY = 0;
    int restoredCateId = CATE_ID_NONE;
    public static final String TAB_CONFIG_KEY = "tab_configure";
    /**
     * Receives the debounced selection messages (what 0) from onItemSelectedListener.
     */
    private Handler handler = new ScrollPositionHandler(this);
    final void onTabClicked(int position) {
        // Event 2 is sent before currentCateId changes. position must be within tabList, or get
        // throws.
        listener.onEvent(getViewManagerId(), 2, null);
        NaviItem info = tabList.get(position);
        currentCateId = info.index;
        listener.onEvent(getViewManagerId(), 1, info);
    }
    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        //调整列表位置
        ViewGroup listView = leftView.getListView();
        if (listView != null) {
            RelativeLayout.LayoutParams lpRl = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            // Pushes the tab list down by a scaled top margin of 140.
            lpRl.topMargin = DimenUtil.scale(140);
            listView.setLayoutParams(lpRl);
        }
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each call creates a fresh adapter over the list currently in tabList.
        tabAdapter = new NaviTabAdapter(tabList);
        return tabAdapter;
    }

    /**
     * 获取当前Tab信息
     */
    public NaviItem getCurTabInfo() {
        // A linear search by category index; it returns the first match, or null when the list is
        // unset or has no match.
        if (tabList != null) {
            for (int i = 0; i < tabList.size(); i++) {
                NaviItem tempItem = tabList.get(i);
                if (tempItem.index == currentCateId) {
                    return tempItem;
                }
            }
        }
        return null;
    }


    @Override
    public List<? extends View> getHeadItemViews() {
        return new ArrayList<View>();
    }
    @Override
    public String[] getTitleAndSubTitle() {
        return new String[]{ResourceManager.getInstance().getString(R.string.user_center_title), ""};
    }

    @Override
    public <T> void handleMessage(int what, T msg) {
        super.handleMessage(what, msg);
        // Message 3 moves focus to the list's selected row, using the downward direction.
        if (what == 3) {
            LogRegistry.getLogger().log(LOG_TAG, "mCurCateId=" + currentCateId + " selectPos=" + leftView.getListView().getSelectedItemPosition());
            leftView.getFocusManagerLayout().setFocusedView(leftView.getListView().getSelectedView(), View.FOCUS_DOWN);
        }
    }

    public boolean hasFocus() {
        return leftView.hasFocus();
    }

    @Override
    public void onItemSelectedListener(AdapterView parent, View view, int position, long id) {
        //上报左侧Tab切换
        TrackingReporter.reportLauncherAccessTabView(tabList.get(position).title);
        // Removing the pending message 0 before sending means only the last selection within 200
        // ms reaches the handler; scrolling across three tabs in 150 ms delivers just the third.
        Message message = handler.obtainMessage();
        message.what = 0;
        message.obj = new SelectionInfo(view, position);
        handler.removeMessages(0);
        handler.sendMessageDelayed(message, 200);
        ViewGroup listView = leftView.getListView();
        if (listView != null) {
            // Records the row so setSelectStatus can style it later.
            if (view != ((CorrectFocusListView) listView).getLastSelectedView()) {
                ((CorrectFocusListView) listView).setLastSelectedView(view);
            }
        }
    }

    @Override
    public <T> void onRevertBundle(T data) {
        // Data that is not a Bundle is ignored; missing keys read as 0 through Bundle.getInt.
        if (data instanceof Bundle) {
            restoring = true;
            Bundle bd = (Bundle) data;
            scrollY = bd.getInt("scrollY");
            currentCateId = bd.getInt("cateId");
            Log.e("PuddingTest", "onRevertBundle mCurCateId: " + currentCateId);
        }
    }

    @Override
    public <T> void onSaveBundle(T data) {
        if (data instanceof Bundle) {
            Bundle bd = (Bundle) data;
            bd.putInt("scrollY", scrollY);
            bd.putInt("cateId", currentCateId);
            Log.e("PuddingTest", "onSaveBundle mCurCateId: " + currentCateId);
        }
    }

    @Override
    public <T> void setData(T data) {
        //判断是否已经有记录，如果有切换到相应的Tab
        tabList = loadTabConfig();
        // data must be a String or null; any other type throws ClassCastException.
        String cateId = (String) data;
        if (!restoring && !TextUtils.isEmpty(cateId)) {
            for (int i = 0; i < tabList.size(); i++) {
                NaviItem info = tabList.get(i);
                // The first tab whose subtitle equals the category wins; a null subtitle would
                // throw here.
                if (info.subtitle.equals(cateId)) {
                    currentCateId = info.index;
                    break;
                }
            }
        }
        if (restoring) {
            // While restoring, first-focus finding is switched off on the focus layout before the
            // list is filled.
            leftView.getFocusManagerLayout().setFindFirstFocusEnable(false);
        }
        super.setData(data);
        selectCurrentTab();
    }

    private void selectCurrentTab() {
        if (currentCateId == CATE_ID_NONE) {
            // With no category, row 0 is selected at a scaled offset of 88.
            leftView.setSelectPositionFrom(0, DimenUtil.scale(88));
        } else {
            int index;
            NaviItem info;
            for (index = 0; index < tabList.size(); index++) {
                info = tabList.get(index);
                if (info.index == currentCateId) {
                    // When not restoring, a tab at index 2 gets offset 2*90 + headHeight = 180 +
                    // headHeight. When restoring, the saved scrollY is used. If no tab matches,
                    // nothing is selected.
                    leftView.setSelectPositionFrom(index, restoring ? scrollY : index * 90 + headHeight);
                    scheduleSelectStatus();
                    break;
                }
            }
        }
    }

    private void scheduleSelectStatus() {
        // This acts once per restore: it clears the flag, then posts the styling so it runs after
        // the selection has been applied.
        if (!restoring) return;
        restoring = false;
        leftView.post(() -> {
            View selectedView = leftView.getListView().getSelectedView();
            if (selectedView instanceof NaviTabLayout) {
                ((NaviTabLayout) selectedView).setSelectStatus();
            }
        });
    }

    /**
     * true applies the selected style to the last selected row and false resets it; rows that are
     * not NaviTabLayout are left alone.
     */
    public void setSelectStatus(boolean focusChanged) {
        View selectedView = leftView.getListView().getLastSelectedView();
        if (!(selectedView instanceof NaviTabLayout)) return;
        NaviTabLayout lastSelectedView = (NaviTabLayout) selectedView;
        if (focusChanged) {
            lastSelectedView.setSelectStatus();
        } else {
            lastSelectedView.resetStatus();
        }
    }

    @Override
    public void setTitleSize(int titleSize) {
        super.setTitleSize(titleSize);
    }

    private List<NaviItem> loadTabConfig() {
        // The list is shared through app storage, so later loads reuse it until
        // UCenterPageManager.onStop removes the key.
        Object config = AppBootstrap.getStorageManager().get(UserCenterLeftViewManager.TAB_CONFIG_KEY);
        List<NaviItem> res;
        if (config instanceof List<?>) {
            res = (ArrayList<NaviItem>) config;
        } else {
            res = UCenterRecords.loadHomeConfig("ucenter_config.json", leftView.getContext());
            AppBootstrap.getStorageManager().put(UserCenterLeftViewManager.TAB_CONFIG_KEY, res);
        }
        return res;
    }

    /**
     * Carries the selected row view and its position in a handler message; the one-argument
     * constructor leaves view null.
     */
    class SelectionInfo {
        public View view;
        public int position;
        public SelectionInfo(View view, int position) {
            this.view = view;
            this.position = position;
        }
        public SelectionInfo(int position) {
            this.position = position;
        }
    }
}
