/*
 * Parses the hot-search response into a HotSearchResult whose items are router entries for one
 * content type. The caller sets the content type, isSuccess runs parseJson, and getOutput returns
 * the stored result. After the status, page-token and data checks, parseItems turns the detail
 * array into entries through the null-tolerant optString and optInt helpers. The result is put in
 * the session holder under KEY_HOT_SEARCH_RECOMMEND, where SearchRequests.requestHotSearch looks
 * for it before asking the server again.
 */
package com.app.search.search.parser;

import android.text.TextUtils;

import app.model.AppModels;
import app.request.BaseRequestTask;
import app.log.LogRegistry;
import app.theme2.StorageUtils;

import com.app.search.search.model.SearchConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门搜索
 */
public class HotSearchTask extends BaseRequestTask {
    /**
     * Must be set through setContentType before parsing; it is copied into the result and used as
     * the cache key.
     */
    String contentType;
    SearchConstants.HotSearchResult result;

    @Override
    public boolean isSuccess() {
        // Returns true even when parseJson returns null; only an exception escaping parseJson
        // gives false.
        try {
            result = parseJson(params.getMessage());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) result;
    }

    /**
     * 解析热门搜索返回数据
     */
    public SearchConstants.HotSearchResult parseJson(String rootNode) {
        if (TextUtils.isEmpty(rootNode)) {
            LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0001, is parser root null");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(rootNode);
            int status = jsonObject.optInt("status");
            if (status != 200) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0001, is parser status != 200");
                return null;
            }
            // 判断是否获取到PageToken
            if (!loadToken()) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0006, hot view is hasPageToken false");
                return null;
            }

            SearchConstants.HotSearchResult result = new SearchConstants.HotSearchResult();

            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0001, is parser data null");
                return null;
            }
            // A missing or empty detail array is not fatal here: the result is still returned and
            // cached with an empty item list.
            JSONArray detail = data.optJSONArray("detail");
            result.items = parseItems(detail);
            // Copied from the task field so that the cached result can be matched against the next
            // request's content type.
            result.contentType = contentType;
            StorageUtils.putInHolder(session, "KEY_HOT_SEARCH_RECOMMEND", result);
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the empty string when the object is null or lacks the key, so a null array element
     * gives an entry of blank strings rather than an exception.
     */
    public String optString(JSONObject jsonObject, String title) {
        if (jsonObject == null) {
            return "";
        }
        if (jsonObject.has(title)) {
            return jsonObject.optString(title);
        } else {
            return "";
        }
    }

    private ArrayList<AppModels.RouterEntry> parseItems(JSONArray array) {
        ArrayList<AppModels.RouterEntry> items = new ArrayList();

        if (array == null || array.length() <= 0) {
            // 接口返回数据异常
            LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0001, is detail null");
            return items;
        }

        try {
            // Both helpers accept a null object, so a non-object element yields an entry of blanks
            // and -1 instead of ending the loop. Any other exception keeps the entries parsed so
            // far.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                AppModels.RouterEntry item = new AppModels.RouterEntry();
                item.title = optString(jsonObject, SearchConstants.title);
                item.imgUrl = optString(jsonObject, SearchConstants.image);
                item.sid = optString(jsonObject, SearchConstants.sid);
                item.linkType = optInt(jsonObject, SearchConstants.linkType);
                item.linkValue = optString(jsonObject, SearchConstants.linkValue);
                item.contentType = optString(jsonObject, SearchConstants.contentType);
                items.add(item);
            }
        } catch (Exception e) {
            // 接口返回数据异常
            LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0001, is detail null -- " + e);
        }

        return items;
    }

    /**
     * Returns -1 for a null object or a missing key, where JSONObject.optInt would give 0. A
     * present but non-numeric value such as "abc" still gives 0.
     */
    public int optInt(JSONObject jsonObject, String title) {
        if (jsonObject == null) {
            return -1;
        }
        if (jsonObject.has(title)) {
            return jsonObject.optInt(title);
        } else {
            return -1;
        }
    }

}
