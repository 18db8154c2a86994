/*
 * Adapter listener that writes results back into DetailAllAppView's package-private fields. It
 * remembers the focused and clicked buttons and, on click, sends the chosen app to
 * DetailDataManager as event 21.
 */
package com.app.detail.module.allapp;

import app.model.AppModels;
import com.app.detail.manager.DetailDataManager;
import com.app.detail.module.detailInfo.baseInfo.DetailAllAppButtonView;

class AppItemEventHandler implements DetailAllAppAdapter.AppItemListener {

    final DetailAllAppView view;
    AppItemEventHandler(DetailAllAppView view){
        this.view = view;
    }

    @Override
    public void onItemFocusChange(DetailAllAppButtonView button, boolean hasFocus) {
        if (hasFocus) {
            // The field is never cleared on focus loss, so it keeps the last button that gained
            // focus.
            view.focusedButton = button;
        }
    }

    @Override
    public void onItemClick(int index, DetailAllAppButtonView button) {
        view.clickedButton = button;
        // The index is the adapter position captured at bind time; it resolves against the same
        // list the adapter displays.
        final AppModels.JumpAppInfo appData = view.allAppList.get(index);
        if(view.detailInfo != null) {
            // This writes into the shared list entry, so the change stays on the item itself.
            appData.extraInfo = view.detailInfo.sid;
        }
        DetailDataManager.getInstance().sendEvent(21, appData);
    }
}
