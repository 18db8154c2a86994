/*
 * Handles a filter change. It stores the new selections, rebuilds the query and asks for page 1
 * with the loading indicator. It then empties the grid and shows the progress bar until results
 * arrive.
 */
package com.app.search.filter.manager;

import android.view.View;

import app.theme2.StorageUtils;

import com.app.search.filter.view.FilterHeadWidget;

import java.util.List;

class HeadSelectionListener implements FilterHeadWidget.OnSelectionChangedListener {
    final FilterViewManager filterViewManager;

    HeadSelectionListener(FilterViewManager filterViewManager) {
        this.filterViewManager = filterViewManager;
    }

    @Override
    public void onSelectionChanged(List<Integer> selections) {
        filterViewManager.selectedPositions=selections;
        if(filterViewManager.listener !=null){
            filterViewManager.buildQueryString();
            FilterViewManager.FilterQuery filterQuery=new FilterViewManager.FilterQuery(filterViewManager.queryString,1);
            // Drops the page map that ScrollPageLoader reads under this page token, so entries
            // from the previous query are not consulted.
            StorageUtils.removeFromHolder(filterViewManager.pageToken, "KEY_RETRIEVAL_PROG");
            filterViewManager.listener.onEvent(1,1,filterQuery);
        }

        //clear
        filterViewManager.gridAdapter.setCount(0);
        filterViewManager.gridAdapter.notifyDataSetChanged();
        //显示进度
        filterViewManager.progressBar.setVisibility(View.VISIBLE);
    }
}
