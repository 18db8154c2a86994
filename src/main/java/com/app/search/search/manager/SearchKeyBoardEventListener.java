/*
 * Forwards successful results of keyboard-triggered requests to the view manager's listener as
 * event 512 with the returned data; failed feedback produces no event.
 */
package com.app.search.search.manager;

import com.lib.trans.event.EventParams;

class SearchKeyBoardEventListener implements EventParams.EventFeedback {
    final SearchKeyBoardViewManager viewManager;

    SearchKeyBoardEventListener(SearchKeyBoardViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public <T> void onFeedback(int eventId, String sArg, boolean success, T data) {
        if (success) {
            viewManager.listener.onEvent(viewManager.getViewManagerId(), 512, data);
        }
    }
}
