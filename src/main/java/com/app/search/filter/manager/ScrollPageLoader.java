/*
 * When grid scrolling stops, works out which one-based result pages are on screen. It asks the
 * view manager to request the ones not yet recorded in the stored page map.
 */
package com.app.search.filter.manager;

import app.theme2.StorageUtils;

import com.telvino.lib.uisdk.widget.AbsListView;

import java.util.Map;

class ScrollPageLoader implements AbsListView.OnScrollListener {
    final FilterViewManager filterViewManager;

    ScrollPageLoader(FilterViewManager filterViewManager) {
        this.filterViewManager = filterViewManager;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        // On idle, requests every visible one-based page not yet marked in the saved map.
        if(state==SCROLL_STATE_IDLE){
            // Example: first visible position 45, 13 children and one header give first page
            // 45/50+1 = 1 and last page (45+13-1)/50+1 = 2, so pages 1 and 2 are checked.
            int firstvisiblePage=(filterViewManager.gridView.getFirstVisiblePosition()/FilterPageManager.PAGE_SIZE)+1;
            int lastvisiblePage=(filterViewManager.gridView.getFirstVisiblePosition()+filterViewManager.gridView.getChildCount()-filterViewManager.gridView.getHeaderViewsCount())/FilterPageManager.PAGE_SIZE+1;

            // Map keys are looked up as boxed Integers. With no stored map, no page is requested.
            Map map= StorageUtils.getTyped(filterViewManager.pageToken,"KEY_RETRIEVAL_PROG",Map.class);
            if(map!=null){
                if(firstvisiblePage==lastvisiblePage){
                    if(map.get(firstvisiblePage)==null)
                        filterViewManager.requestPage(firstvisiblePage);
                }else{
                    if(map.get(firstvisiblePage)==null)
                        filterViewManager.requestPage(firstvisiblePage);
                    if(map.get(lastvisiblePage)==null)
                        filterViewManager.requestPage(lastvisiblePage);

                    // When more than two pages are visible, the page after the first is requested
                    // without checking the map.
                    if(lastvisiblePage-firstvisiblePage>1)
                        filterViewManager.requestPage(firstvisiblePage+1);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }
}
