/*
 * Records where the clicked item sat and its position without header rows; onSaveBundle keeps
 * these and updateGrid uses them to scroll back. It then routes to the item's entry. With one
 * header row, p = 7 gives item 6.
 */
package com.app.search.filter.manager;

import android.view.View;

import app.model.AppModels;

import com.telvino.lib.uisdk.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final FilterViewManager filterViewManager;

    ItemClickListener(FilterViewManager filterViewManager) {
        this.filterViewManager = filterViewManager;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int p, long l) {
        filterViewManager.scrollY=(int)view.getY();

        int realPos=p-filterViewManager.gridView.getHeaderViewsCount();
        filterViewManager.clickPosition=realPos;
        filterViewManager.routeToItem((AppModels.RouterEntry)filterViewManager.gridAdapter.getItem(realPos),realPos);
    }
}
