/*
 * Binds one navigation item to a NaviTabLayout row that is full width and 80 scaled units high. It
 * can first recolor the row from a section, and it attaches the shared focus listener on every
 * bind.
 */
package com.app.channel.vod.channel;

import android.graphics.Color;
import android.view.ViewGroup;

import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.app.channel.vod.VodLeftViewManager;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.view.widget.navi.NaviTabLayout;

public class NaviTabHolder extends FocusRecyclerView.ViewHolder {
    NaviTabLayout tabLayout;

    public NaviTabHolder(NaviTabLayout itemView) {
        super(itemView);
        this.tabLayout = itemView;
        ViewGroup.LayoutParams lpItem = new FocusRecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.scaleValue(80));
        tabLayout.setLayoutParams(lpItem);
    }

    public void bindData(AppModels.NaviInfo.NaviItem naviItem, int position, VodLeftViewManager.ItemFocusListener listener) {
        tabLayout.setData(naviItem, position);
        tabLayout.setOnFocusChangeListener(listener);
    }

    public void bindColoredData(AppModels.NaviInfo.NaviSection naviSection, AppModels.NaviInfo.NaviItem naviItem, int position, VodLeftViewManager.ItemFocusListener listener) {
        // A null section skips recoloring, so a reused holder keeps the colors from its previous
        // binding.
        if (naviSection != null) {
            // Each of the four section strings is parsed as a color. Color.parseColor throws
            // IllegalArgumentException on a string it cannot read, which ends the bind before
            // setData runs.
            int expandBgColor = Color.parseColor(naviSection.sectionId);
            int expandTextColor = Color.parseColor(naviSection.sectionTitle);
            int collapseTextColor = Color.parseColor(naviSection.sectionSubtitle);
            int collapseBgColor = Color.parseColor(naviSection.sectionIcon);
            tabLayout.setColor(expandTextColor, expandBgColor, collapseTextColor, collapseBgColor);
        }
        tabLayout.setData(naviItem, position);
        tabLayout.setOnFocusChangeListener(listener);
    }
}
