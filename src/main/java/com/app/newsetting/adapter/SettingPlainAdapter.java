/*
 * Shows a section as read-only rows. Every row is a non-focusable, disabled SettingCommonItemView,
 * and the adapter reports that not all items are enabled. Any row whose item title is "应用名称" is
 * hidden.
 */
package com.app.newsetting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.view.SettingCommonItemView;

public class SettingPlainAdapter extends SettingListAdapter {

    public SettingPlainAdapter(Context con, SettingConstants.SettingSection sec) {
        super(con, sec);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        // Unlike the parent class, this reads items directly, so the section must have a list and
        // position must be valid.
        final SettingConstants.SettingEntry entry = this.items.get(position);

        View newItemView = view;
        if (newItemView == null) {
            newItemView = new SettingCommonItemView(context);
            // Focus is turned off only when the view is created, so recycled views keep it off.
            newItemView.setFocusable(false);
        }
        if (entry.item.getTitle().equals("应用名称")) {
            // The row is hidden with GONE, but it is still bound and disabled below.
            newItemView.setVisibility(View.GONE);
        }
        ((SettingCommonItemView)newItemView).setData(entry.item);
        ((SettingCommonItemView)newItemView).setDisable(true);
        return newItemView;
    }
}
