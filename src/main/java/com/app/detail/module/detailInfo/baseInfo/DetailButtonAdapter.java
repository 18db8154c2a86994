/*
 * Adapter for the detail page's button row that binds every list entry into a DetailButtonView;
 * the entry at the last position becomes a pack-up control, and all earlier entries become action
 * buttons. Each bind attaches click, key and focus listeners built with this adapter. The callback
 * those listeners can reach is the ButtonActionListener stored by setListener.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.star.tv.R;

import java.util.List;

/**
 * 详情按钮适配器
 */

public class DetailButtonAdapter extends RecyclerView.Adapter<DetailButtonAdapter.ButtonViewHolder> {
    private Context context;
    private List<AppModels.JumpAppInfo> items;

    private static final int TYPE_BUTTON = 1;
    private static final int TYPE_PACK_UP = 2;

    /**
     * The list is kept by reference, so changes to it show up in getItemCount and binding only
     * after the adapter is notified.
     */
    public DetailButtonAdapter(Context context, List<AppModels.JumpAppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. With 4 items, positions 0 to 2 are buttons and
        // position 3 is pack-up. A one-item list holds only the pack-up row, and an empty list
        // binds nothing.
        if (position == items.size() - 1) {
            return TYPE_PACK_UP;
        } else {
            return TYPE_BUTTON;
        }
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DetailButtonView view = new DetailButtonView(context);
        return new ButtonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, final int position) {
        // The entry is fetched for both types, but only the button branch passes it to the view.
        AppModels.JumpAppInfo info = items.get(position);
        DetailButtonView buttonView = (DetailButtonView) holder.itemView;
        // Each bind resets the cell to a 174dp square, whatever layout params the recycled view
        // had before.
        buttonView.setLayoutParams(new RecyclerView.LayoutParams(DimenUtil.dp(174), DimenUtil.dp(174)));
        int viewType = getItemViewType(position);

        //  按钮
        if (viewType == TYPE_BUTTON) {
            buttonView.setData(info);
            // The plain tag and the view id are both set to TYPE_BUTTON (1) on every button cell.
            buttonView.setTag(TYPE_BUTTON);
            buttonView.setId(TYPE_BUTTON);
            // These tags are set to false on every bind, so a recycled view never keeps a true
            // value from an earlier bind.
            buttonView.setTag(R.id.detail_left_border_tag, false);
            buttonView.setTag(R.id.detail_expand_default_focus, false);
            buttonView.setOnClickListener(new ButtonClickListener(this, position, buttonView));
            buttonView.setOnKeyListener(new ButtonKeyListener(this));
        } else if (viewType == TYPE_PACK_UP) {
            // 收起/更多
            buttonView.getBtnIconShadow().setVisibility(View.INVISIBLE);

            // The pack-up row shows a fixed pack-up icon and text instead of its list entry, with
            // the icon shadow hidden.
            buttonView.setBtnIcon(R.drawable.detail_more_app_pack_up);
            buttonView.setBtnText(context.getResources().getString(R.string.detail_pack_up));
            buttonView.setTag(R.id.detail_left_border_tag, false);
            buttonView.setTag(R.id.detail_expand_default_focus, false);
            buttonView.setOnClickListener(new MoreClickListener(this));
        }

        // This is set for both types; the listener gets the type so it can tell the pack-up row
        // apart.
        buttonView.setOnFocusChangeListener(new ButtonFocusChangeListener(this, viewType, buttonView));
    }

    public void setListener(ButtonActionListener listener) {
        this.listener = listener;
    }

    public interface ButtonActionListener {
        void onExpand();

        void onPackUp();

        void onItemClick(int position, DetailButtonView buttonView);

        void onItemKey(View v, int keyCode, KeyEvent event);
    }

    /**
     * Stays null until setListener is called.
     */
    ButtonActionListener listener;

    static class ButtonViewHolder extends RecyclerView.ViewHolder {
        public ButtonViewHolder(View itemView) {
            super(itemView);
        }
    }
}
