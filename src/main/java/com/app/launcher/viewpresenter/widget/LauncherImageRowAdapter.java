/*
 * Supplies the rows and poster items for the widget's row list. Item views come from
 * PosterViewFactory, and any that accept a converter get the shared HomeFocusStyle. Row holders
 * come from RowViewFactory, which is given the owner's rowAdapter, and RowView rows get a focus
 * tweak before being returned.
 */
package com.app.launcher.viewpresenter.widget;

import android.view.View;
import android.view.ViewGroup;

import launcher.table.LauncherRecommendContent;
import app.daldadex.holder.RowViewHolder;
import app.daldadex.pool.RowViewPool;
import com.lib.baseView.factory.PosterViewFactory;
import com.lib.baseView.focus.HomeFocusStyle;
import com.lib.baseView.rowfactory.RowViewFactory;
import com.lib.baseView.rowview.templete.poster.base.ConverterAware;
import com.lib.data.table.ElementInfo;
import com.star.daldadex.base.IRowItemView;
import com.star.daldadex.baseview.RowView;

class LauncherImageRowAdapter extends RowViewPool<LauncherRecommendContent, ElementInfo> {
    final LauncherWidgetRowPresenter owner;

    LauncherImageRowAdapter(LauncherWidgetRowPresenter widget) {
        this.owner = widget;
    }

    @Override
    protected IRowItemView<ElementInfo> createItemView(ViewGroup parent, ElementInfo info) {
        IRowItemView showView = PosterViewFactory.createView(parent, info);
        if (showView instanceof ConverterAware) {
            ((ConverterAware)showView).setConverter(HomeFocusStyle.getInstance());
        }

        return showView;
    }

    @Override
    protected RowViewHolder<LauncherRecommendContent, ElementInfo> createViewHolder(ViewGroup parent, int viewType) {
        // owner.rowAdapter is this same pool when it is built by LauncherWidgetRowPresenter's
        // field initializer.
        RowViewHolder<LauncherRecommendContent, ElementInfo> holder = RowViewFactory.create(parent, viewType, this.owner.rowAdapter);
        View view = holder.itemView;
        // Only RowView rows have right-side parent focus search turned off; any other holder is
        // returned unchanged.
        if (view instanceof RowView) {
            ((RowView)view).setDisableRightParentFocusSearch(true);
        }

        return holder;
    }

    @Override
    protected String getImgRecycleTag() {
        // The same fixed recycle tag is used for every image this pool produces.
        return "launcherImg";
    }
}
