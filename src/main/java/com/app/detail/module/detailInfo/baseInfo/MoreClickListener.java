/*
 * Turns a click on the adapter's "more" item into an onPackUp call on the adapter's listener, and
 * does nothing when none is set.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final DetailButtonAdapter owner;

    MoreClickListener(DetailButtonAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPackUp();
        }
    }
}
