/*
 * Creates row view holders for a recycler. View type -1 gets a RowItemTitleView and every other
 * type a plain RowView; each is built with the parent's context and wrapped in a RowViewHolder
 * tied to the given pool.
 */
package com.lib.baseView.rowfactory;

import android.view.ViewGroup;

import app.daldadex.holder.RowViewHolder;
import app.daldadex.pool.RowViewPool;

import com.lib.baseView.rowview.templete.title.RowItemTitleView;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.star.daldadex.baseview.RowView;

public class RowViewFactory {
    public static <E extends RecommendContentInfo> RowViewHolder<E, ElementInfo> create(ViewGroup parent, int viewType, RowViewPool<E, ElementInfo> viewPool) {
        RowView itemView;
        // Only -1 is special; any other value, including an unknown one, falls back to RowView.
        if (viewType == -1)
            itemView = new RowItemTitleView<>(parent.getContext());
        else
            itemView = new RowView<>(parent.getContext());
        return new RowViewHolder<>(itemView, viewPool);
    }
}
