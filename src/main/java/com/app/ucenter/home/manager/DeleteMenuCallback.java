package com.app.ucenter.home.manager;

import android.view.View;

import com.app.ucenter.home.view.UCenterDeleteMenuView;

/**
 * Click callback of the delete menu.
 */
class DeleteMenuCallback implements UCenterDeleteMenuView.MenuClickListener {

    /**
     * The menu view manager.
     */
    final UCenterMenuViewManager menuManager;

    /**
     * Constructs with the menu manager.
     */
    DeleteMenuCallback(UCenterMenuViewManager menuManager) {
        this.menuManager = menuManager;
    }

    /**
     * Either button hides the menu first. The right one opens the confirm dialog.
     */
    @Override
    public void onRightClick() {
        menuManager.deleteMenuView.setVisibility(View.INVISIBLE);
        menuManager.showConfirmDialog();
    }

    @Override
    public void onLeftClick() {
        menuManager.deleteMenuView.setVisibility(View.INVISIBLE);
        // The left one reports deleting the selected record to the page listener instead of
        // confirming.
        menuManager.listener.onEvent(menuManager.getViewManagerId(), UCenterMenuViewManager.ACTION_DELETE_SELECTED, null);
    }

}
