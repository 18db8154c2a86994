/*
 * Lists history records for one user-centre tab, reloading them from UCenterRecords whenever the
 * tab model changes. A tab with index 3 shows subject cards through FocusSubjectView and a cached
 * SubjectViewHolder. Every other index shows UCenterWatchHistoryItemView rows that bind a record
 * themselves. Both layouts have their delete icon hidden.
 */
package com.app.ucenter.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui.theme.DimenUtil;
import app.ucenter.UCenterRecords;

import app.db.model.AppStorage.HistoryRecord;

import com.app.ucenter.home.navi.NaviItem;
import com.app.ucenter.home.view.UCenterWatchHistoryItemView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.widget.FocusSubjectView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    private NaviItem model;
    private List<HistoryRecord> items;

    public HistoryAdapter(Context context, NaviItem model) {
        this.context = context;
        setModel(model);
    }

    /**
     * A null model is ignored, so the previous model and list stay in place.
     */
    public void setModel(NaviItem model) {
        if (model == null) {
            return;
        }
        this.model = model;
        // The list is loaded again on each call and replaces the old one; the adapter does not
        // call notifyDataSetChanged itself.
        items = UCenterRecords.loadRecords(this.model.index);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(model.index ==3){
            // Recycled views are checked by type because a setModel call can switch between the
            // two layouts. A view of the wrong kind is replaced rather than rebound.
            if(!(convertView instanceof FocusSubjectView)){
                convertView = new FocusSubjectView(parent.getContext());
                SubjectViewHolder holder = new SubjectViewHolder();
                holder.poster = (NetFocusImageView) convertView.findViewById(R.id.focus_subject_item_view_poster);
                holder.title = (FocusTextView) convertView.findViewById(R.id.focus_subject_item_view_title);
                convertView.setTag(holder);
            }
        }else {
            if (convertView == null || !(convertView instanceof UCenterWatchHistoryItemView)) {
                convertView = new UCenterWatchHistoryItemView(parent.getContext());
            }
        }

        // A position at or past the list size, for example 5 with five records, returns the view
        // without binding it.
        if (items!=null&&position >= items.size()) {
            return convertView;
        }
        final HistoryRecord data = items.get(position);
        if (convertView instanceof FocusSubjectView) {
            bindSubject((SubjectViewHolder) convertView.getTag(),  data);
        } else {
            UCenterWatchHistoryItemView itemView = (UCenterWatchHistoryItemView) convertView;
            itemView.setData(data);
        }
        // The delete icon is looked up in whichever layout is in use and hidden only when that
        // layout contains it.
        View delete = convertView.findViewById(R.id.item_delete_icon_view);
        if(delete!= null){
            delete.setVisibility(View.GONE);
        }
        return convertView;
    }

    public List<HistoryRecord> getItems() {
        return items;
    }



    /**
     * A null record still resets the title and poster, so a recycled card does not keep the
     * previous row's content.
     */
    private void bindSubject(SubjectViewHolder holder, HistoryRecord mSubject) {
        if (mSubject != null) {
            holder.title.setText(mSubject.title);
            final Drawable placeholder = makeCornerDrawable(8);
            // The image's corner radius is scaled by DimenUtil, while the placeholders use the raw
            // value 8.
            holder.poster.loadImageWithDrawables(mSubject.imgHorizentalUrl, DimenUtil.scale(8), placeholder, placeholder, placeholder);
        } else {
            holder.title.setText("");
            final Drawable placeholder = makeCornerDrawable(8);
            holder.poster.loadImageWithDrawables("", DimenUtil.scale(8), placeholder, placeholder, placeholder);
        }
    }

    /**
     * Applies the same radius to all four corners of the placeholder.
     */
    private Drawable makeCornerDrawable(final int corners) {
        return PosterImageLoader.createPlaceholder(new int[]{corners, corners, corners, corners});
    }


    /**
     * Caches the poster and title views found once when a FocusSubjectView is created, so
     * rebinding skips the findViewById lookups.
     */
    static class SubjectViewHolder {
        NetFocusImageView poster;
        FocusTextView title;
    }
}
