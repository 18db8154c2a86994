/*
 * Forwards each focus change of an app button to the listener the adapter holds at that moment,
 * and does nothing when none has been set.
 */
package com.app.detail.module.allapp;

import android.view.View;

import com.app.detail.module.detailInfo.baseInfo.DetailAllAppButtonView;

class AppButtonFocusListener implements View.OnFocusChangeListener {

    final DetailAllAppAdapter adapter;
    final DetailAllAppButtonView button;

    AppButtonFocusListener(DetailAllAppAdapter adapter, DetailAllAppButtonView button){
        this.adapter = adapter;
        this.button = button;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemFocusChange(button, hasFocus);
        }
    }
}
