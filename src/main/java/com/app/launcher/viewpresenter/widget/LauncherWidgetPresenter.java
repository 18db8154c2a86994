/*
 * Drives the launcher widget area. attach mounts the LauncherWidgetRowPresenter into the root
 * view; through initEvents it also binds the WidgetModel from LauncherInitHelper and registers
 * card-update, network and OTA listeners, and onHide releases them. Table data enters through
 * handleDataUpdate, which either replaces recommendData or fuses an update into it, then posts
 * MSG_SHOW_DATA to messageHandler; showData then pushes the table into the row presenter.
 * lifecycleState (1 resumed, 2 stopped, 4 hidden) decides whether work runs at once or is parked
 * in flags that onResume replays. Card and table selections are reported and routed through
 * AppRouterUtil.
 */
package com.app.launcher.viewpresenter.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.device.NetUtils;
import app.launcher.cardcallback.CardUpdateDispatcher;
import app.launcher.carditem.CardItem;
import app.launcher.homedata.LauncherInitHelper;
import app.launcher.homedata.TrackingReporter;
import app.presenter.LauncherPresenterManager;
import launcher.table.LauncherConstants;
import launcher.table.LauncherTableInfos;
import launcher.table.TableRequest;
import app.theme.ThemeManager;
import app.log.LogRegistry;
import app.monitor.NetworkStatusMonitor;
import app.monitor.OtaUpdateStatusMonitor;
import app.page.PageManager;
import app.theme2.CommonUtil;
import com.app.launcher.viewpresenter.base.BasePresenter;
import com.app.launcher.viewpresenter.base.FocusLostListener;
import com.app.launcher.viewpresenter.base.ItemSelectListener;
import com.app.launcher.viewpresenter.base.LauncherRootLayout;
import com.app.launcher.viewpresenter.base.ReleasableListener;
import com.lib.baseView.focus.HomeFocusStyle;
import com.lib.baseView.updater.ContentUpdateListener;
import com.lib.baseView.toast.CustomToast;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;
import com.lib.router.AppRouterUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LauncherWidgetPresenter extends BasePresenter implements ThemeManager.ThemeListener, ItemSelectListener, CardUpdateDispatcher.CardUpdateListener, FocusLostListener {
    static final int MSG_SHOW_DATA = 0;
    /**
     * lifecycleState takes this value, 2 for STATE_STOPPED, and the bare 4 set by onHide; it stays
     * 0 until one of those callbacks runs.
     */
    static final int STATE_RESUMED = 1;
    static String TAG = "LauncherWidgetPresenter";
    private boolean pendingUpdate;
    /**
     * Last position-3 card with a non-empty item-color table code; it is replaced only when that
     * code changes.
     */
    private CardItem lastAdData;
    /**
     * Last position-0 card recorded for tab-view reporting; it is stored only with a non-empty
     * tableCode, so the comparisons in onCardUpdated and the report in onCardSelected always have
     * a code.
     */
    private CardItem lastBiData;
    ReleasableListener cmsDataListener;
    private int networkListenerId;
    private int otaListenerId;
    /**
     * Set by shouldRefresh when a full (non-consumption) update arrives while stopped or hidden;
     * onResume then clears visitedCodes, posts MSG_SHOW_DATA and resets the flag.
     */
    private boolean needsReloadOnResume;
    /**
     * Set by showData when the table has no visited codes and the presenter isn't resumed;
     * onResume then posts MSG_RETRY_DATA after 2000 ms, and showData clears it when it schedules
     * the retry itself.
     */
    boolean pendingDataRetry;
    Context context;
    private WidgetModel dataSource;
    /**
     * The table currently shown. A full update replaces it with a clone, and a consumption update
     * fuses into it in place; its hasAnchor stays false while an update waits to be shown.
     */
    LauncherTableInfos recommendData;
    int lifecycleState;
    /**
     * Counts offline toasts from checkDataOnResume; nothing in this class resets it, so that toast
     * appears at most once per presenter.
     */
    private int toastShownCount;
    /**
     * Set by the first consumption update, which delays MSG_SHOW_DATA by 2000 ms; every later
     * consumption update posts at once.
     */
    private boolean delayedMessageSent;
    /**
     * Consumed by onResume, which posts MSG_DELAYED_REFRESH 100 ms later and clears the flag.
     */
    boolean pendingDelayedRefresh;
    /**
     * Set by showData when refreshUi could not run because the presenter wasn't resumed; onResume
     * runs it then and clears the flag.
     */
    private boolean pendingRefreshUi;
    /**
     * Special-card keys; attach appends the same two keys to this list and to initialLayoutKeys
     * each time it runs.
     */
    ArrayList<String> layoutKeys = new ArrayList();
    ArrayList<String> initialLayoutKeys = new ArrayList();
    LauncherWidgetRowPresenter widgetView;
    /**
     * Bound to the main looper, so every posted message is handled on the UI thread, whichever
     * thread posts it.
     */
    Handler messageHandler = new PresenterHandler(this, Looper.getMainLooper());

    static final int STATE_STOPPED = 2;
    static final int MSG_AFTER_STOP = 3;
    static final int MSG_RETRY_DATA = 4;
    static final int MSG_RESERVED = 6;
    static final int MSG_DELAYED_REFRESH = 7;

    public LauncherWidgetPresenter(LauncherWidgetRowPresenter rowPresenter){
        this.widgetView = rowPresenter;
    }

    /**
     * Tells the presenter listener that the widget UI changed, then hands the table to
     * LauncherPresenterManager; an exception from either is swallowed so that showData and
     * onResume carry on.
     */
    private void refreshUi() {
        try {
            if (getListener() != null) {
                this.getListener().refreshUICallback(LauncherConstants.PresenterKind.LAUNCHER_WIDGET_PRESENTER);
            }

            if (this.recommendData != null) {
                LauncherPresenterManager.getInstance().dispatchMessage(this.recommendData);
            }
        } catch (Exception ignored) {
        }

    }

    private void removeNetworkListener() {
        NetworkStatusMonitor.getInstance().removeListener(this.networkListenerId);
    }

    private void checkDataOnResume() {
        // Only tables with windowFlag set are checked. With a network the check only logs; without
        // one the dialog_failed_get_content toast is shown, at most once.
        if (this.recommendData != null && this.recommendData.windowFlag && this.dataSource != null) {
            if (NetUtils.isNetworkAvailable(PageManager.getInstance().getTopActivity())) {
                LogRegistry.getLogger().log(TAG, "checkDataOnResume requestCMSData");
            } else if (this.toastShownCount == 0) {
                CustomToast.makeText(PageManager.getInstance().getTopActivity(), R.string.dialog_failed_get_content, CustomToast.DURATION_SHORT).showWithDelay();
                ++this.toastShownCount;
                LogRegistry.getLogger().log(TAG, "checkDataSource ToastWidget");
            }
        }
    }

    private void addLayoutKeys() {
        if (this.layoutKeys != null) {
            this.layoutKeys.add("launRecentlyLayout");
            this.layoutKeys.add("settinglayout");
        }
    }

    private void addInitialLayoutKeys() {
        this.initialLayoutKeys.add("launRecentlyLayout");
        this.initialLayoutKeys.add("settinglayout");
    }

    private CardInfo createEmptyCardInfo() {
        CardInfo emptyCard = new CardInfo();
        // -1000 marks a placeholder card; the selection handlers route it when there is no real
        // card to open.
        emptyCard.linkType = -1000;
        return emptyCard;
    }

    private void initEvents() {
        LogRegistry.getLogger().log(TAG, "initEvent onStart");
        if (this.widgetView != null) {
            this.widgetView.hide();
        }

        // dataSource is set before the listeners are registered, since the network and OTA
        // callbacks call into it, though each one also checks it for null.
        this.dataSource = LauncherInitHelper.getInstance().getPresenter();
        this.dataSource.bindCallback(new PresenterDataCallback(this));

        this.initHook();
        this.registerNetworkListener();
        this.registerDataListener();
        this.registerOtaListener();

        LogRegistry.getLogger().log(TAG, "initEvent end");
    }

    private void unregisterDataListener() {
        CardUpdateDispatcher.removeListener(this);
    }

    private void registerDataListener() {
        CardUpdateDispatcher.addListener(this);
    }

    private void registerNetworkListener() {
        // Only reconnection matters: each time the network comes back, a CMS data request is made
        // with the running minutes, while losing the network does nothing.
        this.networkListenerId = NetworkStatusMonitor.getInstance().addListener((isConnected) -> {
            if (isConnected) {
                LogRegistry.getLogger().log(TAG, "onNetworkStatusChanged requestCMSData");
                if (this.dataSource != null) {
                    this.dataSource.requestCmsData(1, CommonUtil.getRunningMinutes());
                }
            }
        });
    }

    private void registerOtaListener() {
        // Every OTA status callback refreshes the settinglayout special card, whatever
        // hasNewVersion holds.
        this.otaListenerId = OtaUpdateStatusMonitor.getInstance().addListener(hasNewVersion -> {
            LogRegistry.getLogger().log(TAG, "001-004-0017-Launcher setOtaUpdateListener hasNewVersion");
            if (this.dataSource != null) {
                this.dataSource.updateSpecialCard("settinglayout");
            }
        });
    }


    final void showData() {
        // Does nothing before attach, or when there is no table or no row view.
        if (this.isAttached()) {
            if (this.recommendData != null && this.widgetView != null) {
                Set<String> visitedCodes = this.recommendData.visitedCodes;
                // Null or empty visitedCodes means nothing has been marked yet: while resumed, a
                // retry is scheduled 2000 ms out, and otherwise pendingDataRetry leaves the retry
                // to onResume.
                if (visitedCodes == null || visitedCodes.size() == 0) {
                        // 没有数据，重试拉刷新
                    if (STATE_RESUMED == this.lifecycleState) {
                        this.pendingDataRetry = false;
                        Message retryMsg = Message.obtain();
                        retryMsg.what = LauncherWidgetPresenter.MSG_RETRY_DATA;
                        this.messageHandler.sendMessageDelayed(retryMsg, 2000L);
                    } else {
                        this.pendingDataRetry = true;
                    }
                }

                LogRegistry.getLogger().log(TAG, "showData");
                this.widgetView.refresh(this.recommendData, this.getState());
                LogRegistry.getLogger().log(TAG, "showData finish");
                this.widgetView.show();

                // refreshUi runs only while resumed; otherwise the flag leaves it to onResume.
                this.pendingRefreshUi = true;
                if (STATE_RESUMED == this.lifecycleState) {
                    this.pendingRefreshUi = false;
                    this.refreshUi();
                }

                // The table is pushed and shown a second time after refreshUi, with getState read
                // again.
                LogRegistry.getLogger().log(TAG, "HomeRecommendTask showData start");
                this.widgetView.refresh(this.recommendData, this.getState());
                LogRegistry.getLogger().log(TAG, "HomeRecommendTask showData finish");
                this.widgetView.show();
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (this.widgetView != null) {
            // Hidden while recycled; onPresenterStart makes it visible again.
            this.widgetView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPresenterStart() {
        super.onPresenterStart();
        if (this.widgetView != null) {
            this.widgetView.setVisibility(View.VISIBLE);
        }

    }

    public void requestFocusRefresh() {
        if (this.widgetView != null) {
            this.widgetView.refocusIfNeeded();
        }
    }

    public void loadCachedData() {
        LogRegistry.getLogger().log(TAG, "loadCacheForSpecialScenario from LauncherWidgetPresenter");
        if (this.dataSource != null) {
            this.dataSource.loadCachedRecommend();
        }

    }

    @Override
    public void onResume() {
        // Image loading and the focus style are switched back on before the rows resume.
        ImageLoader.getInstance().resume();
        super.onResume();
        HomeFocusStyle.getInstance().setFocused(true);
        if (this.widgetView != null) {
            this.widgetView.resumeContent();
        }

        // On return from a stop, the launRecentlyLayout special card is requested again.
        if (this.dataSource != null && STATE_STOPPED == this.lifecycleState) {
            this.dataSource.updateSpecialCard("launRecentlyLayout");
        }

        this.checkDataOnResume();
        this.lifecycleState = STATE_RESUMED;
        // hasAnchor is false when shouldRefresh kept an update from showing, so data that arrived
        // while stopped or hidden is shown now. After a full update in that time,
        // needsReloadOnResume also empties visitedCodes first.
        if (this.recommendData != null && (!this.recommendData.hasAnchor || this.needsReloadOnResume)) {
            this.recommendData.hasAnchor = true;
            if (this.needsReloadOnResume) {
                this.recommendData.visitedCodes.clear();
                this.needsReloadOnResume = false;
            }

            this.messageHandler.sendEmptyMessage(MSG_SHOW_DATA);
        }

        if (this.pendingUpdate) {
            this.pendingUpdate = false;
        }

        // Unlike the other flags, pendingDataRetry isn't cleared here; showData clears it when it
        // schedules a retry while resumed.
        if (this.pendingDataRetry) {
            Message retryMsg = Message.obtain();
            retryMsg.what = MSG_RETRY_DATA;
            this.messageHandler.sendMessageDelayed(retryMsg, 2000L);
        }

        if (this.pendingRefreshUi) {
            this.pendingRefreshUi = false;
            this.refreshUi();
        }

        if (this.pendingDelayedRefresh) {
            Message delayMsg = Message.obtain();
            delayMsg.what = MSG_DELAYED_REFRESH;
            this.messageHandler.sendMessageDelayed(delayMsg, 100L);
            this.pendingDelayedRefresh = false;
        }

        // Pulls focus back when it has ended up outside the focus layout.
        this.requestFocusRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.widgetView != null) {
            this.widgetView.pauseContent();
        }

        // From here on, shouldRefresh defers updates until onResume.
        this.lifecycleState = STATE_STOPPED;
        LauncherInitHelper.getInstance().clearThemeData();
        Message afterStopMsg = Message.obtain();
        afterStopMsg.what = MSG_AFTER_STOP;
        // messageHandler receives MSG_AFTER_STOP 200 ms after the stop.
        this.messageHandler.sendMessageDelayed(afterStopMsg, 200L);
    }

    /**
     * Returns false while stopped (2) or hidden (4), which makes handleDataUpdate leave hasAnchor
     * false for onResume. For example, a full update while stopped returns false and sets
     * needsReloadOnResume; a consumption update while stopped only returns false; in states 0 or 1
     * the result is true.
     */
    private boolean shouldRefresh(boolean isConsumption) {
        boolean shouldRefresh = true;
        LogRegistry.getLogger().log("checkRefresh", "mPresenterLifeCycle:" + this.lifecycleState);
        // 2 = stopped, 4 = hidden
        if (STATE_STOPPED == this.lifecycleState || 4 == this.lifecycleState) {
            if (!isConsumption) {
                this.needsReloadOnResume = true;
            }

            shouldRefresh = false;
        }

        return shouldRefresh;
    }

    @Override
    public void onHide() {
        super.onHide();
        // 4 is the hidden state that shouldRefresh checks.
        this.lifecycleState = 4;
        // Card updates, the data source and the network and OTA listeners are released here;
        // initEvents in attach registers them again.
        this.unregisterDataListener();
        if (this.dataSource != null) {
            this.dataSource.release();
        }

        this.removeNetworkListener();
        OtaUpdateStatusMonitor.getInstance().removeListener(this.otaListenerId);
        // Detaches this presenter from the root layout's focus-lost callback; attach sets it
        // again.
        if (this.view != null && this.view instanceof LauncherRootLayout) {
            ((LauncherRootLayout)this.view).setFocusLostListener((FocusLostListener)null);
        }

    }

    @Override
    public void attach(Context context, View view) {
        super.attach(context, view);
        this.context = context;
        if (this.widgetView != null) {
            // attachTo creates the row presenter's HomeView, and setItemSelectListener
            // dereferences it, so this order is required.
            this.widgetView.attachTo((ViewGroup)view);
            this.widgetView.setItemSelectListener(this);
        }

        // Both key lists get the same two keys on each attach, so re-attaching appends them again.
        this.addLayoutKeys();
        this.addInitialLayoutKeys();
        this.initEvents();
        // The root layout then calls onFocusLost, which refocuses the row view.
        if (view != null && view instanceof LauncherRootLayout) {
            ((LauncherRootLayout)view).setFocusLostListener(this);
        }

    }

    /**
     * Requests each listed special card in list order; nothing happens while dataSource is still
     * unset before initEvents.
     */
    void loadLayouts(ArrayList<String> layoutKeys) {
        if (this.dataSource != null) {
            Iterator<String> iterator = layoutKeys.iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                this.dataSource.updateSpecialCard(key);
            }

        }
    }

    @Override
    public void onCardUpdated(CardItem item) {
        if (item == null) {
            return ;
        } else {
            // Position-0 cards with a table code drive tab-view reporting. The first one is only
            // recorded; a later one with a different code is reported and recorded; one with the
            // same code changes nothing.
            if (item.getCardInfo() != null && !TextUtils.isEmpty(item.getCardInfo().tableCode) && item.getPosition() == 0) {
                if (this.lastBiData != null) {
                    if (this.lastBiData.getCardInfo() != null && !this.lastBiData.getCardInfo().tableCode.equals(item.getCardInfo().tableCode)) {
                        try {
                            TrackingReporter.reportTabView(item.getCardInfo().tableCode);
                            this.lastBiData = item;
                        } catch (Exception e) {
                            // When the report throws, lastBiData keeps the old card, so the next
                            // position-0 update with the new code is reported again.
                            LogRegistry.getLogger().log(TAG, "push uploadBI Exception");
                        }
                    }
                } else {
                    this.lastBiData = item;
                }

                // visible is cleared for every such card and set back below when the card also has
                // an item color. For example, a position-0 card with code "A" and an item color
                // sets visible to false and then to true within this call.
                LauncherInitHelper.getInstance().visible = false;
            } else if (item.getPosition() == 3 && item.getItemColor() != null && !TextUtils.isEmpty(item.getItemColor().tableCode)) {
                // Position-3 cards are tracked by their item-color table code. lastAdData is
                // stored only with a non-null item color and a non-empty code, so the comparison
                // below always has values.
                if (this.lastAdData != null) {
                    if (!this.lastAdData.getItemColor().tableCode.equals(item.getItemColor().tableCode)) {
                        this.lastAdData = item;
                    }
                } else {
                    this.lastAdData = item;
                }
            }

            if (!LauncherInitHelper.getInstance().visible && item.getPosition() == 0 && item.getItemColor() != null) {
                LauncherInitHelper.getInstance().visible = true;
            }

            return ;
        }
    }

    private void initHook(){
    }

    /**
     * A full update (isConsumption false) replaces recommendData with a clone of the request table
     * and empties its visited codes. A consumption update fuses into the current table and is
     * dropped when no table is loaded yet. Either way hasAnchor is cleared; it is set again, and
     * MSG_SHOW_DATA posted, only when shouldRefresh allows.
     */
    void handleDataUpdate(TableRequest request, boolean isConsumption) {
        try {
            boolean shouldResetVisited = false;
            if (!isConsumption) {
                // The old items and the old table's card list are emptied before the clone
                // replaces the table.
                this.dataSource.clearItems();
                if (this.recommendData != null) {
                    this.recommendData.getCardInfoList().clear();
                }

                this.recommendData = request.getTable().clone();
                this.recommendData.visitedCodes.clear();
                shouldResetVisited = true;
            } else {
                if (this.recommendData == null) {
                    return ;
                }

                this.fuseData(this.recommendData, request.getTable());
            }

            if (this.recommendData == null) {
                return ;
            }

            // false marks the table as not yet shown; onResume picks it up when shouldRefresh
            // below returns false.
            this.recommendData.hasAnchor = false;
            if (shouldResetVisited) {
                this.recommendData.visitedCodes.clear();
            }

            LogRegistry.getLogger().log(TAG, "HomeRecommendTask sendMessage| isConsumption:" + isConsumption);
            if (this.shouldRefresh(isConsumption)) {
                this.recommendData.hasAnchor = true;
                // Only the first consumption update waits 2000 ms; full updates and later
                // consumption updates post at once.
                if (isConsumption && !this.delayedMessageSent) {
                    this.delayedMessageSent = true;
                    this.messageHandler.sendEmptyMessageDelayed(MSG_SHOW_DATA, 2000L);
                } else {
                    this.messageHandler.sendEmptyMessage(MSG_SHOW_DATA);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and logged, and the rest of the update is skipped.
            e.printStackTrace();
            LogRegistry.getLogger().log(TAG, "checkRefresh Exception");
        }

    }

    /**
     * Merges an incoming table (second argument) into the current one (first), walking the
     * incoming table's visited codes. If the current table's entry for a code was added from an
     * ad, the code is dropped. If there is another kind of entry, copyElementData runs with it and
     * the incoming entry. Codes with no current entry are kept. For example, with incoming codes
     * {a,b,c}, where the current table holds a, holds b with addFromAd, and has no c: a is copied
     * and visitedCodes becomes {a,c}.
     */
    private void fuseData(LauncherTableInfos recommendDataFuse, LauncherTableInfos recommendDataLocal) {
        if (recommendDataFuse != null && recommendDataLocal != null) {
            Set<String> localVisitedCodes = recommendDataLocal.visitedCodes;
            Set<String> newVisitedCodes = new HashSet<>();
            Iterator<String> iterator = localVisitedCodes.iterator();

            while(iterator.hasNext()) {
                String code = iterator.next();
                LogRegistry.getLogger().log(TAG, "fusionData code:" + code);
                RecommendContentInfo contentInfo = recommendDataFuse.findContentByCode(code);
                if (contentInfo != null) {
                    if (contentInfo.addFromAd) {
                        continue;
                    }

                    recommendDataFuse.copyElementData(contentInfo, recommendDataLocal.findContentByCode(code));
                }

                newVisitedCodes.add(code);
            }

            recommendDataFuse.visitedCodes = newVisitedCodes;
            // Data source items are cleared after merging, as they are in a full update.
            if (this.dataSource != null) {
                this.dataSource.clearItems();
            }

        }
    }

    void showElement(ElementInfo elementInfo) {
        if (elementInfo != null && this.widgetView != null) {
            this.widgetView.updateItemStyle(elementInfo);
        }
    }

    @Override
    public void onThemeChanged(ThemeData themeData, boolean needPreload, boolean isInitial) {
        // A null theme is ignored.
        if (themeData != null) {
            if (this.widgetView != null) {
                this.widgetView.onThemeChanged(themeData, needPreload, isInitial);
            }

        }
    }

    @Override
    public void onFocusLost(View focusedView) {
        LogRegistry.getLogger().log(TAG, "focus has lost,find one for focus");
        this.requestFocusRefresh();
    }

    @Override
    public void onCardSelected(CardInfo cardInfo) {
        // With both a card and a data source, the click is reported, the last recorded tab view is
        // reported again, and the card is routed; if either is missing, the placeholder card is
        // routed instead.
        if (cardInfo != null && this.dataSource != null) {
            TrackingReporter.reportCardClick(cardInfo);
            if (this.lastBiData != null && this.lastBiData.getCardInfo() != null) {
                TrackingReporter.reportTabView(this.lastBiData.getCardInfo().tableCode);
            }

            AppRouterUtil.routerTo(this.context, cardInfo);
        } else {
            AppRouterUtil.routerTo(this.context, this.createEmptyCardInfo());
        }

    }

    @Override
    public void onTableItemSelected(TableItemInfo tableItem) {
        // tab and detail items aren't routed here.
        if (tableItem != null && ("tab".equals(tableItem.actionType) || "detail".equals(tableItem.actionType))) {
            return;
        }
        // Otherwise the item's first card is reported and routed; a null item, or one without
        // cards, routes the placeholder card.
        if (tableItem != null && tableItem.getCardInfos() != null && tableItem.getCardInfos().size() != 0) {
            CardInfo cardInfo = tableItem.getCardInfos().get(0);
            TrackingReporter.reportCardClick(cardInfo);
            AppRouterUtil.routerTo(this.context, cardInfo);
        } else {
            AppRouterUtil.routerTo(this.context, this.createEmptyCardInfo());
        }

    }

    public void setScrollStateListener(ContentUpdateListener listener) {
        if (this.widgetView != null) {
            this.widgetView.setScrollStateListener(listener);
        }

    }

    public void setCmsDataListener(ReleasableListener listener) {
        this.cmsDataListener = listener;
        LogRegistry.getLogger().log(TAG, "setCMSDataListener:" + this.cmsDataListener);
    }
}
