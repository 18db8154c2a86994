/*
 * Feeds associated-word suggestions into a list view, one SearchAssociateItemView per item. The
 * manager supplies the list through setItems and a focus listener through setItemFocusListener.
 * Each focus change on an item is forwarded to that listener with the item's position before the
 * item recolors itself.
 */
package com.app.search.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.search.search.manager.SearchAssociateWordViewManager;
import com.app.search.search.model.SearchConstants;
import com.app.search.search.view.item.SearchAssociateItemView;

import java.util.List;

public class SearchAssociateAdapter extends BaseAdapter {

    private Context context;
    private List<SearchConstants.AssociateResult.AssociateItem> items;
    SearchAssociateWordViewManager.OnItemFocusChangeListener itemFocusListener;

    public SearchAssociateAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SearchConstants.AssociateResult.AssociateItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for views only after setItems has supplied
        // items.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchConstants.AssociateResult.AssociateItem data = (SearchConstants.AssociateResult.AssociateItem) getItem(position);
        View view = convertView;
        // Recycled views are reused, and only their title and focus listener are replaced.
        if (view == null) {
            view = new SearchAssociateItemView(this.context);
        }
        ((SearchAssociateItemView) view).setTitle(data.title);
        final View finalView = view;
        ((SearchAssociateItemView) view).focusLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (itemFocusListener != null) {
                itemFocusListener.onFocusChanged(finalView, hasFocus, position);
            }
            (((SearchAssociateItemView) finalView)).setDataColor(hasFocus, false);
        });
        return view;
    }

    public void setItemFocusListener(SearchAssociateWordViewManager.OnItemFocusChangeListener listener){
        itemFocusListener = listener;
    }

}
