/*
 * Shared base for the setting list screens. It holds the list and title views, the page title and
 * the row to focus. bindView sets how the list scrolls, and message 1280 records the row to focus.
 */
package com.app.newsetting.module.home;

import android.view.View;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.trans.page.bus.ViewManager;

public class BaseSettingViewManager extends ViewManager {

    public FocusListView listView;
    protected FocusTextView titleView;
    public String title = "";
    public Integer focusedIndex = 0;
    public static final int ITEM_GAP = DimenUtil.scale(12);
    public static final int ITEM_HEIGHT = DimenUtil.scale(110);

    // Distance from the top for the given position, capped at five rows
    public int getScrollOffset(int position) {
        // Positions 0 to 5 keep their value and 6 or more become 5. For example, position 9 sits 5
        // * (ITEM_HEIGHT + ITEM_GAP) from the top, the same as position 5.
        int step = position >= 6 ? 5 : position;
        return step * (ITEM_HEIGHT + ITEM_GAP);
    }

    @Override
    public void bindView(View view) {
        // Subclasses must assign listView before calling this, because it is used right below.
        super.bindView(view);
        this.listView.setScrollMode(2);
        listView.setDividerHeight(DimenUtil.scale(12));
        listView.setPreviewBottomLength(DimenUtil.scale(88));
        listView.setIgnoreEdge(true);
    }

    @Override
    public <T> void setData(T data) {

    }

    @Override
    public <T> void handleMessage(int msgId, T data) {
        super.handleMessage(msgId, data);
        if (msgId == 1280) {
            // For 1280 the data must be an Integer, or the cast throws ClassCastException.
            focusedIndex = (Integer) data;
        }
    }
}
