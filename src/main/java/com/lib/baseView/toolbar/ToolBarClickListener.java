/*
 * Handles clicks on toolbar buttons by reading the item index stored in each button's position tag
 * and looking the item up in the owning ToolBarView's current config. It then routes to that
 * item's link. It depends on ToolBarView.addButtons having set the tag and on layoutConfig still
 * being set; after clearLayoutConfig, clicks do nothing.
 */
package com.lib.baseView.toolbar;

import android.text.TextUtils;
import android.view.View;

import app.log.LogRegistry;
import app.theme2.CollectionUtil;

import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.star.tv.R;

class ToolBarClickListener implements View.OnClickListener {
    final ToolBarView toolBar;

    ToolBarClickListener(ToolBarView bar) {
        toolBar = bar;
    }

    @Override
    public void onClick(View v) {
        if (toolBar.layoutConfig != null) {
            Object tag = v.getTag(R.id.item_position_tag);
            // A missing or non-Integer tag is logged and the click is ignored.
            if (!(tag instanceof Integer)) {
                LogRegistry.getLogger().log("ToolBarView", "Unkown btn postion tag : " + tag);
                return;
            }

            int position = (Integer) tag;
            ToolBarConfig.ToolBarItem item = CollectionUtil.getItem(toolBar.layoutConfig.items, position);
            // A null item means nothing is routed.
            if (item != null) {
                BasicRouterInfo info = new BasicRouterInfo();
                info.linkType = item.linkType;
                info.linkValue = item.linkValue;
                // 98 is the link type ToolBarConfigManager gives the home item; it gets the
                // keyBackto operate mode.
                if (info.linkType == 98) {
                    info.operateMode = "keyBackto";
                } else if (info.linkType == 80) {
                    info.contentType = toolBar.biChannelType;
                    info.treeSite = "toolbar";
                    if (TextUtils.equals(toolBar.biPageName, "DetailHomeActivity")) {
                        info.contentType = "detail";
                        info.sid = toolBar.biSid;
                    }
                }

                AppRouterUtil.routerTo(toolBar.getContext(), info);
            }
        }
    }
}
