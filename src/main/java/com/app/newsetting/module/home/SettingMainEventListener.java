/*
 * Routes events from the settings screens of one SettingMainPageManager and decides which view
 * manager fills its root layout. The viewManagerId says where an event came from. Case 1 rebuilds
 * the top-level list. Case 2 opens a sub-page when a top-level entry is clicked. Cases 4 to 16
 * handle the sub-pages, mostly by sending MSG_BACK_TO_PARENT on to case 1. Each switch replaces
 * the page manager's shared viewManager, binds the new manager to a freshly inflated layout,
 * registers this same listener so the manager's events return here, sets its id and gives it data.
 * Calls can re-enter onEvent: case 9, for example, calls case 2, which builds the general page.
 */
package com.app.newsetting.module.home;

import android.view.View;

import app.drawable.ResourceManager;
import app.request.HttpRequests;
import app.log.LogRegistry;
import app.launcher.homedata.TrackingReporter;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.helper.SettingDataHelper;
import com.app.newsetting.module.contact.AboutUsViewManager;
import com.app.newsetting.module.feedback.manager.FeedbackViewManager;
import com.app.newsetting.module.general.manager.DiagnosticViewManager;
import com.app.newsetting.module.general.manager.GeneralViewManager;
import com.app.newsetting.module.general.manager.NetSpeedTestViewManager;
import com.app.newsetting.module.moreinfo.MoreInfoViewManager;
import com.app.newsetting.module.upgrade.manager.UpgradeViewManager;
import com.lib.trans.event.http.Step;
import com.lib.trans.page.bus.BasePageManager;
import com.star.tv.R;

/**
 * Keeps no state of its own. Everything it reads and replaces lives on the page manager passed in.
 */
class SettingMainEventListener implements com.lib.trans.page.bus.BasePageManager.EventListener {

    final SettingMainPageManager pageManager;

    SettingMainEventListener(SettingMainPageManager pageManager) {
        this.pageManager = pageManager;
    }

    @Override
    public <T> void onEvent(int viewManagerId, int msgId, T data) {
        switch (viewManagerId) {

            case 1: // 最顶层
                LogRegistry.getLogger().info("SettingMainPageManager", "handleViewManager START_VIEW_MANAGER_ID");
                // Destroys the outgoing manager, if any. On the first call from addViewManager
                // there is none yet.
                if (pageManager.viewManager != null) {
                    pageManager.viewManager.onDestroy();
                }
                if (pageManager.rootLayout.getChildCount() != 0) {
                    pageManager.rootLayout.removeAllViews();
                }
                pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.common_list_layout_new, pageManager.rootLayout, true);
                pageManager.viewManager = new SettingMainViewManager();
                // bindView finds the title and list views inside the inflated layout. The later
                // setData call writes to those views, so it has to come after.
                pageManager.viewManager.bindView(pageManager.contentView);
                pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                // Clicks on this list arrive as case 2 because SettingMainViewManager sends that
                // id itself.
                pageManager.viewManager.setViewManagerId(1);
                // data is whatever the caller passed: 0 from addViewManager, or the value
                // forwarded with MSG_BACK_TO_PARENT from a sub-page.
                pageManager.viewManager.handleMessage(1280, SettingDataHelper.getInstance().getPagePosition(SettingConstants.SettingPageType.All_SETTING, data));
                // Only MSG_BACK_TO_PARENT fills the list here. Other messages leave filling to the
                // caller.
                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    // initViews builds the All_SETTING section and calls setData, which selects
                    // the focusedIndex stored just above.
                    pageManager.initViews();
                }
                break;

            case 2: // 顶层列表的点击

                // Only clicks (512) that carry a SettingEntry are handled. The entry's title is
                // compared with the localized page titles to choose the sub-page. A title that
                // matches none of them is still reported as a tab view but opens nothing.
                if (msgId == 512 && data instanceof SettingConstants.SettingEntry) {
                    SettingConstants.SettingEntry entry = (SettingConstants.SettingEntry)data;
                    TrackingReporter.reportTabView(entry.title);
                    if (ResourceManager.getInstance().getString(R.string.setting_title_general).equals(entry.title)) {
                        // 启动系统配置
                        if (pageManager.viewManager != null) {
                            pageManager.viewManager.onDestroy();
                        }
                        pageManager.rootLayout.removeAllViews();
                        // The inflated view is kept in a local here, so pageManager.contentView
                        // still points at the previous layout's view.
                        View contentView = ResourceManager.getInstance().inflateLayout(R.layout.common_list_layout_new, pageManager.rootLayout, true);
                        pageManager.viewManager = new GeneralViewManager();
                        pageManager.viewManager.bindView(contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setViewManagerId(4);
                        SettingConstants.SettingSection settingSection = new SettingConstants.SettingSection();
                        settingSection.title = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.SYS_GENERAL, true);
                        settingSection.entries = SettingDataHelper.getInstance().buildItems(SettingConstants.SettingPageType.SYS_GENERAL, null);
                        // entry.subtitle goes to getPagePosition to choose the focused row. Cases
                        // 9 and 16 fill subtitle with a title string when they come back to this
                        // page.
                        pageManager.viewManager.handleMessage(1280, SettingDataHelper.getInstance().getPagePosition(SettingConstants.SettingPageType.SYS_GENERAL, entry.subtitle));
                        // As with the top-level list, the position is sent before setData.
                        pageManager.viewManager.setData(settingSection);
                    }else if (ResourceManager.getInstance().getString(R.string.setting_title_feedback).equals(entry.title)) {
                        // 启动反馈
                        pageManager.rootLayout.removeAllViews();
                        pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.activity_setting_feedback, pageManager.rootLayout, true);
                        pageManager.viewManager = new FeedbackViewManager();
                        pageManager.viewManager.bindView(pageManager.contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setViewManagerId(5);
                        // A click sends message 1792 before the data. A direct 'feedback' launch
                        // comes through case 5 with 1536 instead.
                        pageManager.viewManager.handleMessage(1792, null);
                        SettingConstants.SettingSection feedbackSection = new SettingConstants.SettingSection();
                        feedbackSection.title = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.FEEDBACK_MAIN, true);
                        feedbackSection.subtitle = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.FEEDBACK_MAIN, false);
                        feedbackSection.entries = SettingDataHelper.getInstance().buildItems(SettingConstants.SettingPageType.FEEDBACK_MAIN, null);
                        pageManager.viewManager.setData(feedbackSection);
                    }else if (ResourceManager.getInstance().getString(R.string.setting_title_system_update).equals(entry.title)) {
                        // 启动升级界面
                        pageManager.rootLayout.removeAllViews();
                        pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.activity_setting_system_update_layout, pageManager.rootLayout, true);
                        pageManager.viewManager = new UpgradeViewManager();
                        pageManager.viewManager.bindView(pageManager.contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setViewManagerId(6);
                        // A click sends 2048 and then null data. A direct 'upgrade' launch comes
                        // through case 6 with 2304 and no setData call.
                        pageManager.viewManager.handleMessage(2048, null);
                        pageManager.viewManager.setData(null);
                    } else if (ResourceManager.getInstance().getString(R.string.setting_title_about_us).equals(entry.title)) {
                        // 关于我们: id 7 only goes back
                        pageManager.rootLayout.removeAllViews();
                        pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.view_setting_about_us, pageManager.rootLayout, true);
                        pageManager.viewManager = new AboutUsViewManager();
                        pageManager.viewManager.bindView(pageManager.contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setViewManagerId(7);
                        pageManager.viewManager.setData(null);
                    } else if (ResourceManager.getInstance().getString(R.string.setting_title_more_info).equals(entry.title)) {
                        // 更多信息
                        pageManager.rootLayout.removeAllViews();
                        pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.common_list_layout_new, pageManager.rootLayout, true);
                        // This page reuses the generic list layout and receives a MORE_INFO
                        // section without a focus position.
                        pageManager.viewManager = new MoreInfoViewManager();
                        pageManager.viewManager.bindView(pageManager.contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setViewManagerId(8);
                        SettingConstants.SettingSection moreInfoSection = new SettingConstants.SettingSection();
                        moreInfoSection.title = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.MORE_INFO, true);
                        moreInfoSection.entries = SettingDataHelper.getInstance().buildItems(SettingConstants.SettingPageType.MORE_INFO, null);
                        pageManager.viewManager.setData(moreInfoSection);
                    }
                }
                break;

            case 4: // 子界面(通用设置)

                // MSG_BACK_TO_PARENT from a sub-page goes back: the top-level list is rebuilt and
                // filled with the same data.
                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    pageManager.viewManagerListener.onEvent(1, SettingConstants.MSG_BACK_TO_PARENT, data);
                    // The break skips the 512 handling below, because the call above has already
                    // replaced viewManager.
                    break;
                }
                // The general page sends the clicked row's title as a String. It is matched
                // against string resources to choose the action.
                if (msgId == 512 && data instanceof String) {
                    String key = (String)data;
                    TrackingReporter.reportTabView(key);
                    if (ResourceManager.getInstance().getString(R.string.sys_general_net_diagnosis).equals(key)) {
                        // 网络诊断页面
                        pageManager.rootLayout.removeAllViews();
                        pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.view_setting_detetion, pageManager.rootLayout, true);
                        pageManager.viewManager = new DiagnosticViewManager();
                        // Here the id is set before bindView, the reverse of the order in the
                        // other branches.
                        pageManager.viewManager.setViewManagerId(9);
                        pageManager.viewManager.bindView(pageManager.contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setData(null);
                        // Each page branch breaks at once, so a key triggers at most one action.
                        break;
                    }
                    if (ResourceManager.getInstance().getString(R.string.sys_general_net_speed).equals(key)) {
                        // 网速检测页面
                        pageManager.rootLayout.removeAllViews();
                        pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.view_setting_speed, pageManager.rootLayout, true);
                        pageManager.viewManager = new NetSpeedTestViewManager();
                        pageManager.viewManager.setViewManagerId(16);
                        pageManager.viewManager.bindView(pageManager.contentView);
                        pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                        pageManager.viewManager.setData(null);
                        break;
                    }
                    // Clearing the cache keeps the general page on screen. The cache task runs as
                    // a step through HttpRequests.sendEvent and does the clearing inside its
                    // isSuccess. toastListener then shows the result.
                    if (ResourceManager.getInstance().getString(R.string.setting_title_clear_cache).equals(key)) {
                        // 清除缓存, 完成后提示
                        HttpRequests.sendEvent(pageManager.toastListener, new Step[]{pageManager.cacheTask});
                    }
                }
                break;

            case 5: // 子界面(反馈)

                // Going back works as in case 4.
                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    pageManager.viewManagerListener.onEvent(1, SettingConstants.MSG_BACK_TO_PARENT, data);
                    break;
                }
                // 1536 rebuilds the feedback page. addViewManager sends it with a SettingEntry for
                // a direct 'feedback' launch, and that entry is passed on to handleMessage.
                if (msgId == 1536) {
                    pageManager.rootLayout.removeAllViews();
                    pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.activity_setting_feedback, pageManager.rootLayout, true);
                    pageManager.viewManager = new FeedbackViewManager();
                    pageManager.viewManager.bindView(pageManager.contentView);
                    pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                    pageManager.viewManager.setViewManagerId(5);
                    pageManager.viewManager.handleMessage(1536, data);
                    SettingConstants.SettingSection feedbackSection = new SettingConstants.SettingSection();
                    feedbackSection.title = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.FEEDBACK_MAIN, true);
                    feedbackSection.subtitle = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.FEEDBACK_MAIN, false);
                    feedbackSection.entries = SettingDataHelper.getInstance().buildItems(SettingConstants.SettingPageType.FEEDBACK_MAIN, null);
                    pageManager.viewManager.setData(feedbackSection);
                }
                break;

            case 6: // 子界面(系统升级)

                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    pageManager.viewManagerListener.onEvent(1, SettingConstants.MSG_BACK_TO_PARENT, data);
                    break;
                }
                // 2304 rebuilds the upgrade page for a direct 'upgrade' launch. The entry from
                // addViewManager is not passed on, and no setData call follows, unlike the click
                // path in case 2.
                if (msgId == 2304) {
                    pageManager.rootLayout.removeAllViews();
                    pageManager.contentView = ResourceManager.getInstance().inflateLayout(R.layout.activity_setting_system_update_layout, pageManager.rootLayout, true);
                    pageManager.viewManager = new UpgradeViewManager();
                    pageManager.viewManager.bindView(pageManager.contentView);
                    pageManager.viewManager.registerEventListener(pageManager.viewManagerListener);
                    pageManager.viewManager.setViewManagerId(6);
                    pageManager.viewManager.handleMessage(2304, null);
                }
                break;

            case 7:
            case 8: // 子界面

                // The about-us and more-info pages only handle going back. Any other message from
                // them is ignored.
                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    pageManager.viewManagerListener.onEvent(1, SettingConstants.MSG_BACK_TO_PARENT, data);
                }
                break;

            case 9: // 子界面(网络诊断页面)

                // Going back from the diagnosis page re-enters case 2 with a built entry whose
                // title matches the general branch, so the general list opens instead of the top
                // level.
                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    SettingConstants.SettingEntry entry = new SettingConstants.SettingEntry();
                    entry.title = ResourceManager.getInstance().getString(R.string.setting_title_general);
                    entry.subtitle = ResourceManager.getInstance().getString(R.string.setting_detection_title);
                    pageManager.viewManagerListener.onEvent(2, 512, entry);
                    break;
                }
                // 512 from the diagnosis page opens about-us through case 2 as well, with a built
                // entry. The data sent with the event is not used.
                if (msgId == 512) {
                    SettingConstants.SettingEntry entry = new SettingConstants.SettingEntry();
                    entry.title = ResourceManager.getInstance().getString(R.string.setting_title_about_us);
                    pageManager.viewManagerListener.onEvent(2, 512, entry);
                }
                break;

            case 16: // 子界面(检测页面)

                // Going back from the speed test also opens the general page, with the speed row's
                // title as subtitle.
                if (msgId == SettingConstants.MSG_BACK_TO_PARENT) {
                    SettingConstants.SettingEntry entry = new SettingConstants.SettingEntry();
                    entry.title = ResourceManager.getInstance().getString(R.string.setting_title_general);
                    entry.subtitle = ResourceManager.getInstance().getString(R.string.sys_general_net_speed);
                    pageManager.viewManagerListener.onEvent(2, 512, entry);
                }
                break;

            // Events from any other id are ignored.
            default:
                break;
        }
    }
}
