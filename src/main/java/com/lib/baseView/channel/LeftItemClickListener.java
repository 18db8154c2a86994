/*
 * Click listener that the left manager attaches to its list; it stores that manager and takes no
 * action on a click.
 */
package com.lib.baseView.channel;

import android.view.View;

import com.telvino.lib.uisdk.widget.AdapterView;

class LeftItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelLeftViewManager manager;

    LeftItemClickListener(ChannelLeftViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
