/*
 * Runnable that, when the result view has flagged that its list needs focus and the RecyclerView
 * has a first child, moves focus onto that child with FOCUS_DOWN.
 */
package com.app.search.search.view;

import android.view.View;

class SearchResultFocusTask implements Runnable {
    final SearchResultView resultView;

    SearchResultFocusTask(SearchResultView resultView) {
        this.resultView = resultView;
    }
    @Override
    public void run() {
        if (resultView.listNeedFocus && resultView.recyclerView.getChildAt(0) != null) {
            resultView.findFocusManagerLayout().setFocusedView(resultView.recyclerView.getChildAt(0), View.FOCUS_DOWN);
            // Clearing the flag means later runs do nothing until the flag is set again.
            resultView.listNeedFocus = false;
        }
    }
}
