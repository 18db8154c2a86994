/*
 * Shows the general settings page as a two-level list, with currentLevel tracking the level. It
 * shares its list, layout, title and focus index with GeneralItemClickListener and the restore
 * runnables. setData swaps in a new section, reusing one adapter, and posts
 * SelectionRestoreRunnable, which then posts FocusRunnable. DPAD_RIGHT opens certain entries. BACK
 * either returns to the parent page or rebuilds the first level.
 */
package com.app.newsetting.module.general.manager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;
import app.ui.theme.KeyUtils;

import com.app.newsetting.adapter.SettingListAdapter;
import com.app.newsetting.helper.SettingDataHelper;
import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.model.SettingConstants.SettingEntry;
import com.app.newsetting.model.SettingConstants.SettingLevel;
import com.app.newsetting.model.SettingConstants.SettingPageType;
import com.app.newsetting.model.SettingConstants.SettingSection;
import com.app.newsetting.module.home.BaseSettingViewManager;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class GeneralViewManager extends BaseSettingViewManager {

    private Context context;
    FocusManagerLayout focusLayout;
    // 默认展示第一层
    SettingConstants.SettingLevel currentLevel = SettingConstants.SettingLevel.FIRST_LEVEL;
    private SettingListAdapter adapter;

    @Override
    public void bindView(View convertView) {

        focusLayout = (FocusManagerLayout) convertView;
        // Automatic first focus stays off while this page is active. It is turned back on only
        // when BACK leaves for the parent.
        focusLayout.setFindFirstFocusEnable(false);

        context = convertView.getContext();
        titleView = (FocusTextView) convertView.findViewById(R.id.common_list_layout_title);
        listView = (FocusListView) convertView.findViewById(R.id.common_list_layout_listview);
        listView.setOnItemClickListener(new GeneralItemClickListener(this));
        // The base bindView runs only after titleView and listView are assigned.
        super.bindView(convertView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base handler always runs first, but its return value is ignored.
        super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Only the diagnosis, speed-test and clear-cache entries open on DPAD_RIGHT; other
                // entries open through the click listener.
                if (currentLevel == SettingLevel.FIRST_LEVEL && adapter.getItem(listView.getSelectedItemPosition()) != null) {
                    SettingEntry section = (SettingEntry) adapter.getItem(listView.getSelectedItemPosition());
                    if (ResourceManager.getInstance().getString(R.string.sys_general_net_diagnosis).equals(section.subtitle)
                            || ResourceManager.getInstance().getString(R.string.sys_general_net_speed).equals(section.subtitle)
                            || ResourceManager.getInstance().getString(R.string.setting_title_clear_cache).equals(section.subtitle)) {
                        this.listener.onEvent(this.getViewManagerId(), 512, section.subtitle);
                        return true;
                    }
                }
            }
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
                if (currentLevel == SettingLevel.FIRST_LEVEL) {
                    focusLayout.setFindFirstFocusEnable(true);
                    // Passes the current page title with MSG_BACK_TO_PARENT.
                    this.listener.onEvent(this.getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT, title);
                } else {
                    SettingConstants.SettingSection section = new SettingConstants.SettingSection();
                    section.title = SettingDataHelper.getInstance().getPageTitle(SettingPageType.SYS_GENERAL, true);
                    section.entries = SettingDataHelper.getInstance().buildItems(SettingPageType.SYS_GENERAL, null);
                    // 重置focus的position保证focus正常
                    this.focusedIndex = SettingDataHelper.getInstance().getPagePosition(SettingPageType.SYS_GENERAL, this.title);
                    // setData posts the restore, which reads focusedIndex when it runs, so the
                    // index must be set first.
                    setData(section);
                    currentLevel = SettingLevel.FIRST_LEVEL;
                }
                return true;
            }
        }
        // DPAD_RIGHT on other entries, and all other keys, are returned unhandled.
        return false;
    }

    @Override
    public <T> void setData(T t) {
        super.setData(t);
        if (t instanceof SettingSection) {
            SettingSection section = (SettingSection) t;
            this.title = section.title;
            this.titleView.setText(this.title);
            // The adapter is created once and refreshed afterwards, so both levels share the same
            // adapter.
            if (adapter == null) {
                adapter = new SettingListAdapter(context, section);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(section);
            }
            // 恢复焦点
            focusLayout.post(new SelectionRestoreRunnable(this));
        } 
    }
}
