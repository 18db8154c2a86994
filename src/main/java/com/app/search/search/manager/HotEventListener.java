/*
 * Relays successful event feedback to the listener of a SearchAllHotViewManager under that
 * manager's view id: code 512 with the delivered data, code 256 when none arrived. Failed feedback
 * is ignored, and so are the code and message arguments.
 */
package com.app.search.search.manager;

import com.lib.trans.event.EventParams;

class HotEventListener implements EventParams.EventFeedback {
    final SearchAllHotViewManager manager;

    HotEventListener(SearchAllHotViewManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> void onFeedback(int code, String message, boolean success, T data) {
        if (success) {
            if (data == null) {
                // An empty success passes the kept hot data instead of null.
                this.manager.listener.onEvent(this.manager.getViewManagerId(), 256, this.manager.hotData);
            } else {
                this.manager.listener.onEvent(this.manager.getViewManagerId(), 512, data);
            }
        }

    }
}
