/*
 * One-shot listener that restores focus after the recycler view finishes a data-driven layout, but
 * only if nothing already holds focus.
 */
package com.app.detail.manager;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;

class FocusLayoutListener implements FocusRecyclerView.OnLayoutDueToDataSetHasChangedListener {
    final DetailMainViewManager mainManager;

    FocusLayoutListener(DetailMainViewManager dmvm) {
        this.mainManager = dmvm;
    }


    @Override
    public void onLayoutCompleted(int visibleItemCount) {
        // remove self
        mainManager.recyclerView.setOnLayoutDueToDataSetHasChangedListener(null);
        // skip if a view already has focus
        if ((DetailDataManager.getInstance().getFocusedView() != null)) {
            return;
        }

        // Restores the view remembered by the main manager. Without one, message 2 goes to the
        // info view manager.
        if (mainManager.focusedView != null) {
            DetailDataManager.getInstance().setFocusedView(mainManager.focusedView);
        } else {
            mainManager.infoViewManager.handleMessage(2, null);
        }
    }

    @Override
    public void onLayoutRequested(int visibleItemCount) {
        // do nothing
    }
}
