/*
 * Builds the row models for each settings page type and answers page title and ordering lookups.
 * buildItems first calls loadSectionData, which clears titles and the icon lists and refills them.
 * It also adds this page's entries to the detailValues, optionValues and valueStyles maps, which
 * are never cleared. Rows are then made by createValueItem or createSwitchItem, which look up
 * those maps by row name and match icons by row index. The general page is instead parsed from a
 * JSON asset. All of this state lives on one shared instance.
 */
package com.app.newsetting.helper;

import android.content.Context;

import app.device.DeviceInfo;
import app.device.NetUtils;
import app.drawable.ResourceManager;
import app.theme2.CommonUtil;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.model.SettingGroup;
import com.app.newsetting.model.SettingItem;
import com.star.tv.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDataHelper {
    private static final String TAG = "SettingDataHelper";
    /**
     * Row names for the page being built. It is refilled on every loadSectionData call.
     */
    private ArrayList<String> titles = new ArrayList<String>();

    /**
     * Per-row icons matched to rows by index. They are filled only for the home page and are empty
     * for every other page.
     */
    private ArrayList<Integer> normalIcons = new ArrayList<>();

    private ArrayList<Integer> highlightIcons = new ArrayList<>();
    /**
     * Row name to item style. Entries are added per page and never removed, so they last across
     * pages.
     */
    private Map<String, SettingConstants.ItemStyle> valueStyles = new HashMap<String, SettingConstants.ItemStyle>();

    /**
     * 决定设置首页的顺序。
     */
    private Map<String, Integer> sectionPositions = new HashMap<String, Integer>();
    /**
     * Row order on the general page, keyed by localized row name.
     */
    private Map<String, Integer> sysGeneralPositions = new HashMap<String, Integer>();
    private SettingConstants.ItemStyle defaultStyle = SettingConstants.ItemStyle.TEXT_TEXT_IMAGE;
    /**
     * Row name to the subtitle text shown on that row, such as the current on/off label or a
     * device value.
     */
    private Map<String, String> detailValues = new HashMap<String, String>();
    /**
     * Switch name to its selectable options.
     */
    private Map<String, ArrayList<String>> optionValues = new HashMap<String, ArrayList<String>>();

    private String assetPath = "";

    /**
     * 读取文件asset内容
     */
    private String assetContent = "";


    /**
     * Icon pair given to every new value item. setCheckIconStyle changes it.
     */
    private int normalIconRes = R.drawable.common_icon_arrow_normal_right;
    private int highlightIconRes = R.drawable.common_icon_arrow_highlighted_right;
    private String itemType = "commonItem";

    /**
     * 创建实例
     */
    private SettingDataHelper() {
        // Positions are resolved to localized strings once, when the single instance is created.
        initPositions();
    }

    /**
     * 获取实例
     *
     * @return SettingDataHelper
     */
    public static SettingDataHelper getInstance() {
        if (instance == null) {
            synchronized (SettingDataHelper.class) {
                if (instance == null) {
                    instance = new SettingDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Public and mutable, so other code can read or replace the instance directly.
     */
    public static SettingDataHelper instance = null;

    private void initPositions() {
        // Home order is 0, 1, 2 and 4. No title maps to 3.
        sectionPositions.put(ResourceManager.getInstance().getString(R.string.setting_title_general), 0);
        sectionPositions.put(ResourceManager.getInstance().getString(R.string.setting_title_feedback), 1);
        sectionPositions.put(ResourceManager.getInstance().getString(R.string.setting_title_system_update), 2);
        sectionPositions.put(ResourceManager.getInstance().getString(R.string.setting_title_more_info), 4);

        sysGeneralPositions.put(ResourceManager.getInstance().getString(R.string.sys_general_autostart), 0);
        sysGeneralPositions.put(ResourceManager.getInstance().getString(R.string.sys_general_net_diagnosis), 1);
        sysGeneralPositions.put(ResourceManager.getInstance().getString(R.string.sys_general_net_speed), 2);
        sysGeneralPositions.put(ResourceManager.getInstance().getString(R.string.setting_title_clear_cache), 3);
    }

    // 设置子项值，节点值
    private ArrayList<SettingConstants.SettingEntry> parseItems(String s) {
        // Each JSON item's "title" becomes entry.subtitle, "type" becomes entry.title and
        // "focusable" becomes enabled. Text that is not valid JSON is caught, and null is
        // returned.
        JSONObject json;
        ArrayList<SettingConstants.SettingEntry> arr = null;
        try {
            json = new JSONObject(s);
            JSONArray items = json.optJSONArray("items");
            arr = new ArrayList<SettingConstants.SettingEntry>(items.length());
            SettingConstants.SettingEntry entry;
            JSONObject object;
            for (int i = 0; i < items.length(); i++) {
                object = items.optJSONObject(i);
                entry = new SettingConstants.SettingEntry();
                entry.subtitle = object.optString("title");
                entry.title = object.optString("type");
                entry.enabled = object.optBoolean("focusable");
                if ("switchItem".equals(entry.title)) {
                    entry.group = createSwitchItem(entry.subtitle);
                } else {
                    // On the general page the icon lists are empty, so these items get no
                    // secondary icons.
                    entry.item = createValueItem(i, entry.subtitle);
                }
                arr.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * 设置首页子项
     *
     * @return ArrayList<SettingConstants.SettingEntry>
     */
    public ArrayList<SettingConstants.SettingEntry> buildItems(SettingConstants.SettingPageType pageType, ArrayList<String> strs) {
        loadSectionData(pageType, strs);
        // titles is always a list object, so this branch is not reached by the shown code.
        if (titles == null) {
            return null;
        }
        if (pageType == SettingConstants.SettingPageType.SYS_GENERAL) {
            // The general page rereads and reparses its asset on every call, after loadSectionData
            // has filled the auto-start maps it depends on.
            assetPath = "assets/setting/setting_general.json";
            assetContent = readAssetFile(assetPath);
            return parseItems(assetContent);
        }

        int count = titles.size();
        SettingConstants.SettingEntry entry = null;
        ArrayList<SettingConstants.SettingEntry> items = new ArrayList<SettingConstants.SettingEntry>();
        for (int i = 0; i < count; i++) {
            entry = new SettingConstants.SettingEntry();
            entry.subtitle = titles.get(i);
            // Rows built here are always plain value rows (switch rows only come from the asset on
            // the general page). The title is the row's name, which the settings listener matches
            // when a row is clicked.
            entry.title = entry.subtitle;

            if ("switchItem".equals(entry.title)) {
                entry.group = createSwitchItem(entry.subtitle);
                // Only a row literally named "switchItem" takes this branch, because title equals
                // subtitle here.
                entry.group.setExpanded(false);
            } else {
                entry.item = createValueItem(i, entry.subtitle);
            }
            items.add(entry);
        }
        return items;
    }

    /**
     * The group is named by the row. Its title is the current label from detailValues and its
     * options come from optionValues, so the general page's load must run first.
     */
    private SettingGroup createSwitchItem(String name) {
        SettingGroup item = new SettingGroup(name);
        if (detailValues.containsKey(name)) {
            item.setTitle(detailValues.get(name));
        }

        if (optionValues.containsKey(name)) {
            item.setItems(optionValues.get(name));
        }
        return item;
    }


    private void loadSectionData(SettingConstants.SettingPageType pageType, ArrayList<String> strs) {
        // Only the per-page lists are cleared. The three maps keep entries from earlier pages.
        titles.clear();
        highlightIcons.clear();
        normalIcons.clear();

        if (pageType == SettingConstants.SettingPageType.All_SETTING) {
            Collections.addAll(titles, ResourceManager.getInstance().getString(R.string.setting_title_general),
                    ResourceManager.getInstance().getString(R.string.setting_title_feedback),
                    ResourceManager.getInstance().getString(R.string.setting_title_system_update),
                    ResourceManager.getInstance().getString(R.string.setting_title_more_info));

            // Every home row gets the image style, and only names added here are affected.
            for (String type : titles) {
                valueStyles.put(type, SettingConstants.ItemStyle.TEXT_TEXT_IMAGE);
            }
            // Home rows take icons by index, so each row's icon is the one at its own index in
            // these lists.
            Collections.addAll(normalIcons, R.drawable.settings_main_icon_system_normal,
                    R.drawable.settings_main_icon_feedback_normal,
                    R.drawable.settings_main_icon_update_normal,
                    R.drawable.settings_main_icon_contact_normal,
                    R.drawable.settings_main_icon_more_normal);
            Collections.addAll(highlightIcons, R.drawable.settings_main_icon_system_highlight,
                    R.drawable.settings_main_icon_feedback_highlight,
                    R.drawable.settings_main_icon_update_highlight,
                    R.drawable.settings_main_icon_contact_highlight,
                    R.drawable.settings_main_icon_more_highlight);

        } else if (pageType == SettingConstants.SettingPageType.SYS_GENERAL) {
            // 处理自启动功能。
            int resId = SettingAutoStartConfig.getInstance().isAutoStart() ? R.string.setting_select_text_open : R.string.setting_select_text_close;
            detailValues.put(ResourceManager.getInstance().getString(R.string.sys_general_autostart), ResourceManager.getInstance().getString(resId));

            ArrayList<String> itemValue = new ArrayList<String>();
            // The options are listed in open-then-close order.
            itemValue.add(ResourceManager.getInstance().getString(R.string.setting_select_text_open));
            itemValue.add(ResourceManager.getInstance().getString(R.string.setting_select_text_close));
            optionValues.put(ResourceManager.getInstance().getString(R.string.sys_general_autostart), itemValue);
            // The TEXT_CHECKED style is keyed by option text, so option rows with these names get
            // the checked style that SettingListAdapter tests.
            for (String item : itemValue) {
                valueStyles.put(item, SettingConstants.ItemStyle.TEXT_CHECKED);
            }

        } else if (pageType == SettingConstants.SettingPageType.FEEDBACK_MAIN) {
            // Device model, version, IP and MAC values are read from the device each time this
            // page is built.
            Collections.addAll(titles, ResourceManager.getInstance().getString(R.string.setting_feedback_device_model),  ResourceManager.getInstance().getString(R.string.setting_more_info_ver),
                    ResourceManager.getInstance().getString(R.string.setting_more_info_ip),  ResourceManager.getInstance().getString(R.string.setting_more_info_mac));
            Context context = CommonUtil.getContext();
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_feedback_device_model), DeviceInfo.getModel());

            String value;
            value = DeviceInfo.getVersionName(context);
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_more_info_ver), value);

            value = NetUtils.getNetworkIp(CommonUtil.getContext());
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_more_info_ip), value);

            value = NetUtils.getMacAddress(CommonUtil.getContext());
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_more_info_mac), value);
        } else if (pageType == SettingConstants.SettingPageType.MORE_INFO) {
            Collections.addAll(titles, ResourceManager.getInstance().getString(R.string.setting_more_info_ver),
                    ResourceManager.getInstance().getString(R.string.setting_more_info_ip),
                    ResourceManager.getInstance().getString(R.string.setting_more_info_mac));
            String value = DeviceInfo.getVersionName(CommonUtil.getContext());
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_more_info_ver), value);

            value = NetUtils.getNetworkIp(CommonUtil.getContext());
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_more_info_ip), value);

            value = NetUtils.getMacAddress(CommonUtil.getContext());
            detailValues.put(ResourceManager.getInstance().getString(R.string.setting_more_info_mac), value);
        } else {
            // Page types not handled above show only the caller's titles. A null list gives no
            // rows.
            if(strs != null)
                titles.addAll(strs);
        }
    }

    private SettingItem createValueItem(int pos, String s) {

        // Every item starts with the current icon pair and an empty subtitle, so setCheckIconStyle
        // only affects items built after it is called.
        SettingItem item = new SettingItem(s, "", normalIconRes, highlightIconRes);
        if (detailValues.containsKey(s)) {
            item.setSubtitle(detailValues.get(s));
        }

        // Secondary icons are set only when the index falls inside the icon lists.
        if (pos < normalIcons.size()) {
            item.setSecondaryValue(normalIcons.get(pos));
        }

        if (pos < highlightIcons.size()) {
            item.setSecondaryFocusValue(highlightIcons.get(pos));
        }

        if (valueStyles.containsKey(s)) {
            item.setStyle(valueStyles.get(s));
        } else {
            // Names with no style in valueStyles get the text-text-image style.
            item.setStyle(defaultStyle);
        }
        return item;
    }

    /**
     * The choice stays on the shared instance and applies to every later build until it is changed
     * again.
     */
    public void setCheckIconStyle(boolean checkIconStyle) {
        if (checkIconStyle) {
            normalIconRes = R.drawable.common_icon_checkbox_normal;
            highlightIconRes = R.drawable.common_icon_checkbox_focused;
        } else {
            normalIconRes = R.drawable.common_icon_arrow_normal_right;
            highlightIconRes = R.drawable.common_icon_arrow_highlighted_right;
        }
    }

    /**
     * 不同页面使用不同的标题。
     *
     * @return String
     */
    public String getPageTitle(SettingConstants.SettingPageType pageType, boolean isTitle) {
        // With isTitle true this returns the page heading. With isTitle false it returns the
        // feedback tip for the feedback page and an empty string for every other page.
        String title = "";
        switch (pageType) {
            case All_SETTING:
                title = isTitle ? ResourceManager.getInstance().getString(R.string.setting_main_pagetitle) : "";
                break;
            case SYS_GENERAL:
                title = isTitle ? ResourceManager.getInstance().getString(R.string.setting_title_general) : "";
                break;
            case FEEDBACK_MAIN:
                // 标题值
                title = isTitle ? ResourceManager.getInstance().getString(R.string.setting_title_feedback) :  ResourceManager.getInstance().getString(R.string.feedback_wechat_tip);
                break;
            case MORE_INFO:
                title = isTitle ? ResourceManager.getInstance().getString(R.string.setting_title_more_info) : "";
                break;
            default:
                break;
        }

        return title;
    }


    /**
     * 统一返回对应页面，对应子项的位置信息
     *
     * @return int
     */
    public int getPagePosition(SettingConstants.SettingPageType pageType, Object title) {
        // Only the home and general pages have position maps. Any other page, a title that is not
        // a String, or an unknown title all give 0. Example: on the home page, the more-info title
        // gives 4.
        Map<String, Integer> maps = null;
        switch (pageType) {
            case All_SETTING:
                maps = sectionPositions;
                break;
            case SYS_GENERAL:
                maps = sysGeneralPositions;
                break;
            default:
                break;
        }
        int intTitle = 0;
        if (title instanceof String && maps != null) {
            intTitle = maps.containsKey(title) ? maps.get(title) : 0;
        }

        return intTitle;
    }


    /**
     * Reads the asset through ResourceManager as one string. Any failure, including a failure to
     * open the asset, is caught and returns null.
     */
    public String readAssetFile(String assetPath) {
        InputStream is = null;
        StringBuilder buf = null;
        try {
            is = ResourceManager.getInstance().openAsset(37, assetPath);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            buf = new StringBuilder();
            String str = null;
            // Lines are joined with their line breaks dropped, which does not change the meaning
            // of JSON text.
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            reader.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return buf.toString();
    }
}
