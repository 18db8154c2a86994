/*
 * Main-thread handler that ends a ContentListView refresh: on MSG_REFRESH_STATUS it drops any
 * other queued copies and clears the list's refreshing flag, which setRefreshStatus schedules
 * after a delay.
 */
package com.lib.baseView.rowview.baseview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ContentListRefreshHandler extends Handler {

    final ContentListView list;

    ContentListRefreshHandler(ContentListView list, Looper lp) {
        super(lp);
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ContentListView.MSG_REFRESH_STATUS:
                list.refreshHandler.removeMessages(ContentListView.MSG_REFRESH_STATUS);
                list.refreshing = false;
                break;
        }
    }
}
