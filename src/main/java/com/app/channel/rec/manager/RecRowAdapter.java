/*
 * Supplies row view holders and item views for the recommendation list. Item views come from
 * RecItemHelper for each element, and row holders come from RowViewFactory by view type.
 */
package com.app.channel.rec.manager;

import android.view.ViewGroup;

import app.home.rec.item.RecItemHelper;
import app.daldadex.holder.RowViewHolder;
import app.daldadex.pool.RowViewPool;

import com.lib.baseView.rowfactory.RowViewFactory;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.star.daldadex.base.IRowItemView;

	class RecRowAdapter extends RowViewPool<RecommendContentInfo, ElementInfo> {
		final RecViewManager viewManager;

		RecRowAdapter(RecViewManager viewManager) {
			this.viewManager = viewManager;
		}

		@Override
		protected IRowItemView<ElementInfo> createItemView(ViewGroup parent, ElementInfo elementInfo) {
			return RecItemHelper.createItemView(parent, elementInfo);
		}

		@Override
		protected RowViewHolder<RecommendContentInfo, ElementInfo> createViewHolder(ViewGroup parent, int viewType) {
			// The manager creates its rowCallback as a RecRowAdapter, so rows built here get that
			// pool as their callback.
			return RowViewFactory.create(parent, viewType, viewManager.rowCallback);
		}
	}
