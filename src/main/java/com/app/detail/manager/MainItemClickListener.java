/*
 * Click handler for row items that opens the clicked film through the app router. It reads the
 * FilmItem bound to a RowItemView and copies its ids, type, title and link into a router info
 * builder. Any jump-app targets are appended to the link value before routing with the main
 * manager's context.
 */
package com.app.detail.manager;

import android.view.KeyEvent;
import android.view.View;

import app.model.AppModels;
import app.theme2.CollectionUtil;
import app.daldadex.listener.RowItemListener;

import com.app.detail.model.FilmItem;
import com.app.detail.util.DetailUtils;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.star.daldadex.baseview.RowItemView;

/**
 * 行内条目的点击事件监听器
 */
class MainItemClickListener implements RowItemListener {
    final DetailMainViewManager mainManager;

    MainItemClickListener(DetailMainViewManager dmvm) {
        this.mainManager = dmvm;
    }

    @Override
    public void onFocusChange(View itemView, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        // When this returns true, the click ends here without routing.
        if (DetailUtils.showJumpOtherToast()) return;
        if (v instanceof RowItemView) {
            // The cast assumes the row item's data is a FilmItem.
            FilmItem filmItem = (FilmItem) ((RowItemView) v).getData();
            // Nothing happens without item data or a context to route from.
            if (null != filmItem
                    && null != mainManager.context) {
                BasicRouterInfo.Builder builder = new BasicRouterInfo.Builder();

                builder.setSid(filmItem.sid);
                builder.setParentSid(filmItem.parentSid);
                builder.setContentType(filmItem.contentType);
                builder.setTitle(filmItem.title);
                builder.setLinkType(filmItem.linkType);
                builder.setLinkValue(filmItem.linkValue);

                // This second setLinkValue replaces the plain link value set above.
                if (!CollectionUtil.isListEmpty(filmItem.jumpInfos)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < filmItem.jumpInfos.size(); i++) {
                        AppModels.JumpAppInfo jumpAppInfo = filmItem.jumpInfos.get(i);
                        sb.append(jumpAppInfo.packageName);
                        sb.append(":");
                        sb.append(jumpAppInfo.sourceProgramId);
                        // Semicolons go only between entries, with none after the last.
                        if (i < filmItem.jumpInfos.size() - 1) {
                            sb.append(";");
                        }
                    }
                    // Example: link value L with jump infos (p1, s1) and (p2, s2) becomes
                    // "L|p1:s1;p2:s2".
                    builder.setLinkValue(filmItem.linkValue + "|" + sb.toString().trim());
                }

                AppRouterUtil.routerTo(mainManager.context, builder.build());

            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the view.
        return false;
    }
}
