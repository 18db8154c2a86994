/*
 * Handles dismissal of the all-apps view. It clears that view's background and reports event 31
 * with the minor manager's pending refresh flag.
 */
package com.app.detail.manager;

import com.app.detail.module.allapp.DetailAllAppView;

class AllAppDismissListener implements DetailAllAppView.DismissListener {
    final DetailMinorViewManager minorManager;

    AllAppDismissListener(DetailMinorViewManager dmvm) {
        this.minorManager = dmvm;
    }

    @Override
    public void onDismiss() {
        minorManager.allAppView.setBackgroundDrawable(null);
        DetailDataManager.getInstance().sendEvent(31, minorManager.allAppNeedsRefresh);
        // The flag is reset only after it is sent, so a later dismiss reports false unless
        // something sets it again.
        minorManager.allAppNeedsRefresh = false;
    }
}
