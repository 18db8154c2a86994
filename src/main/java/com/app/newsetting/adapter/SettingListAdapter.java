/*
 * Renders a settings section as a list with two row kinds. Entries whose title is "switchItem"
 * become SettingCommonSelect views bound to entry.group, and all others become
 * SettingCommonItemView bound to entry.item. If the section title equals the auto-start string,
 * detailText holds the current on/off label, and the row whose subtitle matches it gets the
 * checkbox icon. refresh swaps in a new section, recomputes the view-type count and detailText,
 * and then notifies the list.
 */
package com.app.newsetting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.drawable.ResourceManager;

import com.app.newsetting.helper.SettingAutoStartConfig;
import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.view.SettingCommonItemView;
import com.app.newsetting.view.SettingCommonSelect;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 列表适配器
 */
public class SettingListAdapter extends BaseAdapter {
    protected ArrayList<SettingConstants.SettingEntry> items;
    protected Context context;

    private String detailText = "";

    /**
     * 创建实例
     */
    public SettingListAdapter(Context con, SettingConstants.SettingSection sec) {
        context = con;
        if (sec != null) {
            items = sec.entries;
            // title is kept so that updateDetailText and the feedback check in getView can compare
            // it with localized strings.
            title = sec.title;
        }
        viewTypeTotal = this.countViewTypes();

        updateDetailText();
    }

    /**
     * 刷新数据
     */
    public void refresh(SettingConstants.SettingSection sec) {
        if (sec != null) {
            items = sec.entries;
            title = sec.title;
        }
        viewTypeTotal = this.countViewTypes();
        updateDetailText();
        notifyDataSetChanged();
    }

    private String title;

    private void updateDetailText(){
        // 开机自启动处理
        if(ResourceManager.getInstance().getString(R.string.sys_general_autostart).equals(title)){
            detailText = SettingAutoStartConfig.getInstance().isAutoStart() ?
                    ResourceManager.getInstance().getString(R.string.setting_select_text_open) :
                    ResourceManager.getInstance().getString(R.string.setting_select_text_close);

        } else {
            // An empty detailText makes getView give every normal row the arrow icon.
            detailText = "";
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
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

    /**
     * Holds the value getViewTypeCount reports. It is recomputed from the entries on construction
     * and on refresh.
     */
    private int viewTypeTotal = 1;

    /**
     * Listview的不同数据项可以采用向下面这样的方式实现
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 1 only for "switchItem" and 0 otherwise. countViewTypes guarantees at least 2
        // types whenever a switch row exists, so the returned type stays below the count.
        String type = items.get(position).title;
        if ("switchItem".equals(type)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View view, final ViewGroup arg2) {
        SettingConstants.SettingEntry entry = (SettingConstants.SettingEntry) getItem(position);
        if (entry == null) {
            // For a position without an entry, the recycled view is returned unchanged, and it may
            // be null.
            return view;
        }
        View newItemView = view;
        int iType = getItemViewType(position);
        if (1 == iType) {
            // 开关项
            if (newItemView == null || !(newItemView instanceof SettingCommonSelect)) {
                newItemView = new SettingCommonSelect(context);
            }
            ((SettingCommonSelect) newItemView).setData(entry.group);
        } else if (iType == 0) {
            // 普通项
            if (newItemView == null || !(newItemView instanceof SettingCommonItemView)) {
                newItemView = new SettingCommonItemView(context);
            }
            // 根据detailText的值，判断是否为多选项。
            if (!TextUtils.isEmpty(detailText)) {
                // A row counts as selected when its subtitle equals the current on/off label.
                boolean flag = detailText.equals(entry.subtitle);
                if (flag) {
                    // This writes the icon pair into the entry's item model itself, so the choice
                    // stays on the model after the row is recycled.
                    entry.item.setPrimaryValues(R.drawable.common_icon_checkbox_normal, R.drawable.common_icon_checkbox_focused);
                    ((SettingCommonItemView) newItemView).setDetailIconVisible(true);
                } else {
                    // Option rows with the TEXT_CHECKED style that are not selected show no right
                    // icon. Any other row keeps an arrow.
                    if (entry.item.style == SettingConstants.ItemStyle.TEXT_CHECKED) {
                        // 如果是单选项 且 不符合选中条件，则隐藏右边icon
                        ((SettingCommonItemView) newItemView).setDetailIconVisible(false);
                    } else {
                        entry.item.setPrimaryValues(R.drawable.common_icon_arrow_normal_right, R.drawable.common_icon_arrow_highlighted_right);
                        ((SettingCommonItemView) newItemView).setDetailIconVisible(true);
                    }
                }
            } else {
                // Outside the auto-start section, every normal row gets the arrow icon pair.
                entry.item.setPrimaryValues(R.drawable.common_icon_arrow_normal_right, R.drawable.common_icon_arrow_highlighted_right);
            }

            // The first three checks match the row's subtitle, but the last one matches the
            // section title, so every row of the feedback section is laid out with left text.
            if (ResourceManager.getInstance().getString(R.string.sys_general_net_diagnosis).equals(entry.subtitle) ||
                    ResourceManager.getInstance().getString(R.string.sys_general_net_speed).equals(entry.subtitle) ||
                    ResourceManager.getInstance().getString(R.string.setting_title_clear_cache).equals(entry.subtitle) ||
                    ResourceManager.getInstance().getString(R.string.setting_title_feedback).equals(title) ) {
                ((SettingCommonItemView) newItemView).setItemType(SettingCommonItemView.ItemType.LEFT_TEXT);
            }

            ((SettingCommonItemView) newItemView).setData(entry.item);
        }
        return newItemView;
    }

    /**
     * 不同类型View的总和
     */
    @Override
    public int getViewTypeCount() {
        // ListView requires at least one view type, so the count is raised to 1 if it was ever
        // below that.
        if (viewTypeTotal < 1) {
            viewTypeTotal = 1;
        }
        return viewTypeTotal;
    }

    /**
     * Counts distinct entry titles, with a minimum of 2 when a switch row is present. Example:
     * titles {"A","A","switchItem"} give a set of size 2, so the total is 2. A section with only
     * "switchItem" rows gives a set of size 1, which is raised to 2.
     */
    private int countViewTypes() {
        int total = 1;
        if (items != null) {
            Set<String> set = new HashSet<>();
            for (SettingConstants.SettingEntry entry : items) {
                set.add(entry.title);
            }
            total = set.size();
            // The raise to 2 keeps type 1 valid even when every entry is a switch row.
            if (set.contains("switchItem")) {
                total = Math.max(total, 2);
            }
        }
        return total;
    }
}
