/*
 * Presents header views, then the wrapped adapter's items, then footer views as one ListAdapter,
 * shifting each position by the header count and then by the adapter count. Fixed views answer
 * with their own data, view and selectable flag, while ids, view types, filtering and data
 * observers go to the wrapped adapter. A null adapter counts as empty. The header and footer lists
 * are kept as passed, not copied, but the summary of whether all fixed views are selectable is
 * worked out only once, in the constructor.
 */
package com.telvino.lib.uisdk.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Wraps a list's adapter with its header and footer views, which come first and last, as the
 * framework HeaderViewListAdapter does for AbsListView.FixedViewInfo.
 */
class HeaderFooterListAdapter implements WrapperListAdapter, Filterable {
    private final ListAdapter adapter;
    private final ArrayList<AbsListView.FixedViewInfo> headerViewInfos;
    private final ArrayList<AbsListView.FixedViewInfo> footerViewInfos;
    /**
     * Fixed at construction; getFilter returns null when the adapter is not Filterable.
     */
    private final boolean isFilterable;
    /**
     * Taken from the lists as they were when the adapter was built.
     */
    private boolean areAllFixedViewsSelectable;

    HeaderFooterListAdapter(ArrayList<AbsListView.FixedViewInfo> headerViewInfos,
                            ArrayList<AbsListView.FixedViewInfo> footerViewInfos, ListAdapter adapter) {
        this.adapter = adapter;
        this.isFilterable = adapter instanceof Filterable;
        // Null lists become empty ones, so counts and lookups need no null checks.
        this.headerViewInfos = headerViewInfos == null ? new ArrayList<>() : headerViewInfos;
        this.footerViewInfos = footerViewInfos == null ? new ArrayList<>() : footerViewInfos;
        areAllFixedViewsSelectable = areAllSelectable(this.headerViewInfos) && areAllSelectable(this.footerViewInfos);
    }

    private static boolean areAllSelectable(ArrayList<AbsListView.FixedViewInfo> infos) {
        for (AbsListView.FixedViewInfo info : infos) {
            if (!info.isSelectable) {
                return false;
            }
        }
        return true;
    }

    public int getHeadersCount() {
        return headerViewInfos.size();
    }

    public int getFootersCount() {
        return footerViewInfos.size();
    }

    private int getAdapterCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public boolean isEmpty() {
        // Only the wrapped adapter decides emptiness, so headers and footers alone still report
        // empty.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public int getCount() {
        return getHeadersCount() + getFootersCount() + getAdapterCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With no adapter, every item counts as enabled, whatever the fixed views' flags are.
        return adapter == null || (areAllFixedViewsSelectable && adapter.areAllItemsEnabled());
    }

    @Override
    public boolean isEnabled(int position) {
        int numHeaders = getHeadersCount();
        // Example: 2 headers and 5 items put headers at 0-1, adapter items 0-4 at positions 2-6,
        // and footers from 7 on.
        if (position < numHeaders) {
            return headerViewInfos.get(position).isSelectable;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < getAdapterCount()) {
            return adapter.isEnabled(adjPosition);
        }
        // Positions past the footers throw IndexOutOfBoundsException from the list.
        return footerViewInfos.get(adjPosition - getAdapterCount()).isSelectable;
    }

    @Override
    public Object getItem(int position) {
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return headerViewInfos.get(position).data;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < getAdapterCount()) {
            return adapter.getItem(adjPosition);
        }
        return footerViewInfos.get(adjPosition - getAdapterCount()).data;
    }

    @Override
    public long getItemId(int position) {
        // Fixed views and positions outside the adapter's range all get id -1.
        int adjPosition = position - getHeadersCount();
        if (adjPosition >= 0 && adjPosition < getAdapterCount()) {
            return adapter.getItemId(adjPosition);
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int numHeaders = getHeadersCount();
        if (position < numHeaders) {
            return headerViewInfos.get(position).view;
        }
        int adjPosition = position - numHeaders;
        if (adjPosition < getAdapterCount()) {
            return adapter.getView(adjPosition, convertView, parent);
        }
        return footerViewInfos.get(adjPosition - getAdapterCount()).view;
    }

    @Override
    public int getItemViewType(int position) {
        int adjPosition = position - getHeadersCount();
        if (adjPosition >= 0 && adjPosition < getAdapterCount()) {
            return adapter.getItemViewType(adjPosition);
        }
        // All fixed views share one view type that lies outside the wrapped adapter's own types.
        return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
    }

    @Override
    public int getViewTypeCount() {
        // The fixed views' type is not counted here; a missing adapter reports one type.
        return adapter == null ? 1 : adapter.getViewTypeCount();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go only to the wrapped adapter, so listeners hear about its changes but
        // nothing about header or footer edits.
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Filter getFilter() {
        return isFilterable ? ((Filterable) adapter).getFilter() : null;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }
}
