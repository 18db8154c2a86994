/*
 * Supplies the navigation tabs for a list of NaviItems. Each tab is a NaviTextTabLayout sized to
 * 270 by 96 scaled units, with its colours and a draw-status rule set once when the view is
 * created. Recycled views reuse the holder and get only fresh data and position. The draw-status
 * rule reads the parent list's selected position, so the parent must be the uisdk AbsListView.
 */
package com.app.ucenter.home.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.app.ucenter.home.navi.NaviItem;
import com.telvino.lib.uisdk.widget.AbsListView;
import com.lib.view.widget.navi.INaviTabCalcDrawer;
import com.lib.view.widget.navi.NaviTabLayout;
import com.lib.view.widget.navi.NaviTextTabLayout;
import com.star.tv.R;

import java.util.List;

/**
 *  tab适配器
 *
 */
public class NaviTabAdapter extends BaseAdapter {

    private List<NaviItem> items;

    public NaviTabAdapter(List<NaviItem> data) {
        this.items = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final NaviViewHolder holder;
        // A new view is made only when there is none to recycle. A recycled view is assumed to
        // carry a NaviViewHolder tag from this adapter.
        if (convertView == null) {
            holder = new NaviViewHolder();
            final NaviTextTabLayout view = new NaviTextTabLayout(parent.getContext());
            convertView = view;
            convertView.setLayoutParams(new AbsListView.LayoutParams(DimenUtil.scale(270), DimenUtil.scale(96)));
            holder.tabLayout = view;
            // Returns true in four cases. The first is a focused tab moving left. The second is a
            // focused first tab moving down. The third is an unfocused tab whose direction is
            // right or whose key is DPAD right. The fourth is an unfocused first tab when the list
            // selection is 0 or the move is up. For example, index 0 losing focus while the
            // selection is 0 gives true; index 2 losing focus while moving up gives false.
            holder.tabLayout.setCalcDrawer(new INaviTabCalcDrawer() {
                @Override
                public boolean calcDrawStatus(final boolean hasFocus, final int direction, final int mode,
                                          final int keyCode, final int index) {
                    // The parent is read at call time, so the cast to AbsListView fails if this
                    // adapter backs any other kind of parent.
                    final int sePos = ((AbsListView) parent).getSelectedItemPosition();
                    if (hasFocus && direction == View.FOCUS_LEFT) {
                        return true;
                    }
                    if (hasFocus && index == 0 && direction == View.FOCUS_DOWN) {
                        return true;
                    }
                    if (!hasFocus && (direction == View.FOCUS_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        return true;
                    }
                    if (!hasFocus && index == 0 && (sePos == 0 || direction == View.FOCUS_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                        return true;
                    }
                    return false;
                }
            });
            // Colours are set only at creation; recycled tabs keep the same four values.
            holder.tabLayout.setColor(ResourceManager.getInstance().getColor(R.color.white),
                    ResourceManager.getInstance().getColor(R.color.notif_color),
                    ResourceManager.getInstance().getColor(R.color.white),
                    ResourceManager.getInstance().getColor(R.color.white));
            convertView.setTag(holder);
        } else {
            holder = (NaviViewHolder) convertView.getTag();
        }
        NaviItem item = (NaviItem) getItem(position);
        // The position is passed along with the item, and the draw-status rule later receives it
        // back as its index.
        holder.tabLayout.setData(item, position);
        return convertView;
    }

    class NaviViewHolder {
        NaviTabLayout tabLayout;
    }


}
