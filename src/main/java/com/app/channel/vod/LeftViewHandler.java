/*
 * Handles a focused-item message from the left list by recording the focused view's vertical
 * offset (0 without a view) and turning the item's position into an absolute index. It clears the
 * pending site change and calls onSiteSelected only when that index differs from the last one.
 */
package com.app.channel.vod;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LeftViewHandler extends Handler {
    final VodLeftViewManager manager;

    LeftViewHandler(VodLeftViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        VodLeftViewManager.FocusedItem item = (VodLeftViewManager.FocusedItem) msg.obj;
        int position = item.position;
        View view = item.view;
        if (view != null) {
            manager.listViewOffset = (int) view.getY();
        } else {
            manager.listViewOffset = 0;
        }
        // Example: position 2 with headItemCount 1 gives index 3; focusing index 3 again skips
        // onSiteSelected.
        position = position + manager.headItemCount;
        manager.siteChangePending = false;
        if (manager.lastSelectedIndex != position) {
            manager.onSiteSelected(item.view, position);
        }
        manager.lastSelectedIndex = position;
    }
}
