/*
 * Turns a settings section's entries into rows of two texts: the entry item's title as the name
 * and its subtitle as the value. Each row is a DeviceInfoListItemView whose two FocusTextViews are
 * looked up once and cached in a ViewHolder set as the view's tag. The adapter keeps the section's
 * own entries list, so a null section or null list gives zero rows.
 */
package com.app.newsetting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.view.DeviceInfoListItemView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;

/**
 * 设备信息适配器
 */
public class DeviceInfoAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<SettingConstants.SettingEntry> items;

    /**
     * 创建实例
     */
    public DeviceInfoAdapter(Context context, SettingConstants.SettingSection sec) {
        this.context = context;
        if (sec != null){
            // A null section leaves items null, which getCount turns into zero rows.
            items = sec.entries;
        }
    }

    public void setData(SettingConstants.SettingSection sec){
        // Unlike the constructor, this has no null check, so sec must be non-null here.
        items = sec.entries;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        if (items != null && i < items.size()) {
            return items.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View newItemView = convertView;
        // Reads the list directly, so position must lie within items.
        final SettingConstants.SettingEntry entry = items.get(position);
        final ViewHolder vh;
        // 利用ViewHolder 加快首次加载child 过程
        if (convertView == null) {
            newItemView = new DeviceInfoListItemView(context);
            vh = new ViewHolder();

            vh.nameView = (FocusTextView) newItemView.findViewById(R.id.view_info_name_txt);
            vh.valueView = (FocusTextView) newItemView.findViewById(R.id.view_info_value_txt);
            newItemView.setTag(vh);
        } else {
            // A recycled row already carries its holder, so the views are not looked up again.
            vh = (ViewHolder) newItemView.getTag();
        }

        // A null entry leaves the row showing whatever text it had before.
        if (entry != null) {
            vh.nameView.setText(entry.item.getTitle());
            vh.valueView.setText(entry.item.getSubtitle());
        }
        return newItemView;
    }

    /**
     * Caches the name and value views so that rebinding a recycled row skips findViewById.
     */
    public static class ViewHolder {
        FocusTextView nameView;
        FocusTextView valueView;
    }
}
