package com.app.search.search.manager;

import com.lib.trans.event.EventParams;

class HotEventListener implements EventParams.EventFeedback {
    final SearchAllHotViewManager manager;

    HotEventListener(SearchAllHotViewManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> void onFeedback(int code, String message, boolean success, T data) {
        // Failed requests send no event at all.
        if (success) {
            if (data == null) {
                // An empty success falls back to defaultHotData instead of null.
                this.manager.eventListener.onViewEvent(this.manager.getViewManagerId(), 256, this.manager.defaultHotData);
            } else {
                this.manager.eventListener.onViewEvent(this.manager.getViewManagerId(), 512, data);
            }
        }

    }
}
