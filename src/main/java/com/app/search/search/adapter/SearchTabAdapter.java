/*
 * Supplies category tab views for a list. Each tab is a NaviTextTabLayout styled once with a fixed
 * height, text size and colors, then given its position and title on every bind. Focus changes go
 * through a TabFocusForwarder to whatever CategoryFocusListener the adapter holds at that moment.
 */
package com.app.search.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.search.search.manager.SearchResultViewManager;
import com.telvino.lib.uisdk.widget.AbsListView;
import com.lib.view.widget.navi.NaviTextTabLayout;
import com.star.tv.R;

import java.util.List;

public class SearchTabAdapter extends BaseAdapter {
    SearchResultViewManager.CategoryFocusListener tabFocusListener;
    private Context context;
    private List<String> tabs;

    public SearchTabAdapter(Context context, List<String> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public void setTabFocusListener(SearchResultViewManager.CategoryFocusListener listener){
        tabFocusListener = listener;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs == null ? null : tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = (String) getItem(position);
        // Styling happens only when a view is first created. Recycled tabs keep it, and only their
        // position and text are updated below.
        if(convertView == null) {
            NaviTextTabLayout tab = new NaviTextTabLayout(context);
            // Height is 96 scaled by DimenUtil.
            tab.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimenUtil.scale(96)));
            tab.setNaviPath(1);
            tab.setTextSize(DimenUtil.scale(30));
            tab.setColor(ResourceManager.getInstance().getColor(R.color.white_80),
                    ResourceManager.getInstance().getColor(R.color.notif_color),
                    ResourceManager.getInstance().getColor(R.color.white),
                    ResourceManager.getInstance().getColor(R.color.white));
            convertView = tab;
        }
        // Appending "" turns a null title into the text "null". Any exception is printed, and the
        // view is still returned.
        try {
            ((NaviTextTabLayout) convertView).setPosition(position);
            ((NaviTextTabLayout) convertView).setTabText(title + "");
        }catch (Exception e){
            e.printStackTrace();
        }

        // A new forwarder is attached on each bind. It reads tabFocusListener at focus time, so a
        // listener set after the view is built still receives events.
        convertView.setOnFocusChangeListener(new TabFocusForwarder(this));
        return convertView;
    }


}
