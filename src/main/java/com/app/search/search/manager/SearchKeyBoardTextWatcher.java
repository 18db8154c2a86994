/*
 * Keeps the keyboard view manager's keywords in step with the text field and schedules the search
 * task 500 ms after the latest edit.
 */
package com.app.search.search.manager;

import android.text.Editable;
import android.text.TextWatcher;

class SearchKeyBoardTextWatcher implements TextWatcher {
    final SearchKeyBoardViewManager viewManager;

    SearchKeyBoardTextWatcher(SearchKeyBoardViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        viewManager.keywords = charSequence.toString();
        // When resultShown is set, this change is not searched: the flag is cleared, so only the
        // next edit is skipped.
        if (viewManager.resultShown) {
            viewManager.resultShown = false;
        } else {
            viewManager.setIsKeyBoardRightMove(false);
            // Removing the pending task first restarts the 500 ms delay on every keystroke.
            viewManager.handler.removeCallbacks(viewManager.delayedRunnable);
            viewManager.handler.postDelayed(viewManager.delayedRunnable, 500);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
