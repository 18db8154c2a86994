/*
 * RecyclerView adapter that builds one DetailAllAppButtonView per app entry. On every bind it
 * attaches fresh click and focus listeners, which report back through the single AppItemListener
 * it holds.
 */
package com.app.detail.module.allapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.model.AppModels;
import com.app.detail.module.detailInfo.baseInfo.DetailAllAppButtonView;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class DetailAllAppAdapter extends FocusRecyclerView.Adapter<DetailAllAppAdapter.AppViewHolder> {

    private Context context;
    private List<AppModels.JumpAppInfo> items;
    AppItemListener itemListener;
    public DetailAllAppAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Swaps the list reference without notifying; the caller must then call notifyDataSetChanged,
     * as DetailAllAppView.setAllData does.
     */
    public void setData(List<AppModels.JumpAppInfo> items) {
        this.items = items;
    }

    public void setItemListener(AppItemListener itemListener){
        this.itemListener = itemListener;
    }
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final DetailAllAppButtonView button = new DetailAllAppButtonView(context);
        return new AppViewHolder(button);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppModels.JumpAppInfo itemData = items.get(position);
        final DetailAllAppButtonView button = (DetailAllAppButtonView)holder.itemView;
        button.setData(itemData);
        // Every button receives the same tag value and id, 1.
        button.setTag(1);
        button.setId(1);
        button.setTag(R.id.detail_left_border_tag, false);
        button.setTag(R.id.detail_expand_default_focus, false);
        // New listeners on each bind capture the current position, replacing those left from an
        // earlier binding when the view is recycled.
        button.setOnClickListener(new AppButtonClickListener(this, position, button));
        button.setOnFocusChangeListener(new AppButtonFocusListener(this, button));
    }

    static class AppViewHolder extends FocusRecyclerView.ViewHolder {

        public AppViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Implemented by AppItemEventHandler; index is the adapter position at bind time.
     */
    public interface AppItemListener {
        void onItemFocusChange(DetailAllAppButtonView button, boolean hasFocus);
        void onItemClick(int index, DetailAllAppButtonView button);
    }

}
