/*
 * Handles clicks in the two-level general settings list. On the first level, the auto-start entry
 * opens a second-level list built from that entry's group. Any other entry with a subtitle is sent
 * to the listener as event 512 with its subtitle. On the second level, a click saves the choice
 * when the page is auto-start, then rebuilds the first level with focus on the entry that was
 * opened.
 */
package com.app.newsetting.module.general.manager;

import android.text.TextUtils;
import android.view.View;

import app.drawable.ResourceManager;

import com.app.newsetting.helper.SettingAutoStartConfig;
import com.app.newsetting.helper.SettingDataHelper;
import com.app.newsetting.model.SettingConstants.SettingEntry;
import com.app.newsetting.model.SettingConstants.SettingLevel;
import com.app.newsetting.model.SettingConstants.SettingNode;
import com.app.newsetting.model.SettingConstants.SettingPageType;
import com.app.newsetting.model.SettingConstants.SettingSection;
import com.telvino.lib.uisdk.widget.AdapterView;
import com.star.tv.R;

class GeneralItemClickListener implements AdapterView.OnItemClickListener {
    final GeneralViewManager viewManager;
    GeneralItemClickListener(final GeneralViewManager p_viewManager) {
        viewManager = p_viewManager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingEntry entry = (SettingEntry) parent.getAdapter().getItem(position);
        // Entries without a subtitle are ignored, because every branch matches on the subtitle.
        if (entry == null || TextUtils.isEmpty(entry.subtitle)) {
            return;
        }
        if (viewManager.currentLevel == SettingLevel.FIRST_LEVEL) {
            if (ResourceManager.getInstance().getString(R.string.sys_general_autostart).equals(entry.subtitle)) {
                SettingDataHelper.getInstance().setCheckIconStyle(true);
                SettingSection section = new SettingSection();
                section.title = entry.subtitle;
                section.entries = SettingDataHelper.getInstance().buildItems(SettingPageType.SYS_GENERAL_MENU,
                        entry.group.getItems());
                // Focus starts at the top of the new list. The level is switched only after
                // setData has run.
                viewManager.focusedIndex = 0;
                viewManager.setData(section);
                viewManager.currentLevel = SettingLevel.SECOND_LEVEL;
            } else {
                SettingNode node = new SettingNode();
                node.name = entry.subtitle;
                node.level = viewManager.currentLevel;
                viewManager.listener.onEvent(viewManager.getViewManagerId(), 512,
                        entry.subtitle);
            }

        } else if (viewManager.currentLevel == SettingLevel.SECOND_LEVEL) {
            // True only when the clicked row is the open option; any other row saves false.
            boolean flag = ResourceManager.getInstance().getString(R.string.setting_select_text_open).equals(entry.subtitle);
            if (ResourceManager.getInstance().getString(R.string.sys_general_autostart).equals(viewManager.title)) {
                SettingAutoStartConfig.getInstance().setAutoStart(flag);
            } 
            SettingSection section = new SettingSection();
            section.title = SettingDataHelper.getInstance().getPageTitle(SettingPageType.SYS_GENERAL, true);
            section.entries = SettingDataHelper.getInstance().buildItems(SettingPageType.SYS_GENERAL, null);
            // viewManager.title is still the second-level title, which equals the subtitle that
            // opened it, so its first-level position is where focus returns.
            viewManager.focusedIndex = SettingDataHelper.getInstance().getPagePosition(SettingPageType.SYS_GENERAL, viewManager.title);
            viewManager.setData(section);
            viewManager.currentLevel = SettingLevel.FIRST_LEVEL;
        }
       
    }
}
