/*
 * When the summary view is dismissed, clears its background and sends event 10 with no payload
 * through the detail data manager.
 */
package com.app.detail.manager;

import com.app.detail.module.summary.DetailSummaryView;

class SummaryDismissListener implements DetailSummaryView.OnDismissListener {
    final DetailMinorViewManager minorManager;

    SummaryDismissListener(DetailMinorViewManager dmvm) {
        this.minorManager = dmvm;
    }

    @Override
    public void onDismiss() {
        minorManager.summaryView.setBackgroundDrawable(null);
        DetailDataManager.getInstance().sendEvent(10, null);

    }
}
