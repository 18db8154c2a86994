/*
 * Debounces selection moves in the associate-word list. Each new position is stored on the shared
 * view manager, and the handler's message 0 is sent again 200 ms later, so fast scrolling leads to
 * a single request from AssociateWordHandler.
 */
package com.app.search.search.manager;

import android.view.View;

import com.telvino.lib.uisdk.widget.AdapterView;

class AssociateWordItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SearchAssociateWordViewManager viewManager;

    AssociateWordItemSelectedListener(SearchAssociateWordViewManager viewManager) {
        this.viewManager = viewManager;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Reselecting the current row does nothing, and so does any selection while headerSelected
        // is false.
        if (viewManager.currentIndex != position && viewManager.headerSelected) {
            if (view != null) {
                // The row's top offset is kept on the manager; a null view falls back to 0.
                viewManager.viewToTop = (int) view.getY();
            } else {
                viewManager.viewToTop = 0;
            }
            viewManager.focusedView = view;
            viewManager.currentIndex = position;
            viewManager.rightMove = false;
            viewManager.handler.removeMessages(0);
            viewManager.handler.sendEmptyMessageDelayed(0, 200L);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
