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
            case 4: // refresh-status message of ContentListView
                // Drops any other queued clear, then clears the flag on the main looper.
                list.refreshHandler.removeMessages(4);
                list.refreshing = false;
                break;
        }
    }
}
