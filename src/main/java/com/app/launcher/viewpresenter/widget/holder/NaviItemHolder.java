/*
 * Wraps a navigation item view for the recycler list. It forwards listener, reset and bind calls
 * only when the view implements INaviItemView. At construction, image-and-text tabs get both their
 * default and focus images set to 88dp tall. On bind, a NaviTabLayout whose item carries a theme
 * is recolored from the theme's color strings before setData runs.
 */
package com.app.launcher.viewpresenter.widget.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import launcher.table.LauncherTableItem;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.lib.data.table.ThemeData;
import app.daldadex.listener.RowItemListener;
import com.lib.view.widget.navi.INaviItemView;
import com.lib.view.widget.navi.NaviImgTextTabLayout;
import com.lib.view.widget.navi.NaviTabLayout;
import com.star.tv.R;

/**
 * View holder class for navigation item
 */
public class NaviItemHolder extends FocusRecyclerView.ViewHolder {

    public NaviItemHolder(View itemView) {
        super(itemView);
        // Both type checks must pass, so a view of only one of these types keeps its own image
        // heights.
        if (itemView instanceof NaviTabLayout && itemView instanceof NaviImgTextTabLayout) {
            NaviImgTextTabLayout imgTextTabLayout = (NaviImgTextTabLayout) itemView;
            ViewGroup.LayoutParams imgParams = imgTextTabLayout.getDefImg().getLayoutParams();
            // The default and focus images get the same 88dp height, and their widths are left as
            // the view set them.
            imgParams.height = DimenUtil.dp(88);
            imgTextTabLayout.getDefImg().setLayoutParams(imgParams);
            ViewGroup.LayoutParams imgFocusParams = imgTextTabLayout.getFocusImg().getLayoutParams();
            imgFocusParams.height = DimenUtil.dp(88);
            imgTextTabLayout.getFocusImg().setLayoutParams(imgFocusParams);
        }
    }

    public void setContentListener(RowItemListener listener) {
        if (itemView instanceof INaviItemView)
            ((INaviItemView) itemView).setContentListener(listener);
    }

    public void resetStatus() {
        if (itemView instanceof INaviItemView)
            ((INaviItemView) itemView).resetStatus();
    }

    public void bindData(LauncherTableItem itemData, int position) {
        if (itemView instanceof INaviItemView) {
            // Recoloring needs a NaviTabLayout view and an item with a non-null theme. Any other
            // case goes straight to setData.
            if (itemView instanceof NaviTabLayout && itemData != null && itemData.getTheme() != null) {
                ThemeData themeData = itemData.getTheme();
                // If any of these three fields is missing or unparsable, the view keeps its own
                // colors. The text focus color has its own fallback.
                try {
                    int bckGndColor = Color.parseColor(themeData.tabFocusBackGroundColor);
                    int selectBckGndColor = Color.parseColor(themeData.tabSelectBackGroundColor);
                    int textColor = Color.parseColor(themeData.tabTextColor);
                    int textFocusColor = 0;
                    try {
                        textFocusColor = Color.parseColor(themeData.tabTextFocusColor);
                    } catch (Exception e) {
                        textFocusColor = ResourceManager.getInstance().getColor(R.color.notif_color);
                    }
                    ((NaviTabLayout) itemView).setColor(textColor, textFocusColor, selectBckGndColor, bckGndColor);
                } catch (Exception e) {
                    // Theme colors are skipped; the view keeps its own colors.
                }
            }
            ((INaviItemView) itemView).setData(itemData, position);
        }
    }
}
