/*
 * Shows and hides the delete menu by message code, running on the handler's looper thread.
 * handleMessage switches deleteMenuView's visibility or calls showDeleteMenu, and any other code
 * is ignored.
 */
package com.app.ucenter.home.manager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Handler that shows and hides the delete menu.
 */
class DeleteMenuHandler extends Handler {

    /**
     * The menu view manager to operate.
     */
    final UCenterMenuViewManager menuManager;

    /**
     * Constructs with the menu manager.
     */
    DeleteMenuHandler(UCenterMenuViewManager menuManager) {
        this.menuManager = menuManager;
    }

    /**
     * 0 shows the menu for the first time (it is created then), 1 shows it again and 2 hides it.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Made visible first, so the default focus can land on its button.
                menuManager.deleteMenuView.setVisibility(View.VISIBLE);
            // Case 1 has no break and continues here, so both 1 and 0 end in showDeleteMenu.
            case 0:
                menuManager.showDeleteMenu();
                break;
            case 2:
                // Hiding before the menu exists does nothing.
                if (menuManager.deleteMenuView != null) {
                    // INVISIBLE keeps the menu's layout space while it is hidden.
                    menuManager.deleteMenuView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
