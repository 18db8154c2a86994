/*
 * Receives the result of the collect-state database query, treats any non-null result as
 * collected, then redraws the owner's collect button.
 */
package com.app.sub.manager;

import com.lib.trans.event.EventParams;

class CollectStateCallback implements EventParams.EventFeedback {
    final SubjectViewManager owner;

    CollectStateCallback(SubjectViewManager owner) {
        this.owner = owner;
    }

    @Override
    public <T> void onFeedback(int srcType, String dataKey, boolean isSucc, T dataObj) {
        owner.collected = (dataObj != null);
        owner.refreshCollectButton();
    }
}
