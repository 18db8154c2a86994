/*
 * Page event listener that logs every event and hands detail-page events to the home page's main
 * view manager.
 */
package com.app.detail.manager;

import com.app.detail.util.DetailUtils;
import com.lib.trans.page.bus.BasePageManager;

class PageEventRelay implements BasePageManager.EventListener {
    final DetailHomePageManager homePage;

    PageEventRelay(DetailHomePageManager dm) {
        this.homePage = dm;
    }

    /**
     * 接收页面事件，详情页的事件转交给主视图管理器
     */
    @Override
    public <T> void onEvent(int viewPageId, int what, T obj) {
        DetailUtils.logInfo("DetailHomePageManager", "detail receive viewPageId: " + viewPageId + " event:" + what + " obj " + obj);
        // Only detail-page events are forwarded; other events are only logged.
        if (viewPageId == DetailDataManager.PAGE_ID_DETAIL && homePage.mainViewManager != null) {
            homePage.mainViewManager.handleViewManager(viewPageId, what, obj);
        }
    }
}
