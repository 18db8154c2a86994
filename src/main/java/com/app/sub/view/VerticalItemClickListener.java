/*
 * Opens the link of a clicked poster by passing the row's context, its subject and the adapter
 * item at the clicked position to SubjectHelper.routeToLink.
 */
package com.app.sub.view;

import android.view.View;

import app.model.AppModels;

import com.app.sub.util.SubjectHelper;
import com.telvino.lib.uisdk.widget.AdapterView;

/**
 * 列表项点击事件
 *
 */
class VerticalItemClickListener
        implements AdapterView.OnItemClickListener {
    final SubjectVerticalView widget;

    VerticalItemClickListener(SubjectVerticalView widget) {

        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to RouterEntry, so the adapter's items must be of that type.
        SubjectHelper.routeToLink(widget.context, widget.subject, (AppModels.RouterEntry) widget.adapter.getItem(position));
    }
}
