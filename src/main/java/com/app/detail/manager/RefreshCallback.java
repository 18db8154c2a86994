/*
 * Refresh feedback that reports load result 2 to the home page, ignoring success and data.
 */
package com.app.detail.manager;

import com.lib.trans.event.EventParams;

class RefreshCallback implements EventParams.EventFeedback {
    final DetailHomePageManager homePage;

    RefreshCallback(DetailHomePageManager dm) {
        this.homePage = dm;
    }

    @Override
    public <T> void onFeedback(int what, String desc, boolean success, T data) {
        homePage.handleLoadResult(2);

    }
}
