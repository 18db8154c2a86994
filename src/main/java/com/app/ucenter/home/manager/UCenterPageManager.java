/*
 * Coordinates the user center page. It casts the left tab, right content and menu managers, gives
 * them ids 1 to 3 and routes all their events through one listener. dispatchKeyEvent controls the
 * menu. MENU toggles it when the tabs lack focus. ENTER held on the right side for 1.5 s opens it.
 * BACK closes it before anything else. setMenuVisible updates the right manager and the menu
 * manager together. History and program-favourite records are queued in comma-joined batches of 20
 * ids and cached by sid; loadPendingPage requests one batch at a time. onStop clears the loaded
 * records and the cached tab config.
 */
package com.app.ucenter.home.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.core.AppBootstrap;
import app.drawable.ResourceManager;
import app.db.model.AppStorage;
import app.theme2.CollectionUtil;
import app.ucenter.UCenterRecords;
import app.ucenter.task.UCenterRequests;
import app.ui.theme.KeyUtils;

import com.app.ucenter.home.navi.NaviItem;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.BasicTokenPageManager;
import com.lib.baseView.widget.CommonErrorView;
import com.lib.router.AppRouterUtil;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class UCenterPageManager extends BasicTokenPageManager {
    /**
     * Child managers tag their events with these ids.
     */
    public static final int VIEW_ID_LEFT = 1;
    public static final int VIEW_ID_RIGHT = 2;
    public static final int VIEW_ID_MENU = 3;
    private static final int VIEW_ID_NONE = 0;
    private NetFocusImageView posterBgImage;
    View loadingBar, rightEmptyView;
    FocusManagerLayout rootLayout;
    UserCenterLeftViewManager leftManager;
    UserCenterRightViewManager rightManager;
    private UCenterMenuViewManager menuManager;
    private CommonErrorView errorView;
    /**
     * Every key path that shows or hides the menu flips this flag before calling setMenuVisible.
     */
    boolean menuShown = false;
    /**
     * Holds the time of the first ENTER down in the current press; 0 means no press is being
     * timed.
     */
    private long lastBackTime = 0;//两次按键时间
    int revertState = -1;
    /**
     * While true, dispatchKeyEvent consumes every key without handling it.
     */
    boolean keyLocked = false;
    /**
     * Queues of comma-joined sid batches still waiting for a request, with maps from sid to
     * record; the plain ones serve history and the secondary ones serve program favourites.
     */
    List<String> pendingHistorySids = new ArrayList<>();
    private Map<String, AppStorage.HistoryRecord> tabPageCache = new HashMap<>();
    List<String> pendingCollectSids = new ArrayList<>();
    private Map<String, AppStorage.HistoryRecord> tabPageCacheSecondary = new HashMap<>();
    NaviItem tabInfo;
    /**
     * Created with a reference to this page manager.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new FocusNudgeHandler(this);
    private BasePageManager.EventListener viewEventListener = new PageEventListener(this);
    //接口监听回调
    private EventParams.EventFeedback eventParamsListener = new DataLoadCallback(this);

    @Override
    public void addViewManager(ViewManager[] managers) {
        super.addViewManager(managers);
        // The array must hold the left, right and menu managers in that order, or the casts throw.
        leftManager = (UserCenterLeftViewManager) managers[0];
        rightManager = (UserCenterRightViewManager) managers[1];
        menuManager = (UCenterMenuViewManager) managers[2];
        leftManager.setViewManagerId(VIEW_ID_LEFT);
        rightManager.setViewManagerId(VIEW_ID_RIGHT);
        menuManager.setViewManagerId(VIEW_ID_MENU);
        // All three managers share one listener, which tells their events apart by the ids set
        // above.
        leftManager.registerEventListener(viewEventListener);
        rightManager.registerEventListener(viewEventListener);
        menuManager.registerEventListener(viewEventListener);
    }

    @Override
    public void bindActivity(Activity rootActivity) {
        rootLayout = rootActivity.findViewById(R.id.poster_root);
        posterBgImage = rootLayout.findViewById(R.id.poster_bg_img);
        loadingBar = rootLayout.findViewById(R.id.poster_loading_bar);
        rightEmptyView = rootLayout.findViewById(R.id.poster_right_content_empty_layout);
        errorView = rootLayout.findViewById(R.id.view_right_error_view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyLocked) return true;
        int keyCode = KeyUtils.getKeyCode(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Moving right from the tabs marks the current tab selected and styles the
                    // last selected row. The event is not consumed, so super still moves the
                    // focus.
                    if (leftManager.hasFocus()) {
                        if (leftManager.getCurTabInfo() != null && tabInfo != null) {
                            tabInfo.selected = true;
                        }
                        leftManager.setSelectStatus(true);
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // MENU toggles the menu only when the tabs lack focus, and it is then
                        // consumed.
                        if (!leftManager.hasFocus()) {
                            if (menuShown) {
                                menuShown = false;
                                setMenuVisible(false);
                            } else {
                                menuShown = true;
                                setMenuVisible(true);
                            }
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // This is a long-press timer. For example, a down at t=1000 sets
                    // lastBackTime=1000. A repeat at 1800 gives 800 < 1500 and passes on to super.
                    // A repeat at 2600 gives 1600, resets the timer and opens the menu.
                    if (rightManager != null && rightManager.isFocus() && !menuShown && event.getAction() == KeyEvent.ACTION_DOWN) {
                        long curTime = System.currentTimeMillis();
                        if (lastBackTime == 0) {
                            lastBackTime = curTime;
                        }
                        if(curTime - lastBackTime >= 1500){
                            lastBackTime =0;
                            if (menuShown) {
                                menuShown = false;
                                setMenuVisible(false);
                            } else {
                                menuShown = true;
                                setMenuVisible(true);
                            }
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // BACK closes an open menu first, then gives the right manager a chance, and
                    // only then reaches super.
                    if (menuShown) {
                        menuShown = false;
                        setMenuVisible(false);
                        return true;
                    }
                    if(rightManager != null &&rightManager.dispatchKeyEvent(event)) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Releasing ENTER resets the timer, so each press is timed from its own first down.
            lastBackTime = 0;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initViews() {
        String cateId = "";
        // The category comes from the linkValue query parameter of the current route. It stays
        // empty without a route, and may be null if the parameter is absent; leftManager.setData
        // treats both as no preselection.
        Uri uri = AppRouterUtil.getCurrPageRouteUri();
        if (uri != null) {
            cateId = uri.getQueryParameter("linkValue");
        }
        leftManager.setData(cateId);
    }

    @Override
    public void onRevertBundle(Object data) {
        // Marks that state came from a bundle, then forwards it to both content managers;
        // onSaveBundle mirrors this.
        revertState = 1;
        if (leftManager != null) {
            leftManager.onRevertBundle(data);
        }
        if (rightManager != null) {
            rightManager.onRevertBundle(data);
        }
    }

    @Override
    public void onSaveBundle(Object data) {
        if (leftManager != null) {
            leftManager.onSaveBundle(data);
        }
        if (rightManager != null) {
            rightManager.onSaveBundle(data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the tab config from storage makes the left manager reload it from its JSON
        // asset on the next setData.
        UCenterRecords.clearRecords();
        AppBootstrap.getStorageManager().remove(UserCenterLeftViewManager.TAB_CONFIG_KEY);
    }


    final void loadTabPage(String sids, int cateId, Map<String, AppStorage.HistoryRecord> records) {
        // The batch's results go to a PendingPosterLoader, created with the same category and
        // record map.
        UCenterRequests.updateProgramInfo(sids, cateId, records, new PendingPosterLoader(this, cateId, records));
    }

    /**
     * 展示空状态
     */
    final void showEmptyTip() {
        if (tabInfo == null) {
            return;
        }
        String tips = "";
        int index = tabInfo.index;
        if (index == UserCenterLeftViewManager.CATE_ID_ONE) {
            tips = ResourceManager.getInstance().getString(R.string.tip_no_program_history);
        } else if (index == UserCenterLeftViewManager.CATE_ID_TWO) {
            tips = ResourceManager.getInstance().getString(R.string.tip_no_program_collect);
        } else if (index == UserCenterLeftViewManager.CATE_ID_THREE) {
            tips = ResourceManager.getInstance().getString(R.string.tip_no_subject_collect);
        }
        // If the index matches no category, the tip passed here stays empty.
        errorView.setData(1, tips, null);
    }


    private void setMenuVisible(boolean show) {
        if (show) {
            // The right manager is notified first. The menu manager then receives the current tab
            // and the show flag as the Boolean that its handleMessage casts.
            rightManager.handleMessage(UserCenterRightViewManager.MSG_FORWARD_518, false);
        } else {
            rightManager.handleMessage(UserCenterRightViewManager.MSG_FORWARD_519, false);
        }
        menuManager.setData(tabInfo);
        menuManager.handleMessage(0, show);
    }

    final void reloadTabs() {
        // tabInfo must be set here, or this throws NullPointerException.
        UCenterRequests.queryDbRecords(tabInfo.index, pageId, eventParamsListener);
    }

    /**
     * Other type values match no case and do nothing.
     */
    final void loadPendingPage(int type) {
        // Each call re-reads the records of the tab type and appends their batches, then requests
        // only the first queued batch. History uses the primary queue and cache, program
        // favourites the secondary ones; subject favourites get no episode updates.
        switch (type) {
            case UserCenterLeftViewManager.CATE_ID_ONE:
                fillPendingTabs(type, pendingHistorySids, tabPageCache);
                if (!CollectionUtil.isListEmpty(pendingHistorySids)) {
                    // The batch is taken off the head of the queue, so it is not requested again.
                    String tabId = pendingHistorySids.remove(0);
                    loadTabPage(tabId, type, tabPageCache);
                }
                break;
            case UserCenterLeftViewManager.CATE_ID_TWO:
                fillPendingTabs(type, pendingCollectSids, tabPageCacheSecondary);
                if (!CollectionUtil.isListEmpty(pendingCollectSids)) {
                    String tabId = pendingCollectSids.remove(0);
                    // Program favourites use loadTabPageAsync, which supplies a
                    // PendingTemplateLoader rather than a PendingPosterLoader.
                    loadTabPageAsync(tabId, type, tabPageCacheSecondary);
                }
                break;
        }
    }

    // Groups record ids into comma-separated batches of 20.
    private void fillPendingTabs(int viewId, List<String> tabs, Map<String, AppStorage.HistoryRecord> tabPageCache) {
        // Only records with a non-empty sid are counted and cached, and a repeated sid overwrites
        // the earlier map entry. With 45 valid records, counts 1 to 20 form the first batch. After
        // the reset, counts 1 to 20 form the second. The last 5 are added when i reaches the final
        // index, giving batches of 20, 20 and 5.
        List<AppStorage.HistoryRecord> historyRecords = UCenterRecords.loadRecords(viewId);
        if (CollectionUtil.isListEmpty(historyRecords)) return;
        StringBuilder stringBuilder = new StringBuilder();
        final int recordNum = 20;
        int curNum = 0;
        AppStorage.HistoryRecord record;
        int recordSize = historyRecords.size();
        for (int i = 0; i < historyRecords.size(); i++) {
            record = historyRecords.get(i);
            if (record == null || TextUtils.isEmpty(record.sid)) continue;
            tabPageCache.put(record.sid, record);
            curNum++;
            int remainder = curNum % recordNum;
            if (1 == remainder) {
                // The builder is nulled after each full batch and recreated at the first sid of
                // the next.
                if (stringBuilder == null) stringBuilder = new StringBuilder();
                stringBuilder.append(record.sid);
                if (i == recordSize - 1) tabs.add(stringBuilder.toString());
            } else if (0 == remainder) {
                if (stringBuilder != null) {
                    stringBuilder.append(",").append(record.sid);
                    tabs.add(stringBuilder.toString());
                    stringBuilder = null;
                }
                // The count restarts at 0, so the next valid record again gives remainder 1 and
                // opens a new batch.
                curNum = 0;
            } else if (stringBuilder != null) {
                stringBuilder.append(",");
                stringBuilder.append(record.sid);
                if (i == recordSize - 1) tabs.add(stringBuilder.toString());
            }
        }
    }

    final void loadTabPageAsync(String sids, int cateId, Map<String, AppStorage.HistoryRecord> records) {
        UCenterRequests.updateProgramInfo(sids, cateId, records, new PendingTemplateLoader(this, cateId, records));
    }
}
