/*
 * Feedback for the page's own requests: failed answers are dropped. Successful ones go by code to
 * the hot list, the associate list, or for results back through viewManagerListener as an
 * associate-manager event.
 */
package com.app.search.search.manager;

import com.lib.trans.event.EventParams;

/**
 * Answers to the page's own requests: the hot searches (2), and on a restored page the
 * suggestions (3) and results (4).
 */
class SearchEventListener implements EventParams.EventFeedback {
    final SearchPageManager page;

    SearchEventListener(SearchPageManager page) {
        this.page = page;
    }

    @Override
    public <T> void onFeedback(int code, String message, boolean success, T data) {
        // Failure leaves every panel as it was, and nothing is shown.
        if (!success) {
            return;
        }
        if (code == 2) {
            page.allHotManager.setData(data);
            // The first answer leaves the empty-keyword panel for the home page.
            if (page.currentState == 0) {
                page.switchState(SearchPageManager.stateHome);
            }
        } else if (code == 3) {
            page.associateManager.setData(data);
        } else if (code == 4) {
            // Null results become 256 and others 512, the two codes the associate-manager case
            // sends to showResult.
            page.viewManagerListener.onEvent(SearchPageManager.associateManagerId, data == null ? 256 : 512, data);
        }
    }
}
