/*
 * Posted runnable that restores focus in a ContentListView after an item changes: it resumes the
 * saved focus, falls back to a focusable view near the list top, then releases the window-focus
 * hold.
 */
package com.lib.baseView.rowview.baseview;

import android.view.View;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;

class ContentListFocusTask implements Runnable {

    final ContentListView list;

    ContentListFocusTask(ContentListView listview) {
        list = listview;
    }

    @Override
    public void run() {
        FocusManagerLayout focusMgrParent = list.getFocusManagerLayout();
        if (focusMgrParent == null) {
            return;
        }
        if (!focusMgrParent.resumeLastFocus()) {
            View v = list.findFocusableView();
            if (v != null) {
                focusMgrParent.setFocusedViewWithoutAnimation(v, View.FOCUS_DOWN);
            }
        }
        focusMgrParent.handleWindowFocus(false);
    }
}
