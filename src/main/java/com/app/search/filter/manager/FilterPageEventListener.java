/*
 * Turns the view manager's load requests into page loads. It records the query and page on the
 * page manager so they are saved with its state.
 */
package com.app.search.filter.manager;

import com.lib.trans.page.bus.BasePageManager;

class FilterPageEventListener implements BasePageManager.EventListener{
    final FilterPageManager filterPageManager;

    FilterPageEventListener(FilterPageManager filterPageManager) {
        this.filterPageManager = filterPageManager;
    }

    @Override
    public <E> void onEvent(int what, int arg2, E obj) {

        if(what==FilterViewManager.MSG_NOTIFY_DATA){
            // An arg2 of 1 comes from a filter change and shows loading. Scroll requests send 2,
            // so those pages load quietly.
            boolean showLoading=arg2==1;
            FilterViewManager.FilterQuery filterQuery=(FilterViewManager.FilterQuery)obj;
            filterPageManager.filterParams=filterQuery.query;
            filterPageManager.pageIndex=filterQuery.page;
            filterPageManager.loadPage(filterQuery.query,filterQuery.page,showLoading);
        }

    }
}
