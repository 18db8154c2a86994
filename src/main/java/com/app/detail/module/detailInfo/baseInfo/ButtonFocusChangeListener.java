/*
 * Records every focused adapter button in DetailDataManager. For the pack-up button type it also
 * tells the adapter's listener to expand and switches the icon and its shadow between focused and
 * normal looks.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.view.View;

import com.app.detail.manager.DetailDataManager;
import com.star.tv.R;

class ButtonFocusChangeListener implements View.OnFocusChangeListener {
    final DetailButtonAdapter owner;
    /**
     * Filled from the constructor's pos argument; only the comparison with 2 below reads it.
     */
    final int viewType;
    final DetailButtonView button;

    ButtonFocusChangeListener(DetailButtonAdapter adapter, int pos, DetailButtonView view) {
        owner = adapter;
        viewType = pos;
        button = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // This runs before the type check, so every button type updates the globally tracked
            // focused view; losing focus leaves it unchanged.
            DetailDataManager.getInstance().setFocusedView(v);
        }

        // Only the button with viewType 2 (the pack-up type) triggers onExpand and swaps its icon
        // and shadow with focus.
        if (viewType == 2) {
            // onExpand fires on each focus gain of this button, not only the first.
            if (owner.listener != null && hasFocus) {
                owner.listener.onExpand();
            }

            if (hasFocus) {
                button.setBtnIcon(R.drawable.detail_more_app_pack_up_focused);
                button.getBtnIconShadow().setVisibility(View.VISIBLE);
            } else {
                button.setBtnIcon(R.drawable.detail_more_app_pack_up);
                button.getBtnIconShadow().setVisibility(View.GONE);
            }
        }
    }
}
