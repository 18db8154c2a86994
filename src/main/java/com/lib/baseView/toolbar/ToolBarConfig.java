/*
 * Holds one toolbar layout: a button cap, a title and ordered items, each with an icon, a label
 * and a link.
 */
package com.lib.baseView.toolbar;

import java.util.List;

class ToolBarConfig {
    public int maxCount;
    public String title;
    public List<ToolBarItem> items;

    static class ToolBarItem {
        public String iconUrl;
        public int iconRes;
        public String text;
        public int linkType;
        public String linkValue;
    }
}
