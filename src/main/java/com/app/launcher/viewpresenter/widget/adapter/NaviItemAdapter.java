/*
 * Feeds a FocusRecyclerView with navigation entries from a TableItemInfo list and binds each one
 * through NaviItemHolder. For each entry it picks one of three item views. Every read through
 * getItem casts the entry to LauncherTableItem and stamps it with the adapter's current theme
 * before it is typed or bound. setData only swaps the list reference and sends no change
 * notification here.
 */
package com.app.launcher.viewpresenter.widget.adapter;

import android.view.ViewGroup;

import launcher.table.LauncherTableItem;

import com.app.launcher.viewpresenter.widget.holder.NaviItemHolder;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.baseView.navi.NaviButtonView;
import com.lib.data.table.TableItemInfo;
import com.lib.data.table.ThemeData;
import app.daldadex.listener.RowItemListener;
import com.lib.view.widget.navi.NaviImgTextTabLayout;
import com.lib.view.widget.navi.NaviTextTabLayout;
import com.star.tv.R;

import java.util.List;

/**
 * A adapter class for navigation item list
 */
public class NaviItemAdapter extends FocusRecyclerView.Adapter<NaviItemHolder> {

    private final RowItemListener contentListener;
    private List<TableItemInfo> itemList;
    private ThemeData theme;

    public NaviItemAdapter(List<TableItemInfo> list, RowItemListener listener) {
        itemList = list;
        contentListener = listener;
    }

    public void setData(List<TableItemInfo> data) {
        itemList = data;
    }

    public int getDataCount() {
        // A null list counts as empty, so getItemCount reports zero instead of throwing.
        return itemList == null ? 0 : itemList.size();
    }

    public LauncherTableItem getItem(int position) {
        // Every entry must really be a LauncherTableItem; any other TableItemInfo throws
        // ClassCastException here.
        LauncherTableItem it = (LauncherTableItem) itemList.get(position);
        // The theme is written onto the shared item object on each read, so a later setTheme
        // reaches each item at its next bind.
        it.setTheme(theme);
        return it;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public NaviItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types mirror getItemViewType: 0 is a button, 1 an image-and-text tab, and any other
        // value a text-only tab.
        if (viewType == 0)
            return new NaviItemHolder(new NaviButtonView(parent.getContext()));
        else if (viewType == 1)
            return new NaviItemHolder(new NaviImgTextTabLayout(parent.getContext()));
        return new NaviItemHolder(new NaviTextTabLayout(parent.getContext()));
    }

    @Override
    public int getItemViewType(int position) {
        TableItemInfo item = getItem(position);
        // The button check comes first. For example, an entry with actionType "button" that could
        // also show an image still gets type 0.
        if ("button".equals(item.actionType))
            return 0;
        else if (item.canShowImg())
            return 1;
        return 2;
    }

    @Override
    public void onBindViewHolder(NaviItemHolder holder, int position) {
        holder.setContentListener(contentListener);
        holder.bindData(getItem(position), position);
        // Position and item are tagged on the item view so that code holding only the view can
        // read them back.
        holder.itemView.setTag(R.id.item_position_tag, position);
        holder.itemView.setTag(R.id.item_data_tag, getItem(position));
    }

    @Override
    public void onViewRecycled(NaviItemHolder holder) {
        super.onViewRecycled(holder);
        // Clears per-item view state so a recycled view does not carry it into its next binding.
        holder.resetStatus();
    }

    public void setTheme(ThemeData theme) {
        this.theme = theme;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays tied to its entry only while the list order is
        // unchanged.
        return position;
    }
}
