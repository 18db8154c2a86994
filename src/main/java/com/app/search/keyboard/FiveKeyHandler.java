/*
 * Handler bound to the looper of the thread that creates it; on MSG_AUTO_SELECT it reports the
 * popup's selectedText with CODE_SELECT and then dismisses the popup, and other messages do
 * nothing.
 */
package com.app.search.keyboard;

import android.os.Handler;
import android.os.Message;

class FiveKeyHandler extends Handler {
    final FiveKeyView keyView;

    FiveKeyHandler(FiveKeyView fiveView) {
        super();
        keyView = fiveView;
    }

    @Override
    public void handleMessage(Message message) {
        // The chosen text is appended, then the popup closes.
        if (message.what == FiveKeyView.MSG_AUTO_SELECT) {
            keyView.selectListener.onKeySelected(FiveKeyView.CODE_SELECT, keyView.selectedText);
            keyView.dismiss();
        }
    }
}
