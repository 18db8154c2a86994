/*
 * Reacts to the result of a data request for the page manager's current tab. On success it checks
 * UCenterRecords for that tab index and either shows the title and binds the tab to the right pane
 * or switches to the empty state; on failure it only shows the empty view and tip.
 */
package com.app.ucenter.home.manager;

import android.view.View;

import app.ucenter.UCenterRecords;

import com.lib.trans.event.EventParams;

/**
 * Callback for data loaded.
 */
class DataLoadCallback implements EventParams.EventFeedback {

    /**
     * The page manager to operate.
     */
    final UCenterPageManager pageManager;

    /**
     * Constructs with page manager.
     */
    DataLoadCallback(UCenterPageManager pageManager) {
        this.pageManager = pageManager;
    }

    @Override
    public <T> void onFeedback(final int requestId, String msg, boolean success, T data) {
        // Hidden first, so the loading bar goes away whether the request succeeded or failed.
        pageManager.loadingBar.setVisibility(View.INVISIBLE);
        if (success) {
            if (UCenterRecords.hasRecords(pageManager.tabInfo.index)) {
                pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_TITLE_STATE, true);
                pageManager.rightEmptyView.setVisibility(View.INVISIBLE);
                // loadPendingPage runs once per NaviItem, because selected stays true afterwards.
                if (!pageManager.tabInfo.selected) {
                    pageManager.tabInfo.selected = true;
                    pageManager.loadPendingPage(pageManager.tabInfo.index);
                }
                // The title is shown before MSG_BIND_DATA binds the data and brings the content to
                // front.
                pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_BIND_DATA, pageManager.tabInfo);
            } else {
                // These are the same empty-state steps that PageEventListener uses for
                // MSG_FOCUS_LEFT.
                pageManager.leftManager.handleMessage(3, null);
                pageManager.rightManager.handleMessage(UserCenterRightViewManager.MSG_TITLE_STATE, false);
                pageManager.rightEmptyView.setVisibility(View.VISIBLE);
                pageManager.showEmptyTip();
            }
            // Runs while revertState is below 1, e.g. 0 becomes 1, so later calls skip it; keys
            // stay locked until the delayed message 0 is handled.
            if (pageManager.revertState < 1) {
                pageManager.revertState++;
                pageManager.keyLocked = true;
                pageManager.handler.sendEmptyMessageDelayed(0, 100);
            }
        } else {
            pageManager.rightEmptyView.setVisibility(View.VISIBLE);
            pageManager.showEmptyTip();
        }
    }
}
