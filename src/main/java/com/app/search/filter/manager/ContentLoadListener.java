/*
 * Receives the filter-definition response. On success it hands the data to the view manager and
 * requests a page of results. On failure it shows a prompt dialog, and dismissing that dialog
 * triggers back handling.
 */
package com.app.search.filter.manager;

import app.drawable.ResourceManager;
import app.page.PageManager;
import app.retrieval.model.RetrievalModels;

import com.lib.baseView.alert.AnimatedDialog;
import com.lib.trans.event.EventParams;
import com.star.tv.R;

class ContentLoadListener implements EventParams.EventFeedback {
    final FilterPageManager filterPageManager;

    ContentLoadListener(FilterPageManager filterPageManager) {
        this.filterPageManager = filterPageManager;
    }

    @Override
    public <T> void onFeedback(int code, String msg, boolean succ, T obj) {
        if(succ){
            RetrievalModels.FilterData data=(RetrievalModels.FilterData)obj;
            filterPageManager.viewManager.setData(data);
            // On a fresh load the query takes the first option of every choices key and starts at
            // page 1. After a restore, the saved filterParams and pageIndex are reused. For
            // example, keys genre and year give "&genre=X&year=Y", where X and Y are the codes of
            // each key's first option.
            if(!filterPageManager.restored){
                String filterParam="";
                for(String key:data.choices.keySet()){
                    filterParam+=String.format("&%s=%s",key,data.choices.get(key).get(0).code);
                }

                filterPageManager.filterParams=filterParam;
                filterPageManager.pageIndex=1;
            }
            // The first page is always loaded with the loading indicator shown.
            filterPageManager.loadPage(filterPageManager.filterParams,filterPageManager.pageIndex,true);
        }else{
            new AnimatedDialog.Builder(PageManager.getInstance().getTopActivity())
                    .setTitle(ResourceManager.getInstance().getString(R.string.dialog_title_prompt))
                    .setMessage(ResourceManager.getInstance().getString(R.string.dialog_failed_get_content_try_again))
                    .setNeutralButton(ResourceManager.getInstance().getString(R.string.dialog_back_btn),null)
                    .setOnDismissListener(new RouterDismissListener(this))
                    .show();
        }

    }
}
