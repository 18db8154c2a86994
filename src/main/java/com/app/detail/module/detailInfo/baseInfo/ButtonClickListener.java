/*
 * Forwards a click on one adapter button to the adapter's listener, with the position and button
 * fixed when the listener was created.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final DetailButtonAdapter owner;
    final int position;
    final DetailButtonView button;

    ButtonClickListener(DetailButtonAdapter adapter, int pos, DetailButtonView view) {
        owner = adapter;
        position = pos;
        button = view;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set later still receives clicks; with none
        // set the click is dropped.
        if (owner.listener != null) {
            owner.listener.onItemClick(position, button);
        }
    }
}
