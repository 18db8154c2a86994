/*
 * Relays successful event feedback to the SearchAssociateWordViewManager's listener under that
 * manager's view id, as code 512 with the data, or code 256 with null when no data arrived; failed
 * feedback is dropped.
 */
package com.app.search.search.manager;

import com.lib.trans.event.EventParams;

class AssociateEventListener implements EventParams.EventFeedback {
    final SearchAssociateWordViewManager manager;

    AssociateEventListener(SearchAssociateWordViewManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> void onFeedback(int code, String message, boolean success, T data) {
        if (success) {
            if (data == null) {
                this.manager.listener.onEvent(this.manager.getViewManagerId(), 256, null);
            } else {
                this.manager.listener.onEvent(this.manager.getViewManagerId(), 512, data);
            }
        }

    }
}
