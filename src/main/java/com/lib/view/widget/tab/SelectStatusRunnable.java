/*
 * Deferred step posted by TabListView.selectItem. Once the list has laid out the tab at the given
 * adapter position, it marks that tab as selected.
 */
package com.lib.view.widget.tab;

import android.view.View;

import com.lib.view.widget.navi.NaviTabLayout;

class SelectStatusRunnable implements Runnable {
	final TabListView listView;
	final  int position;

	SelectStatusRunnable(TabListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void run() {
		// Converts the adapter position to a child index by subtracting the first visible
		// position. If that child is still absent, nothing happens.
		View targetItemView = listView.getChildAt(position-listView.getFirstVisiblePosition());
		if(targetItemView != null && targetItemView instanceof NaviTabLayout){
			((NaviTabLayout) targetItemView).setSelectStatus();
		}
	}
}
