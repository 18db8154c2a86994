package com.app.ucenter.home.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler that records the selected item's position and switches tabs.
 */
class ScrollPositionHandler extends Handler {

    /**
     * The list view manager to operate.
     */
    final UserCenterLeftViewManager listViewManager;

    /**
     * Constructs with list view manager to operate.
     */
    ScrollPositionHandler(UserCenterLeftViewManager listViewManager) {
        this.listViewManager = listViewManager;
    }

    /**
     * Handles a selection message.
     *
     * @param msg The message.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a SelectionInfo. scrollY stores the selected view's y, or 0 when there
        // is no view.
        int position = ((UserCenterLeftViewManager.SelectionInfo) msg.obj).position;
        View v = ((UserCenterLeftViewManager.SelectionInfo) msg.obj).view;
        if (v != null) {
            listViewManager.scrollY = (int) v.getY();
        } else {
            listViewManager.scrollY = 0;
        }

        switch (msg.what) {
            case 0:
                // what 0 switches tabs unless both restoredCateId and position are 1, so a
                // reselect of 1 right after a restore is skipped.
                if (listViewManager.restoredCateId != 1 || position != listViewManager.restoredCateId) {
                    listViewManager.onTabClicked(position);
                }
                listViewManager.restoredCateId = position;
                break;
            // what 1 always switches and sets restoredCateId to 1, so a following what 0 on
            // position 1 is ignored.
            case 1:
                listViewManager.onTabClicked(position);
                listViewManager.restoredCateId = 1;
                break;
            // Other codes only record the position and do not switch tabs.
            default:
                listViewManager.restoredCateId = position;
                break;
        }
    }
}
