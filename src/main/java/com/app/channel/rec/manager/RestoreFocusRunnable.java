/*
 * Puts focus back on the item recorded in the manager's resumeState after the list has been
 * scrolled to the saved row. It maps the saved adapter position to a child index, skips children
 * that are not RowViews, and then focuses one item of that row.
 */
package com.app.channel.rec.manager;

import android.view.View;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.baseView.resume.ResumeData;
import com.star.daldadex.base.IRowItemView;
import com.star.daldadex.baseview.RowView;

class RestoreFocusRunnable implements Runnable {
    final RecViewManager manager;

    RestoreFocusRunnable(RecViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        View child = manager.recyclerView.getChildAt(0);
        if (child == null) {
            return;
        }
        int startPos = ((FocusRecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
        ResumeData resumeData = manager.resumeState;
        // Converts the adapter position to a child index; e.g. rowIndex 7 with the first child at
        // position 5 gives child 2.
        int rowPosition = (resumeData != null ? resumeData.rowIndex : 0) - startPos;
        View rowView;
        do {
            // Moves on while the child is not a RowView, such as a title row, stopping at the last
            // child.
            rowView = manager.recyclerView.getChildAt(rowPosition);
            ++rowPosition;
        } while (rowPosition < manager.recyclerView.getChildCount() && !(rowView instanceof RowView));

        if (rowView != null && rowView instanceof RowView) {
            RowView rowViewReal = (RowView) rowView;
            int count = rowViewReal.getChildCount();
            int position = 0;
            // An offset past the row's item count falls back to the first item.
            if (manager.resumeState != null && manager.resumeState.scrollOffset < count) {
                position = manager.resumeState.scrollOffset;
            }

            View itemView = rowViewReal.getChildAt(position);
            if (itemView instanceof IRowItemView) {
                IRowItemView iv = (IRowItemView) itemView;
                View focusView = iv.getFocusView();
                if (manager.shouldFocusContent) {
                    manager.recyclerView.getFocusManagerLayout().setFocusedViewWithoutAnimation(focusView, View.FOCUS_DOWN);
                }
            }
        }
    }
}
