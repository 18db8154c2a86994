/*
 * Tracks the grid's scrolling for a VodRightNormalViewManager, writing all its state into that
 * manager's fields. While the grid moves, it records the visible range and pauses ImageLoader.
 * When the grid goes idle, it resumes loading, saves the selected cell's Y, works out which pages
 * cover the visible rows, and asks the manager for each such page missing from the program cache.
 * Last, it posts focusTopItem once if the manager's focusRestored flag is set.
 */
package com.app.channel.vod.normal;

import android.view.View;

import app.model.AppModels;
import app.log.LogRegistry;
import app.theme2.StorageUtils;

import com.telvino.lib.uisdk.widget.AbsListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

class VodRightScrollListener implements AbsListView.OnScrollListener {
    final VodRightNormalViewManager manager;

    VodRightScrollListener(VodRightNormalViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // These fields are overwritten on every scroll callback.
        manager.firstVisibleItem = firstVisibleItem;
        manager.visibleItemCount = visibleItemCount;
        manager.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            ImageLoader.getInstance().resume();
            try {
                View focusedItem = manager.gridView.getSelectedView();
                if (focusedItem != null) {
                    // savedScrollY changes only when some cell is selected.
                    manager.savedScrollY = (int) focusedItem.getY();
                }

                String siteKey = manager.siteInfo.siteCode + manager.siteInfo.contentType;
                Map<String, AppModels.TaskInfo> itemMapCache = StorageUtils.getTyped(manager.pageToken, "KEY_LIST_INFO", Map.class);
                if (itemMapCache == null || itemMapCache.get(siteKey) == null) {
                    return;
                }
                int pageSize = itemMapCache.get(siteKey).retries;
                int itemCount = manager.gridAdapter.getCount();
                // This is ceiling division: 23 items with a page size of 5 gives 5 pages. A page
                // size of 0 throws, and the catch below logs it.
                int allTotalPages = (itemCount % pageSize == 0) ? (itemCount / pageSize) : (itemCount / pageSize + 1);
                int firstPage = manager.gridView.getFirstVisiblePosition() / pageSize + 1;
                // Example: first visible position 10, 8 children, no headers, page size 5 gives
                // firstPage 3 and lastPage 4.
                int lastPage = (manager.gridView.getFirstVisiblePosition() + manager.gridView.getChildCount() - manager.gridView
                        .getHeaderViewsCount()) / pageSize + 1;

                // With no items, allTotalPages is 0 and firstPage is 1, so nothing is requested.
                if (firstPage > allTotalPages) {
                    return;
                }

                Map<String, Map<Integer, ArrayList<AppModels.RouterEntry>>> programMapCache = StorageUtils.getTyped(
                        manager.pageToken, "KEY_LIST_PROG", Map.class);
                if (programMapCache == null)
                    return;
                Map<Integer, ArrayList<AppModels.RouterEntry>> programList = programMapCache.get(siteKey);
                if (programList == null)
                    return;
                // Request the visible pages that are not loaded yet
                if (firstPage == lastPage && programList.get(firstPage) == null) {
                    manager.sendPageMessage(firstPage);
                } else {
                    if (programList.get(firstPage) == null) {
                        manager.sendPageMessage(firstPage);
                    }
                    if (programList.get(lastPage) == null) {
                        // lastPage can point one past the end. For example, 25 items at a page
                        // size of 5, first visible position 20 and 5 children give lastPage 6
                        // against 5 pages, so that page is skipped.
                        if (lastPage <= allTotalPages) {
                            manager.sendPageMessage(lastPage);
                        }
                    }
                    // When more than two pages are visible, the pages in between and the page after
                    // the last are also requested when they are not cached.
                    for (int page = firstPage + 1; page < lastPage; page++) {
                        if (programList.get(page) == null) {
                            manager.sendPageMessage(page);
                        }
                    }
                    if (lastPage - firstPage > 1 && lastPage + 1 <= allTotalPages
                            && programList.get(lastPage + 1) == null) {
                        manager.sendPageMessage(lastPage + 1);
                    }
                }
            } catch (Exception e) {
                LogRegistry.getLogger().log("vod", "VodRightNormal: " + e.getMessage());
            }

            // This is reached only if no early return above fired, including after a caught
            // exception. The flag is cleared first, so focusTopItem is posted once per restore.
            if (manager.focusRestored) {
                manager.focusRestored = false;
                // Posting runs focusTopItem after the current message, once the grid has finished
                // its own work.
                manager.gridView.post(() -> manager.focusTopItem());
            }
        } else {
            ImageLoader.getInstance().pause();
        }
    }
}
