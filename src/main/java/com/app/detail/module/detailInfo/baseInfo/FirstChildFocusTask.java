/*
 * Marks the first attached child of a RecyclerView as the focused view in DetailDataManager when
 * posted, doing nothing if the list has no children yet.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.detail.manager.DetailDataManager;

class FirstChildFocusTask implements Runnable {
    final BaseInfoView baseInfoView;
    final RecyclerView recyclerView;

    FirstChildFocusTask(BaseInfoView infoView, RecyclerView list) {
        baseInfoView = infoView;
        recyclerView = list;
    }

    @Override
    public void run() {
        // getChildAt(0) is the first laid-out child view, which is not always adapter position 0
        // after scrolling.
        View child = recyclerView.getChildAt(0);
        if (child != null) {
            DetailDataManager.getInstance().setFocusedView(child);
        }
    }
}
