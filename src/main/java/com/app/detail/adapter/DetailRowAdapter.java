/*
 * Supplies the detail page's row views to a row view pool, where each row group is a
 * DetailModuleData and each cell is a FilmItem. The pool asks createViewHolder for a module view
 * by view type, then asks createItemView for each film cell. Each cell is placed at the rectangle
 * its film carries.
 */
package com.app.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.app.detail.model.DetailModuleData;
import com.app.detail.model.FilmItem;
import com.app.detail.module.BaseDetailModuleView;
import com.app.detail.module.recommend.FilmItemView;
import com.app.detail.module.recommend.RcmdRowView;
import com.app.detail.module.title.DetailTitleModuleView;
import com.star.daldadex.baseview.RowItemView;
import app.daldadex.holder.RowViewHolder;
import app.daldadex.pool.RowViewPool;

public class DetailRowAdapter extends RowViewPool<DetailModuleData, FilmItem> {

    private Context context;

    public DetailRowAdapter(Context context){
        this.context = context;
        setCacheSize(2);
    }

    @Override
    protected RowItemView<FilmItem> createItemView(ViewGroup parent, FilmItem data) {
        FilmItemView view = new FilmItemView(context);
        // The rect is already in pixels because DpBounds converts its dp values when it is built.
        view.initPosition(data.getRect());
        return view;
    }

    @Override
    protected RowViewHolder<DetailModuleData, FilmItem> createViewHolder(ViewGroup parent, int viewType) {
        BaseDetailModuleView moduleView = null;
        // 500 is the title module's view type
        if(500 == viewType){
            moduleView = new DetailTitleModuleView(context);
        }else {
            // Every view type other than 500 gets a recommendation row, so a new module type falls
            // into this branch unless it is given its own.
            moduleView = new RcmdRowView(context);
        }

        return new RowViewHolder<>(moduleView, this);
    }
}
