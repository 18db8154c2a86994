/*
 * Coordinates loading for the filter page. It reads the content type from the route, fetches the
 * filter definitions, then fetches result pages when its FilterViewManager asks for them. Query,
 * page and route values are saved to and restored from the bundle. The restored flag tells the
 * listeners to reuse those values and to rebuild the grid on the first result that arrives.
 */
package com.app.search.filter.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.retrieval.request.RetrievalRequests;
import app.pagestate.PageStateHolder;

import com.lib.baseView.BasicTokenPageManager;
import com.lib.baseView.LoadingOverlay;
import com.lib.router.AppRouterUtil;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

public class FilterPageManager extends BasicTokenPageManager<ViewManager> {
    /**
     * Number of items per result page. The scroll loader and the grid adapter both divide
     * positions by it.
     */
    public static final int PAGE_SIZE=50; //>0

    private Activity activity;
    FilterViewManager viewManager;
    /**
     * Set by onRevertBundle and cleared after the first successful result page, so only that one
     * response is treated as a restore.
     */
    boolean restored=false;

    static final String CONTENT_TYPE_KEY="KEY_CONTENT_TYPE";
    static final String CAN_REORDER_KEY="KEY_CAN_REORDER";
    static final String FILTER_PARAMS_KEY="KEY_FILTER_PARAMS";
    static final String FILTER_PAGE_INDEX_KEY="KEY_FILTER_PAGE_INDEX";
    private String canReorder="0";
    private String contentType="movie";
    String filterParams="";
    int pageIndex=-1;

    private final BasePageManager.EventListener resultListener=new FilterPageEventListener(this);


    @Override
    public void addViewManager(ViewManager... viewManagers) {
        super.addViewManager(viewManagers);
        // The first argument must be a FilterViewManager, or the cast fails. Only that first
        // manager gets resultListener.
        viewManager=(FilterViewManager) viewManagers[0];
        viewManager.registerEventListener(resultListener);
    }

    @Override
    public void bindActivity(Activity activity) {
        this.activity=activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Once a view manager is set, its answer is final: keys it does not handle return false
        // instead of reaching the base class.
        if(viewManager!=null)
            return viewManager.dispatchKeyEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initViews() {
        // After a restore, the saved contentType and canReorder are kept and the route is not
        // read. A missing or empty route parameter falls back to "movie" and "0".
        if(!restored){
            Uri uri= AppRouterUtil.getCurrPageRouteUri();
            if(uri!=null && uri instanceof android.net.Uri){
                contentType=uri.getQueryParameter("contentType");
                canReorder=uri.getQueryParameter("canReorder");
                if(TextUtils.isEmpty(contentType))
                    contentType="movie";
                if(TextUtils.isEmpty(canReorder))
                    canReorder="0";
            }
        }

        loadData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        PageStateHolder.lastQuery="";
    }

    @Override
    public <E> void onRevertBundle(E state) {
        super.onRevertBundle(state);
        restored=true;

        Bundle bundle=(Bundle) state;

        // Missing keys give an empty contentType and a canReorder of "-1", not the route defaults.
        this.contentType=bundle.getString(CONTENT_TYPE_KEY,"");
        this.canReorder=bundle.getString(CAN_REORDER_KEY,"-1");
        this.filterParams=bundle.getString(FILTER_PARAMS_KEY);
        this.pageIndex=bundle.getInt(FILTER_PAGE_INDEX_KEY);

        // viewManager must already be added here, which FilterActivity does before calling this.
        viewManager.onRevertBundle(state);

    }

    @Override
    public <E> void onSaveBundle(E state) {
        super.onSaveBundle(state);

        Bundle bundle=(Bundle)state;

        bundle.putString(CONTENT_TYPE_KEY,this.contentType);
        bundle.putString(CAN_REORDER_KEY,this.canReorder);
        bundle.putString(FILTER_PARAMS_KEY,this.filterParams);
        bundle.putInt(FILTER_PAGE_INDEX_KEY,this.pageIndex);

        viewManager.onSaveBundle(state);
    }

    private void loadData() {

        String query=activity.getString(R.string.vod_retrieval_site);
        String params="contentType="+contentType+"&canReorder="+canReorder;
        RetrievalRequests.fetchFilters(new ContentLoadListener(this),query,params,pageToken);
        // The overlay is hidden as soon as the request is issued, not when the response comes
        // back.
        LoadingOverlay.hideLoading(activity);
    }


    final void loadPage(String query, int page, boolean showLoading){
        PageStateHolder.lastQuery=query;
        RetrievalRequests.fetchList(new ResultListener(page),activity,this.contentType,query,page,showLoading,pageToken);

    }

    /**
     * Handles one fetchList response and remembers the one-based page it asked for.
     */
    private class ResultListener implements EventParams.EventFeedback{
        private int page;

        public ResultListener(int page) {
            this.page=page;
        }

        @Override
        public <T> void onFeedback(int code, String msg, boolean succ, T obj) {
            if(succ){
                if(obj!=null){

                    int p=this.page-1;
                    // Page 1, or the first page after a restore, rebuilds the grid through
                    // setData; later pages only refresh the existing adapter. Example: restored at
                    // page 3, the first response for page 3 calls setData and clears restored, and
                    // page 4 then only notifies.
                    if(p==0){
                        viewManager.setData(obj);
                        restored=false;
                    }else{
                        if(restored){
                            viewManager.setData(obj);
                            restored=false;
                        }else
                            viewManager.handleMessage(FilterViewManager.MSG_DATA_CHANGED,null);
                    }

                }
            }else{
                int p=this.page;
                // Only a failed first page shows the error state. Failures of later pages leave
                // the grid as it is.
                if(p==1){
                    // MSG_LOAD_ERROR shows the no-result layout.
                    viewManager.handleMessage(FilterViewManager.MSG_LOAD_ERROR,null);
                }
            }

        }
    }
}
