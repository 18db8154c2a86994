package com.lib.baseView.updater;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lib.data.table.RecommendContentInfo;
import com.lib.data.table.TableInfo;

/**
 * Runs on the looper passed in, which ContentUpdater sets to the main looper, so row replacement
 * and view refresh happen there.
 */
class UpdateHandler extends Handler {
    final ContentUpdater owner;

    UpdateHandler(ContentUpdater owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ContentUpdater.MSG_ITEM_UPDATE: // 单项更新
                owner.lastUpdateTime = System.currentTimeMillis();
                int position = msg.arg1;
                RecommendContentInfo content = (RecommendContentInfo) msg.obj;

                // arg1 is used both as the list index and as the view position.
                owner.contentInfos.set(position, content);
                owner.getContentListView().refreshAt(position);

                break;
            case ContentUpdater.MSG_FULL_REFRESH: // 全部刷新
                TableInfo tableInfo = (TableInfo) msg.obj;
                owner.refreshAll(tableInfo);

                break;
        }
    }
}
