/*
 * Restores focus after a smooth scroll, only in key mode and while the list is shown with a focus
 * layout. A pending scroll focuses the first visible view; otherwise focus is repaired only when
 * it has left bounds, by resuming the last focus or focusing the first view. When resumeLastFocus
 * succeeds, the method returns without clearing smoothScrollPending.
 */
package com.lib.baseView.rowview.baseview;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;

class SmoothScrollRunnable implements Runnable {
    final ContentListView listView;

    SmoothScrollRunnable(ContentListView contentListView) {
        listView = contentListView;
    }

    @Override
    public void run() {
        if(listView.isInTouchMode()) {
            return;
        }
        if(!listView.isShown()){
            return;
        }

        FocusManagerLayout fml = listView.getFocusManagerLayout();
        if(fml == null){
            return;
        }

        if(listView.smoothScrollPending){
            listView.focusFirstVisibleView(true);
        }else{
            if(fml.isFocusOutOfBounds()){
                if(fml.resumeLastFocus())
                    return;
                listView.focusFirstVisibleView(true);
            }

        }

        fml.handleWindowFocus(false);
        listView.smoothScrollPending = false;
    }
}
