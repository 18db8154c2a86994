/*
 * Sets the bottom gap under each item of the recommendation list from the item's row type and the
 * next item's type. It reads the items through the manager's adapter, so the gaps follow the
 * current data list.
 */
package com.app.channel.rec.manager;

import android.graphics.Rect;
import android.view.View;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.data.table.RecommendContentInfo;

class RecItemDecoration extends FocusRecyclerView.ItemDecoration {
	final RecViewManager manager;

	RecItemDecoration(RecViewManager manager){
		this.manager = manager;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, FocusRecyclerView parent, FocusRecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		int itemCount = manager.adapter.getItemCount();
		FocusRecyclerView.LayoutParams layoutParams = (FocusRecyclerView.LayoutParams) view.getLayoutParams();
		int position = layoutParams.getViewLayoutPosition();
		RecommendContentInfo current = (RecommendContentInfo) manager.adapter.getItem(position);
		int nextPosition = position + 1;
		RecommendContentInfo next = nextPosition < itemCount ? (RecommendContentInfo) manager.adapter.getItem(nextPosition) : null;
		// Row view type -1 marks a title row
		if (nextPosition == itemCount) {
			// The last item gets the largest gap, scale(100), even when it is a title row, since
			// this check runs first.
			outRect.bottom = DimenUtil.scale(100);
		} else if (current.getRowViewType() == -1) {
			outRect.bottom = DimenUtil.scale(24);
		} else if (next != null && next.getRowViewType() == -1) {
			// A content row followed by a title row gets scale(48) to separate sections; e.g. rows
			// [title, content, title] get gaps of 24, 48 and 100.
			outRect.bottom = DimenUtil.scale(48);
		} else {
			outRect.bottom = DimenUtil.scale(36);
		}
	}
}
