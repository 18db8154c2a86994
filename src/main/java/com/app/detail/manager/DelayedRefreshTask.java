/*
 * Runnable that switches the home page to main-only mode. If flag 1 is set, it rebuilds the
 * similar-recommendation rows from cache and applies them.
 */
package com.app.detail.manager;

import com.app.detail.model.DetailModuleData;

import java.util.List;

class DelayedRefreshTask implements Runnable {
    final DetailHomePageManager homePage;

    DelayedRefreshTask(DetailHomePageManager dm) {
        this.homePage = dm;
    }

    @Override
    public void run() {
        homePage.mainOnly = true;
        if (homePage.isFlagSet(1)) {
            // This is null when no detail info is stored yet.
            final List<DetailModuleData> refreshData = DetailDataManager.getInstance().buildSimilarRows();
            homePage.applyRecommendData(refreshData);
        }

    }
}
