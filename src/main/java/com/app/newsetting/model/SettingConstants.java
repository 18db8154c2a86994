/*
 * Holds shared constants and plain data holders for the settings screens: item keys and action
 * codes, page and message ids, drawable and color resources, and simple structures passed between
 * pages. SettingEntry ties a SettingItem to its SettingGroup, and SettingSection bundles titled
 * entries, which FeedbackViewManager receives through setData. Nothing here has behavior beyond
 * field initialisation.
 */
package com.app.newsetting.model;

import android.graphics.Rect;

import app.drawable.ResourceManager;

import com.star.tv.R;

import java.util.ArrayList;

public class SettingConstants {
    public static final int COMMON_ITEM_TYPE = 1;
    public static final String AUTO_START_KEY = "key_auto_start";


    public static final String COMMON_ITEM_KEY = "commonItem";

    public static final String SWITCH_ITEM_KEY = "switchItem";

    public static final int ITEM_ACTION_NORMAL = 1;
    public static final int ITEM_ACTION_TOGGLE = 2;

    public static final int ITEM_ACTION_SUBMENU = 4;
    public static final int ITEM_ACTION_LINK = 5;
    public static final int ITEM_ACTION_INFO = 6;
    public static final int ITEM_ACTION_BACK = 7;
    public static final int ITEM_ACTION_EXIT = 8;
    public static final int ITEM_ACTION_RESERVED = 9;

    /**
     * Its value is larger than every item-action code above, so the two never compare equal.
     */
    public static final int FLAG_REFRESH = 0x10;

    public static final int PAGE_TYPE_GENERAL = 0x100;
    public static final int PAGE_TYPE_DEVICE = 0x200;
    /**
     * Although it sits among the page types, it is sent as a message id: the about-us and feedback
     * view managers pass it to listener.onEvent when Back asks to return to the parent page.
     */
    public static final int MSG_BACK_TO_PARENT = 0x300;
    public static final int PAGE_TYPE_NETWORK = 0x500;
    public static final int PAGE_TYPE_FEEDBACK = 0x600;
    public static final int PAGE_TYPE_MORE = 0x700;
    public static final int PAGE_TYPE_EXTRA = 0x800;
    public static final int PAGE_TYPE_LAST = 0x900;

    public static final int CHECKBOX_NORMAL_ICON = R.drawable.common_icon_checkbox_normal;

    public static final int SELECT_LEFT_NORMAL_ICON = R.drawable.common_select_left_normal;
    public static final int SELECT_LEFT_FOCUS_ICON = R.drawable.common_select_left_focus;
    public static final int SELECT_RIGHT_NORMAL_ICON = R.drawable.common_select_right_normal;
    public static final int SELECT_RIGHT_FOCUS_ICON = R.drawable.common_select_right_focus;
    public static final int NONE = 0;
    /**
     * Resolved once through ResourceManager when the class is first loaded, so ResourceManager
     * must be usable by then and the value stays fixed afterwards.
     */
    public static final int FOCUSED_COLOR = ResourceManager.getInstance().getColor(R.color.setting_item_focused_color);
    public static final int UNFOCUSED_COLOR = ResourceManager.getInstance().getColor(R.color.white_60);
    /**
     * Rect takes left, top, right, bottom, so the bottom inset of 36 is the largest.
     */
    public static final Rect PADDING_RECT = new Rect(16, 6, 16, 36);

    public enum SettingLevel {
        FIRST_LEVEL,
        SECOND_LEVEL,
    }

    public enum SettingPageType {
        All_SETTING,
        SYS_GENERAL,
        SYS_GENERAL_MENU,
        MORE_INFO,
        FEEDBACK_MAIN,
    }

    public static class SettingNode {
        public SettingLevel level;
        public String name;
    }

    public static class GeneralAssets {
        public static final String GENERAL_JSON_PATH = "assets/setting/setting_general.json";
    }

    public enum ErrorPage {
        ERROR_DNS_PAGE,
        ERROR_SERVER_PAGE
    }

    public static class SettingEntry {
        public SettingItem item;
        public SettingGroup group;
        public boolean enabled;
        public String subtitle;
        public String hint;
        public int index;
        public String title;
    }

    public static class SettingSection {
        public String title;
        public String subtitle;
        public ArrayList<SettingEntry> entries;
    }

    public enum ItemStyle {
        TEXT_TEXT_IMAGE,
        TEXT_CHECKED,
    }
}
