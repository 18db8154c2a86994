/*
 * Fills the shared info text view with the title, tag and cover of the selected entry in the
 * holder's data list.
 */
package com.app.sub.manager;

import android.view.View;

import com.telvino.lib.uisdk.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final SubjectInfoHolder owner;

    ItemSelectedListener(SubjectInfoHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int idx, long id) {
        // Nothing happens until the holder has both a view and a list, or when idx runs past the
        // list, e.g. idx 3 with 3 entries.
        if (owner.infoView != null && owner.dataList != null && idx < owner.dataList.size()) {
            String title = owner.dataList.get(idx).title;
            String spec = owner.dataList.get(idx).tag;
            String desc = owner.dataList.get(idx).cover;
            owner.infoView.setData(title, spec, desc);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // 空实现
    }
}
