/*
 * Passes every key event on an adapter button to the adapter's listener without consuming it.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.view.KeyEvent;
import android.view.View;

class ButtonKeyListener implements View.OnKeyListener {
    final DetailButtonAdapter owner;

    ButtonKeyListener(DetailButtonAdapter adapter) {
        owner = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (owner.listener != null) {
            owner.listener.onItemKey(v, keyCode, event);
        }
        // Returning false leaves the event unconsumed, so default handling such as focus movement
        // still runs after onItemKey.
        return false;
    }
}
