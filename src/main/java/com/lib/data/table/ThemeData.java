/*
 * Holds a page theme: a background url, tab colours, extra heights for second and third items, and
 * a PageColorInfo that splits the background into vertical colour bands. It is filled either from
 * JSON through the String constructor or from an EXHomeThemeData through convert. Both routes turn
 * percentage entries into pixel bands on a page 1080 pixels high, using the two
 * createPageColorInfo overloads. clone gives a copy with its own PageColorInfo.
 */
package com.lib.data.table;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.theme2.CollectionUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeData implements Cloneable, Serializable {
    public String pageBackGroundUrl;
    public PageColorInfo pageColorInfo;
    public String tabSelectBackGroundColor;
    public String tabFocusBackGroundColor;
    public String tabTextColor;
    public String tabTextFocusColor;
    public int secondItemExtensionHeight;
    public int thirdItemExtensionHeight;

    public ThemeData() {
    }

    /**
     * Null or empty input only logs, leaving all fields at their defaults, including a null
     * pageColorInfo.
     */
    public ThemeData(String jsonStr) {
        if (jsonStr != null && !TextUtils.isEmpty(jsonStr)) {
            parserThemeData(jsonStr);
        } else {
            LogRegistry.getLogger().log("LauncherTableItemInfo", "001-001-0003" + "-ThemeData is null");
        }
    }

    /**
     * Stacks the bands from the top: each band starts where the previous one ended and is its
     * percent of 1080 tall, truncated to int. For example, percents 30 and 50 give 0–324 and
     * 324–864, and the last band is then stretched to 1080; percents 60 and 60 give 0–648 and
     * 648–1080, with the second band clipped.
     */
    private void createPageColorInfo(JSONArray jsonArray) {
        pageColorInfo = new PageColorInfo();
        int bottom = 0;
        int standHeight = 1080;
        for (int i = 0; i < jsonArray.length(); i++) {
            PageItemColorInfo itemInfo = new PageItemColorInfo();
            pageColorInfo.pageItemColorInfoList.add(itemInfo);
            JSONObject obj = jsonArray.optJSONObject(i);
            itemInfo.color = obj.optString("color");
            itemInfo.top = bottom;
            bottom = (int) (obj.optInt("percent") / 100f * standHeight) + bottom;

            // Once the running total reaches 1080 the band is clipped and later entries are
            // dropped, so no band extends past the page height.
            if (bottom >= standHeight) {
                itemInfo.bottom = standHeight;
                break;
            } else {
                itemInfo.bottom = bottom;
            }
            // When the percents add up to less than 100, the last band is stretched to the page
            // bottom, so the whole height is covered.
            if (i == jsonArray.length() - 1) {
                if (itemInfo.bottom < standHeight) {
                    itemInfo.bottom = standHeight;
                }
            }
        }
    }


    /**
     * Missing string keys become empty strings and missing heights become 0. If the colour array
     * is missing, createPageColorInfo has already set an empty PageColorInfo before it fails on
     * the array, and the exception is then logged and swallowed.
     */
    private void parserThemeData(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            pageBackGroundUrl = jsonObj.optString("pageBackGroundUrl");
            tabSelectBackGroundColor = jsonObj.optString("tabSelectBackGroundColor");
            tabFocusBackGroundColor = jsonObj.optString("tabFocusBackGroundColor");
            tabTextColor = jsonObj.optString("tabTextColor");
            tabTextFocusColor = jsonObj.optString("tabTextFocusColor");
            secondItemExtensionHeight = jsonObj.optInt("secondItemExtensionHeight");
            thirdItemExtensionHeight = jsonObj.optInt("thirdItemExtensionHeight");

            JSONArray pxpageBackGroundColorProp = jsonObj.optJSONArray("pxpageBackGroundColorProp");
            createPageColorInfo(pxpageBackGroundColorProp);

        } catch (Exception e) {
            LogRegistry.getLogger().log("ThemeData", "parserThemeData Exception");
            e.printStackTrace();
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        ThemeData themeDataClone = null;
        themeDataClone = (ThemeData) super.clone();
        if (pageColorInfo != null) {
            themeDataClone.pageColorInfo = (PageColorInfo) pageColorInfo.clone();
        }
        return themeDataClone;
    }

    /**
     * Uses the same banding as the JSONArray overload, but returns at once for an empty list
     * without touching pageColorInfo.
     */
    private void createPageColorInfo(List<EXPageBackGroundColorProp> pxpageBackGroundColorProp) {
        int bottom = 0;
        int standHeight = 1080;// 背景按1080P高度划分
        if (CollectionUtil.isListEmpty(pxpageBackGroundColorProp)) {
            return;
        }
        pageColorInfo = new PageColorInfo();
        for (int i = 0; i < pxpageBackGroundColorProp.size(); i++) {
            PageItemColorInfo itemInfo = new PageItemColorInfo();
            pageColorInfo.pageItemColorInfoList.add(itemInfo);
            EXPageBackGroundColorProp obj = pxpageBackGroundColorProp.get(i);
            itemInfo.color = obj.color;
            itemInfo.top = bottom;
            bottom = (int) (obj.percent / 100f * standHeight) + bottom;

            if (bottom >= standHeight) {
                itemInfo.bottom = standHeight;
                break;
            } else {
                itemInfo.bottom = bottom;
            }
            if (i == pxpageBackGroundColorProp.size() - 1) {
                if (itemInfo.bottom < standHeight) {
                    itemInfo.bottom = standHeight;
                }
            }
        }
    }

    /**
     * Copies the theme from an EXHomeThemeData instead of from JSON; a null argument leaves this
     * object unchanged.
     */
    public void convert(EXHomeThemeData data) {
        if (data == null) {
            return;
        }
        pageBackGroundUrl = data.pageBackGroundUrl;
        tabSelectBackGroundColor = data.tabSelectBackGroundColor;
        tabFocusBackGroundColor = data.tabFocusBackGroundColor;
        tabTextColor = data.tabTextColor;
        tabTextFocusColor = data.tabTextFocusColor;
        secondItemExtensionHeight = data.secondItemExtensionHeight;
        thirdItemExtensionHeight = data.thirdItemExtensionHeight;

        // Reset first so that an empty colour list, on which the overload returns early, leaves an
        // empty PageColorInfo rather than bands from earlier data.
        pageColorInfo = new PageColorInfo();
        createPageColorInfo(data.pxpageBackGroundColorProp);
    }

    @Override
    public String toString() {
        // pageColorInfo is written using its own toString, or as "null" when unset.
        return String.format("pageBackGroundUrl=%s&pageColorInfo=%s", pageBackGroundUrl, pageColorInfo);
    }

}
