package com.app.ucenter.home.manager;

import com.lib.trans.page.bus.BasePageManager;

/**
 * Event listener to relay the events of the poster manager to the right view manager's listener.
 */
class ManagerEventRelay implements BasePageManager.EventListener {

    /**
     * The right view manager to operate.
     */
    final UserCenterRightViewManager rightViewManager;

    /**
     * Constructs with right view manager.
     */
    ManagerEventRelay(UserCenterRightViewManager rightViewManager) {
        this.rightViewManager = rightViewManager;
    }

    @Override
    public <T> void onEvent(int targetId, int actionId, T params) {
        // Only events from POSTER_MANAGER_ID pass. They are resent under the right manager's id,
        // so the page sees them as coming from the right pane, and all others are dropped.
        switch (targetId) {
            case UserCenterRightViewManager.POSTER_MANAGER_ID:
                rightViewManager.listener.onEvent(rightViewManager.getViewManagerId(), actionId, params);
                break;
        }
    }
}
