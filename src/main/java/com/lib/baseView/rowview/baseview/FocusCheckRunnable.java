package com.lib.baseView.rowview.baseview;

import android.view.View;

import app.log.LogRegistry;
import app.focus.FocusFinder2;
import com.star.daldadex.baseview.RowView;

/**
 * Places initial focus once the list has laid out rows. If resumeData is set, it restores the
 * saved row and item position; otherwise it focuses the first visible focusable view.
 */
class FocusCheckRunnable implements Runnable {
    final ContentListView listView;

    FocusCheckRunnable(ContentListView contentListView) {
        listView = contentListView;
    }

    @Override
    public void run() {
        // With no children but a non-empty adapter, layout has not happened yet, so this re-posts
        // itself every 50 ms. With an empty adapter it stops and leaves the refresh status
        // untouched.
        if(listView.getChildCount()==0){
            if( listView.getAdapter().getItemCount()!=0){
                LogRegistry.getLogger().log("contentlist","will init focus 50 next");
                listView.postDelayed(listView.focusCheckRunnable,50);
            }
            return;
        }
        // A hidden list returns without consuming resumeData, so a later run can still restore it.
        if(listView.isShown()==false){
            return;
        }

        if(listView.resumeData != null) {
            int startPosition = listView.resumeData.rowIndex;

            // Find the first row from the saved position on that can take focus
            View childAt;
            // The position is incremented after each lookup. findViewByPosition returns null for
            // rows not laid out. The scan ends at the last adapter item even if that row has
            // nothing focusable.
            do{
                childAt = listView.getLayoutManager().findViewByPosition(startPosition);
                startPosition++;
            }while(!listView.containsFocusableItem(childAt)&&(startPosition<listView.getAdapter().getItemCount()));

            if(childAt != null && childAt instanceof RowView){
                RowView rowView = (RowView) childAt;
                int itemViewCount = rowView.getChildCount();
                // The saved item index is applied to whichever row was found. An index past that
                // row's child count falls back to 0: itemPosition 5 in a row of 3 focuses item 0.
                int focusPosition = (listView.resumeData != null && listView.resumeData.scrollOffset < itemViewCount)?
                        listView.resumeData.scrollOffset: 0;
                View focusView = rowView.getItemViewAt(focusPosition).getFocusView();
                listView.setLastSelectedView(focusView);
                FocusFinder2.getInstance().resetFocusedView();
                listView.getFocusManagerLayout().setFocusedView(focusView,View.FOCUS_DOWN);
            }else{
                listView.focusFirstVisibleView(true);
            }

            // The saved position is used once; later runs take default focus.
            listView.resumeData = null;
        }else{
            listView.focusFirstVisibleView(true);
        }

        // Only runs that got past the early returns clear the refresh status.
        listView.setRefreshStatus(false);
    }
}
