/*
 * Forwards list selections to the left manager's onItemSelectedListener and drops position 0
 * whenever the list has any header. Positions pass through unchanged, so with the single head
 * block from setData, adapter row n arrives as n+1.
 */
package com.lib.baseView.channel;

import android.view.View;

import com.telvino.lib.uisdk.widget.AdapterView;

class LeftItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ChannelLeftViewManager manager;

    LeftItemSelectedListener(ChannelLeftViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the head view when one is present
        if(manager.leftView.getListView().getHeaderViewsCount()>0) {
            if (position == 0) {
                return;
            }
        }
        manager.onItemSelectedListener(adapterView, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
