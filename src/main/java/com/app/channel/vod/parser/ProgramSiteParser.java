/*
 * Parses a navigation site tree response into NaviInfo sections and stores them under
 * "KEY_PROGSITE_LIST" in the session. isSuccess validates the response and then walks the tree
 * recursively from "data" with parseSiteTree. Each node that has children becomes one NaviInfo,
 * keyed by its contentType followed by its code. Its leaf children become NaviItems through
 * parseItem. siteMap is rebuilt on each successful parse and is shared by all levels of the
 * recursion.
 */
package com.app.channel.vod.parser;

import android.text.TextUtils;

import app.request.BaseRequestTask;
import app.model.AppModels;
import app.model.AppModels.NaviInfo;
import app.theme2.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramSiteParser extends BaseRequestTask {
    private static final String TAG = "ProgramSiteParser";
    private Map<String, AppModels.NaviInfo> siteMap = null;

    public ProgramSiteParser() {
    }

    @Override
    public boolean isSuccess() {
        // Fails on a non-200 code, an empty body, a failed loadToken, a missing or empty root
        // "children", or any parse exception. A missing "data" object ends in the catch.
        int statusCode = this.params.getCode();
        if (statusCode != 200) {
            return false;
        }

        String response = this.params.getMessage();
        if (!TextUtils.isEmpty(response)) {
            if (!loadToken()) {
                return false;
            }
            try {
                JSONObject json = new JSONObject(response);
                JSONObject dataObj = json.optJSONObject("data");
                JSONArray rootArray = dataObj.optJSONArray("children");
                if (rootArray == null || rootArray.length() <= 0) {
                    return false;
                }

                // A fresh map is built before the walk so a new response replaces the earlier
                // stored tree rather than merging with it.
                siteMap = new HashMap<String, NaviInfo>();
                // The boolean result is not checked; once the root has children, success depends
                // only on no exception escaping.
                parseSiteTree(dataObj);
                StorageUtils.putInHolder(this.session, "KEY_PROGSITE_LIST",
                        this.siteMap);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true for a null node or one without children, the value of the last nested branch
     * otherwise, and false when an exception is swallowed. Example: a root with children A (leaf)
     * and B (children [C]) gives the root items [A], and B recurses into its own section with
     * items [C].
     */
    private boolean parseSiteTree(JSONObject mainObj) {
        if (mainObj == null) {
            return true;
        }

        JSONArray rootArray = mainObj.optJSONArray("children");
        if (rootArray == null || rootArray.length() <= 0) {
            return true;
        }

        boolean bResult = false;
        try {
            int iCount = rootArray.length();
            // The node's templateCode is passed to each leaf as its subtitle and as the fallback
            // for the leaf's own templateCode.
            String sTplId = mainObj.optString("templateCode", "");
            String sCode = mainObj.optString("code");
            ArrayList<NaviInfo.NaviItem> allItems = new ArrayList<NaviInfo.NaviItem>();
            // holds the result of the last nested branch
            boolean bChildResult = true;
            for (int i = 0; i < iCount; i++) {
                JSONObject jsonObject = rootArray.optJSONObject(i);
                JSONArray subArray = jsonObject.optJSONArray("children");
                if (subArray != null && subArray.length() > 0) {
                    // A child with its own children gets a separate section through recursion and
                    // is not added to this node's items.
                    bChildResult = parseSiteTree(jsonObject);
                } else {
                    NaviInfo.NaviItem item = parseItem(jsonObject, sTplId, sCode);
                    item.treeSite = mainObj.optString("code");
                    allItems.add(item);
                }
            }

            // Node fields are stored under unrelated names: code in icon, name in id, contentType
            // in title, templateCode in url, layoutPositionCode in focusBackground.
            NaviInfo sectionInfo = new NaviInfo();
            sectionInfo.icon = mainObj.optString("code");
            sectionInfo.hint = mainObj.optString("subTitle");
            sectionInfo.id = mainObj.optString("name");
            sectionInfo.focusIcon = mainObj.optString("bgImage", "");
            sectionInfo.title = mainObj.optString("contentType", "");
            sectionInfo.url = mainObj.optString("templateCode", "");
            sectionInfo.type = mainObj.optInt("type", 0);
            sectionInfo.background = mainObj.optString("background", "");
            sectionInfo.focusBackground = mainObj.optString("layoutPositionCode");

            NaviInfo.NaviSection section = new NaviInfo.NaviSection();
            JSONObject theme = mainObj.optJSONObject("theme");
            // These defaults apply when "theme" is absent or lacks a key; the four colors are
            // stored in the section's id, title, subtitle and icon fields.
            String cornerColor = "#1e2931";
            String textColor = "#ffffff";
            String bgColor = "#FFFFFF";
            String focusbgColor = "#FFFFFF";
            if (theme != null) {
                cornerColor = theme.optString("tabTextFocusColor", cornerColor);
                textColor = theme.optString("tabTextColor", textColor);
                bgColor = theme.optString("tabSelectBackGroundColor", bgColor);
                focusbgColor = theme.optString("tabFocusBackGroundColor", focusbgColor);
            }
            section.sectionId = cornerColor;
            section.sectionTitle = textColor;
            section.sectionSubtitle = bgColor;
            section.sectionIcon = focusbgColor;
            sectionInfo.section = section;
            sectionInfo.items = allItems;

            // The map key is contentType followed by code, e.g. "movie" and "m1" give "moviem1".
            // If either is empty, the node is parsed but never stored.
            String allTitle = "";
            if (!TextUtils.isEmpty(sectionInfo.title)
                    && !TextUtils.isEmpty(sectionInfo.icon)) {
                allTitle = sectionInfo.title + sectionInfo.icon;
            }
            if (!TextUtils.isEmpty(allTitle)) {
                siteMap.put(allTitle, sectionInfo);
            }
            bResult = bChildResult;
        } catch (Exception e) {
        }
        return bResult;
    }

    /**
     * Fills a leaf item from its JSON object; any exception is swallowed and the partly filled
     * item is still returned.
     */
    private AppModels.NaviInfo.NaviItem parseItem(JSONObject itemObj, String tplId,
                                                  String parentSiteCode) {
        AppModels.NaviInfo.NaviItem vodItem = new AppModels.NaviInfo.NaviItem();
        try {
            int itemType = itemObj.optInt("type");

            vodItem.title = itemObj.optString("name");
            vodItem.siteCode = itemObj.optString("code");
            vodItem.itemType = itemType;
            vodItem.subtitle = tplId;
            // Falls back to the parent's templateCode when the leaf has none.
            vodItem.templateCode = itemObj.optString("templateCode", tplId);

            vodItem.url = itemObj.optString("bgImage", "");
            vodItem.contentType = itemObj.optString("contentType", "");
            vodItem.iconUrl = itemObj.optString("subTitle", "");
            vodItem.canReorder = itemObj.optInt("canReorder", 0);
            // badge holds the parent node's code, the same value the caller also writes into
            // treeSite.
            vodItem.badge = parentSiteCode;
            JSONArray tagsArr = itemObj.optJSONArray("showArea");
            // tags stays unset when "showArea" is missing or empty, so readers may see null rather
            // than an empty list.
            if (tagsArr != null && tagsArr.length() > 0) {
                int iCount = tagsArr.length();
                vodItem.tags = new ArrayList<String>(iCount);
                for (int iIndex = 0; iIndex < iCount; iIndex++) {
                    vodItem.tags.add(tagsArr.optString(iIndex));
                }
            }

        } catch (Exception e) {
        }
        return vodItem;
    }

}
