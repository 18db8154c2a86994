package com.app.ucenter.home.manager;

import android.view.View;

import com.app.ucenter.home.navi.NaviItem;
import com.lib.trans.page.bus.BasePageManager;

/**
 * Event listener to process the events.
 */
class PageEventListener implements BasePageManager.EventListener {

    /**
     * The page manager to operate.
     */
    final UCenterPageManager pageManager;

    /**
     * Constructs with page manager.
     */
    PageEventListener(UCenterPageManager pageManager) {
        this.pageManager = pageManager;
    }

    /**
     * Handles the events.
     *
     * @param sender The sender view manager id.
     */
    @Override
    public <T> void onEvent(int sender, int event, T param) {
        // Dispatch on the sender id first, then on the event code.
        switch (sender) {
            case UCenterPageManager.VIEW_ID_LEFT: {
                switch (event) {
                    // New tab: param must be a NaviItem. A pending focus nudge is dropped and
                    // revertState is raised, so DataLoadCallback skips its first-load nudge. The
                    // title is hidden and the loading bar stays up while tabs reload.
                    case 1:
                        pageManager.handler.removeMessages(0);
                        pageManager.revertState++;
                        pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_TITLE_STATE, false);
                        pageManager.tabInfo = (NaviItem) param;
                        pageManager.tabInfo.scrollToTop = false;
                        pageManager.loadingBar.setVisibility(View.VISIBLE);
                        pageManager.reloadTabs();
                        break;
                    // 通知细览隐藏
                    case 2:
                        pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_HIDE_CONTENT, false);
                        break;
                }
                break;
            }
            case UCenterPageManager.VIEW_ID_MENU: {
                // menuShown is cleared for any event from the menu, including codes not listed
                // below.
                pageManager.menuShown = false;
                switch (event) {
                    case UCenterMenuViewManager.ACTION_DELETE_SELECTED:
                        pageManager.menuShown = false;
                        pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_DELETE_SELECTED, pageManager.tabInfo);
                        break;
                    // Deleting all records on the right pane also sends message 3 to the left
                    // manager.
                    case UCenterMenuViewManager.ACTION_DELETE_ALL:
                        pageManager.menuShown = false;
                        pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_DELETE_ALL, pageManager.tabInfo);
                        pageManager.leftManager.handleMessage(3, null);
                        break;
                    case UCenterMenuViewManager.ACTION_CANCEL:
                        pageManager.menuShown = false;
                        pageManager.rightManager.handleMessage(UCenterMenuViewManager.ACTION_CANCEL, pageManager.tabInfo);
                        break;
                }
                break;
            }
            case UCenterPageManager.VIEW_ID_RIGHT:
                switch (event) {
                    // Shows the empty state: message 3 to the left manager, the title hidden, and
                    // the empty view and tip shown.
                    case UserCenterRightViewManager.MSG_FOCUS_LEFT:
                        pageManager.leftManager.handleMessage(3, null);
                        pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_TITLE_STATE, false);
                        pageManager.rightEmptyView.setVisibility(View.VISIBLE);
                        pageManager.showEmptyTip();
                        break;
                }
                break;
        }
    }
}
