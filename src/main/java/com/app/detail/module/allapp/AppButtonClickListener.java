/*
 * Per-item click handler created by DetailAllAppAdapter. When DetailUtils.showJumpOtherToast()
 * returns true the click is dropped. Otherwise the position captured at bind time and its button
 * go to whatever listener the adapter holds when the click happens.
 */
package com.app.detail.module.allapp;

import android.view.View;

import com.app.detail.module.detailInfo.baseInfo.DetailAllAppButtonView;
import com.app.detail.util.DetailUtils;

class AppButtonClickListener implements View.OnClickListener {

    final int position;
    final DetailAllAppButtonView button;
    final DetailAllAppAdapter adapter;

    AppButtonClickListener(DetailAllAppAdapter adapter, int position, DetailAllAppButtonView button) {
        this.adapter = adapter;
        this.position = position;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (DetailUtils.showJumpOtherToast()) {
            return;
        }
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(position, button);
        }
    }
}
