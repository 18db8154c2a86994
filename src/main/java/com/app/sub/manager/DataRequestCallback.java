/*
 * Handles the subject data request result for the page manager: it hides the loading overlay,
 * checks the returned list, then shows the cached page data or an error dialog that leads back.
 */
package com.app.sub.manager;

import app.model.AppModels;
import app.log.LogRegistry;
import app.page.PageManager;

import com.app.sub.util.SubjectHelper;
import com.lib.baseView.LoadingOverlay;
import com.lib.trans.event.EventParams;

class DataRequestCallback implements EventParams.EventFeedback {
    final SubjectPageManager owner;

    DataRequestCallback(SubjectPageManager owner) {
        this.owner = owner;
    }

    @Override
    public <T> void onFeedback(int srcType, String dataKey, boolean isSucc, T dataObj) {
        LogRegistry.getLogger().debug("SubjectPageManager", "subjectData request back-- result -- " + isSucc);

        LoadingOverlay.hideLoading(PageManager.getInstance().getTopActivity());

        // 处理成功结果
        if (isSucc && dataObj != null) {
            // 校验返回的列表数据
            if (!SubjectHelper.hasListData((AppModels.ListInfo) dataObj)) {
                SubjectHelper.reportError("005-002-0002, program list is empty");
                owner.showErrorDialog();
                return;
            }

            // The page data is read from the memory cache under subjectId and subjectCode, not
            // taken from dataObj; a cache miss is reported as a request error, code 0001, while an
            // empty returned list is code 0002.
            AppModels.ListInfo cachedData = SubjectHelper.getSubjectData(owner.subjectId, owner.subjectCode);
            if (cachedData != null) {
                owner.subjectData = cachedData;
                if (SubjectHelper.hasListData(owner.subjectData)) {
                    // Total is set to 4 whenever the first group has items, and it later feeds the
                    // collect record's episode count.
                    owner.subjectData.total = 4;
                }
                if (owner.subjectData != null && owner.viewManager != null) {
                    owner.viewManager.setData(owner.subjectData);
                }
            } else {
                SubjectHelper.reportError("005-002-0001, data request error");
                owner.showErrorDialog();
            }
        } else {
            // 数据加载失败
            SubjectHelper.reportError("005-002-0001, data request error");
            owner.showErrorDialog();
        }
    }
}
