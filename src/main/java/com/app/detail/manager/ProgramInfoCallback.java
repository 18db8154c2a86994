/*
 * Handles the program-info response. On success it stores the DetailInfo, updates the page and
 * requests recommendations; otherwise it hides loading and shows an error.
 */
package com.app.detail.manager;

import app.theme2.CommonUtil;

import com.app.detail.model.DetailInfo;
import com.app.detail.request.DetailRequests;
import com.app.detail.util.DetailUtils;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Result;

class ProgramInfoCallback implements EventParams.EventFeedback {
   final DetailHomePageManager homePage;

    ProgramInfoCallback(DetailHomePageManager dm) {
        this.homePage = dm;
    }

    @Override
    public <T> void onFeedback(int what, String desc, boolean success, T data) {
        // stop timeout task
        CommonUtil.getMainHandler().removeCallbacks(homePage.timeoutTask);
        // The timeout task is cancelled before this check, so it cannot fire even when the
        // activity is gone.
        if (homePage.activity == null) return;

        final Result<DetailInfo> wrapper = (Result<DetailInfo>) data;
        DetailUtils.logWarn("DetailHomePageManager","requestProgramInfo back : " + (wrapper == null ? " null " : wrapper.code));
        // Success needs the success flag, a wrapper, code 200 and data.
        boolean ok = success && wrapper != null && 200 == wrapper.code && wrapper.data != null;
        if (ok) {
            // The info is stored first so that applyDetailBaseInfo and the later lookup see the
            // new sid and content type.
            DetailDataManager.getInstance().setDetailInfo(wrapper.data);
            homePage.applyDetailBaseInfo();
            homePage.handleLoadResult(1);
            // The wrapper's reference is cleared, so the info is read back from the data manager
            // below.
            wrapper.data = null;

            DetailInfo dinfo = DetailDataManager.getInstance().getDetailInfo();
            if (dinfo != null) {
                // Tags are joined with "|" for the recommendation request, and its feedback goes
                // to the home page's event listener.
                DetailRequests.requestProgramRecommend(dinfo.contentType, DetailUtils.join(dinfo.tags, "|"), homePage.eventListener);
            }
        } else {
            homePage.minorViewManager.setLoadingViewVisibility(false);
            DetailUtils.logWarn("DetailHomePageManager", "008-001-1004");
            // Passes 0 when no wrapper was returned.
            homePage.showErrorDialog(wrapper != null ? wrapper.code : 0);
        }
    }
}
