/*
 * Forwards an adapter's change notification to the owning HorizontalScrollListView. It first lets
 * the list rebuild its state with handleDataChanged and then requests a layout so the next pass
 * sees the new data.
 */
package com.lib.view.widget.recommend;

import android.database.DataSetObserver;

class HorizontalScrollObserver extends DataSetObserver {
	final HorizontalScrollListView listView;

	HorizontalScrollObserver(HorizontalScrollListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		listView.handleDataChanged();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		super.onInvalidated();
	}
}
