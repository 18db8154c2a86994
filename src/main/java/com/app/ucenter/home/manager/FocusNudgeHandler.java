package com.app.ucenter.home.manager;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Handler that moves focus off the left list and then releases the key lock.
 */
class FocusNudgeHandler extends Handler {

    /**
     * The page manager to operate.
     */
    final UCenterPageManager pageManager;

    /**
     * Constructs with page manager.
     */
    FocusNudgeHandler(UCenterPageManager pageManager) {
        this.pageManager = pageManager;
    }

    /**
     * Handles the message.
     *
     * @param msg The message.
     */
    @Override
    public void handleMessage(Message msg) {
        // Only message 0 acts. If focus is still in the left list, a synthetic DPAD_RIGHT down/up
        // pair moves it into the right pane.
        if (msg.what == 0) {
            // 焦点在左侧时主动向右移动一次
            if (pageManager.rootLayout != null && pageManager.leftManager != null && pageManager.leftManager.hasFocus()) {
                KeyEvent desc = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
                pageManager.rootLayout.dispatchKeyEvent(desc);
                KeyEvent ac = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
                pageManager.rootLayout.dispatchKeyEvent(ac);
            }

            // keyLocked is cleared 500 ms later even when no key was sent. DataLoadCallback sets
            // the lock and posts message 0 after 100 ms.
            pageManager.handler.postDelayed(() -> pageManager.keyLocked = false, 500);
        }
    }

}
