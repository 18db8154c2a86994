/*
 * Keeps the toolbar layouts in a lazily created shared instance. init() builds one layout capped
 * at three buttons and holding a home item and a search item, each with a local icon and a link
 * type that ToolBarClickListener branches on. init() must run before ToolBarView.setLayoutCode can
 * get a config from getLayoutConfig.
 */
package com.lib.baseView.toolbar;

import app.theme2.CollectionUtil;

import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class ToolBarConfigManager {
    private static ToolBarConfigManager instance;
    private List<ToolBarConfig> layoutConfigs;

    public static ToolBarConfigManager getInstance() {
        if (instance == null) {
            synchronized (ToolBarConfigManager.class) {
                if (instance == null) {
                    instance = new ToolBarConfigManager();
                }
            }
        }

        return instance;
    }

    private ToolBarConfig.ToolBarItem createHomeItem() {
        ToolBarConfig.ToolBarItem item = new ToolBarConfig.ToolBarItem();
        item.iconRes = R.drawable.toolbar_btn_launcher;
        item.text = "首页";
        item.linkValue = "default";
        item.linkType = 98;
        return item;
    }

    private ToolBarConfig.ToolBarItem createSearchItem() {
        ToolBarConfig.ToolBarItem item = new ToolBarConfig.ToolBarItem();
        item.iconRes = R.drawable.toolbar_btn_search;
        item.text = "搜索";
        item.linkValue = "default";
        item.linkType = 80;
        return item;
    }

    ToolBarConfig getLayoutConfig() {
        // Only the first layout is handed out; an empty list gives null, which makes ToolBarView
        // hide itself.
        return CollectionUtil.isListEmpty(this.layoutConfigs) ? null : this.layoutConfigs.get(0);
    }

    public void init() {
        // Each call replaces the list, so repeated init() calls do not pile up layouts.
        layoutConfigs = new ArrayList<>();
        ToolBarConfig config = new ToolBarConfig();
        // A cap of 3 leaves room for one more item beyond the two added here.
        config.maxCount = 3;
        config.items = new ArrayList<>();
        config.items.add(createHomeItem());
        config.items.add(createSearchItem());
        layoutConfigs.add(config);
    }
}
