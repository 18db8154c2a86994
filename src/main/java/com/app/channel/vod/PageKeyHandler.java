/*
 * Handles message 0 by sending a full DPAD-right press, down then up, to the focus layout, as if
 * the user pressed right, but only while the left list holds focus.
 */
package com.app.channel.vod;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class PageKeyHandler extends Handler {
    final VodPageManager pageManager;

    PageKeyHandler(VodPageManager manager) {
        this.pageManager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // The null checks let the message arrive before the layout or left manager exists
            // without failing.
            if (pageManager.focusLayout != null && pageManager.leftViewManager != null && ((VodLeftViewManager) pageManager.leftViewManager).hasFocus()) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                pageManager.focusLayout.dispatchKeyEvent(event);
                // The up event completes the press, so handlers that act on ACTION_UP also see it.
                KeyEvent event1 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                pageManager.focusLayout.dispatchKeyEvent(event1);
            }
        }
    }
}
