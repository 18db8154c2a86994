/*
 * Reacts to page load feedback of two kinds. Type 1 means the site tree was loaded: the stored
 * site map is looked up for the current content type and tree site, the entry's background is
 * loaded and the left list gets its data, or a load-fail dialog is shown. Type 2 means right-side
 * content arrived: responses for a site other than the selected one are dropped, and the rest show
 * the content or, early in the list, an empty view. The first successful type 2 event also
 * schedules message 0 on the page handler.
 */
package com.app.channel.vod;

import android.text.TextUtils;
import android.view.View;

import app.log.LogRegistry;
import app.model.AppModels;
import app.theme2.StorageUtils;

import com.lib.baseView.LoadingOverlay;
import com.lib.router.BasicRouterInfo;
import com.lib.trans.event.EventParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.NormalViewAware;

import java.util.Map;

class PageEventListener implements EventParams.EventFeedback {
    final VodPageManager pageManager;

    PageEventListener(VodPageManager manager) {
        this.pageManager = manager;
    }

    @Override
    public <T> void onFeedback(int type, String eventKey, boolean success, T params) {
        // After the page is destroyed every feedback is ignored, so late responses never touch its
        // views.
        if (pageManager.destroyed) {
            return;
        }
        switch (type) {
            case 1:
                if (success) {
                    @SuppressWarnings("unchecked") final Map<String, AppModels.NaviInfo> map =
                            StorageUtils.getTyped(pageManager.pageToken,
                                    "KEY_PROGSITE_LIST", Map.class);
                    // This return hides the loading overlay itself, as hideLoading below is skipped.
                    if (map == null || map.size() == 0) {
                        LogRegistry.getInstance().info(VodErrorCodes.TAG, VodErrorCodes.errorSiteTreeNull + ": site tree is null");
                        pageManager.showLoadFailDialog();
                        LoadingOverlay.hideLoading(pageManager.activity);
                        return;
                    }
                    // The key is the two strings joined, e.g. contentType "movie" and treeSite
                    // "10" look up "movie10".
                    AppModels.NaviInfo naviInfo = map.get(pageManager.contentType + pageManager.treeSite);
                    if (naviInfo == null) {
                        LogRegistry.getInstance().info(VodErrorCodes.TAG, VodErrorCodes.errorTreeSiteMissing + ": treeSite=" + pageManager.treeSite);
                        pageManager.showLoadFailDialog();
                        LoadingOverlay.hideLoading(pageManager.activity);
                        return;
                    }
                    if (!TextUtils.isEmpty(naviInfo.background)) {
                        ImageLoader.getInstance().displayImage(
                                naviInfo.background, new NormalViewAware(pageManager.focusLayout)
                        );
                    }
                    // The left manager receives content type, site code and tree site in this
                    // fixed order.
                    pageManager.leftViewManager.setData(new String[]{pageManager.contentType, pageManager.siteCode, pageManager.treeSite});
                } else {
                    LogRegistry.getInstance().info(VodErrorCodes.TAG, VodErrorCodes.errorTreeSite + " :mTreeSite=" + pageManager.treeSite);
                    pageManager.showLoadFailDialog();
                }
                // Reached after success and after the failure branch, so the overlay is hidden for
                // every type 1 outcome except the early returns, which hide it themselves.
                LoadingOverlay.hideLoading(pageManager.activity);
                break;
            case 2:
                // Null params count as a match; a String or NaviItem naming another site code is a
                // stale response, and returning here also skips the counter step at the end.
                if (params != null) {
                    if (params instanceof String) {
                        if (!((String) params).equals(pageManager.selectedItem.siteCode)) {
                            return;
                        }
                    } else if (params instanceof AppModels.NaviInfo.NaviItem &&
                            !pageManager.selectedItem.siteCode.equals(((BasicRouterInfo) params).siteCode)) {
                        return;
                    }
                }
                // The loading bar is hidden for every matching response, whether it succeeded or
                // not.
                pageManager.loadingBar.setVisibility(View.INVISIBLE);
                if (success) {
                    pageManager.emptyView.setVisibility(View.INVISIBLE);
                    pageManager.rightViewManager.handleMessage(
                            VodRightViewManager.MSG_RESPONSE_CONTENT, pageManager.selectedItem);
                    // Restore flags are reset only after content is actually shown.
                    pageManager.resetRestoreFlags();
                } else if (pageManager.selectedIndex <= 1) {
                    pageManager.emptyView.setVisibility(View.VISIBLE);
                    pageManager.rightViewManager.handleMessage(VodRightViewManager.MSG_CLEAR_VIEWS, null);
                }
                break;
        }

        LogRegistry.getInstance().debug("VodPageManager", "mLeftChangeCount = " + pageManager.leftChangeCount);
        // Type 1 events and failures never count; the first other success raises leftChangeCount
        // to 1 and posts message 0 after 100 ms, and while the counter stays at 1 later events
        // skip this.
        if (pageManager.leftChangeCount < 1 && type != 1 && success) {
            pageManager.leftChangeCount++;
            LogRegistry.getInstance().debug("VodPageManager", "mLeftChangeCount = " + pageManager.leftChangeCount);
            pageManager.pageHandler.sendEmptyMessageDelayed(0, 100L);
        }
    }
}
