/*
 * Builds and sends the four search requests, each first trying a result stored on the given page.
 * Each method reads a typed object from the page store by key. When its keyword or content type
 * matches the request ignoring case, it reports that object at once through feedback with the same
 * type number the network path uses. Otherwise it builds a vod server URL and passes it to
 * HttpRequests.getRequestWithType with a single parser step. The type numbers are 2 for hot
 * search, 3 for association words, and 4 for both keyword and first-letter results.
 */
package com.app.search.search.parser;

import android.util.Base64;

import app.request.HttpRequests;
import app.log.LogRegistry;
import app.page.PageCache;
import app.drawable.ResourceManager;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.StorageUtils;
import app.theme2.UrlBuilder;

import com.app.search.search.model.SearchConstants;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

import java.net.URLEncoder;

/**
 * search http server request
 */

public class SearchRequests extends HttpRequests {
    /**
     * 热门搜索
     */
    public static void requestHotSearch(String contentType, PageCache page, EventParams.EventFeedback feedback) {
        // Cached per page. A hit needs the stored content type to equal this one, ignoring case.
        SearchConstants.HotSearchResult hot = StorageUtils.getTyped(page, "KEY_HOT_SEARCH_RECOMMEND", SearchConstants.HotSearchResult.class);
        if (hot != null && hot.contentType.equalsIgnoreCase(contentType)) {
            // 从缓存中获取
            feedback.onFeedback(2, "success", true, hot);
            return;
        }
        String pathUrl = ResourceManager.getInstance().getString(R.string.search_hotkey);

        // For hot search the content type is sent as the contentType parameter.
        UrlBuilder builder = new UrlBuilder()
                .addParam("contentType", contentType)
                .addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"), pathUrl, builder);

        HotSearchTask task = new HotSearchTask();
        // Set before the task runs so that the parsed result carries the content type the cache
        // check compares.
        task.setContentType(contentType);

        HttpRequests.getRequestWithType(url, feedback, 2, new Step[]{task});
    }

    /**
     * 中文搜索
     */
    public static void requestChineseWords(String keyword, String tag, PageCache page, EventParams.EventFeedback feedback) {
        SearchConstants.SearchResult cache = StorageUtils.getTyped(page, "KEY_SEARCH_ASSOCIATE_RESULT", SearchConstants.SearchResult.class);
        if (cache != null && cache.keyword.equalsIgnoreCase(keyword)) {
            // 从缓存中获取
            feedback.onFeedback(4, "success", true, cache);
            return;
        }
        String pathUrl = ResourceManager.getInstance().getString(R.string.search_content);

        // base64编码
        UrlBuilder builder = new UrlBuilder()
                .addParam("keywords", Base64.encodeToString(URLEncoder.encode(keyword).getBytes(), Base64.NO_WRAP))
                .addParam("contentType", tag)
                .addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"), pathUrl, builder);

        LogRegistry.getLogger().debug("SearchHttpRequests", "requestSearchAssociateResult; and url is =>" + url);

        // The task gets the raw keyword so that the result can fall back to it when the server
        // sends no searchkey.
        HttpRequests.getRequestWithType(url, feedback, 4, new Step[]{new ChineseWordsTask(keyword)});
    }

    /**
     * 首字查询搜索结果
     */
    public static void requestPinyinResult(String params, String tag, PageCache page, EventParams.EventFeedback feedback) {
        // Reads KEY_SEARCH_RESULT, a different key from the keyword search, although both report
        // type 4 with a SearchResult.
        SearchConstants.SearchResult cache = StorageUtils.getTyped(page, "KEY_SEARCH_RESULT", SearchConstants.SearchResult.class);

        if (cache != null && cache.keyword.equalsIgnoreCase(params)) {
            // 从缓存中获取
            feedback.onFeedback(4, "success", true, cache);
            return;
        }

        // params and tag go into the path and query as they are, without encoding. The builder is
        // null because the query is already in the path: params ab and tag all give the path
        // resource followed by /ab?contentType=all&appVersion= and the version.
        String pathBase = String.format("%s%s?contentType=%s&appVersion=%s",
                ResourceManager.getInstance().getString(R.string.search_pinyin_result),
                "/" + params,
                tag,
                CommonUtil.getAppVersion(AppApplication.instance));
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"), pathBase, null);

        LogRegistry.getLogger().debug("SearchHttpRequests", "requestSearchResult; and url is =>" + url);

        HttpRequests.getRequestWithType(url, feedback, 4,
                new Step[]{new SearchResultParser(params)});
    }

    /**
     * 联想词搜索接口
     */
    public static void requestAssociate(String params, String tag, PageCache page, EventParams.EventFeedback feedback) {
        SearchConstants.AssociateResult cache = StorageUtils.getTyped(page, "KEY_ASSOCIATE_RESULT", SearchConstants.AssociateResult.class);

        // Compares against the searchKey from the server response, not the typed text, so a hit
        // needs the server to have echoed the same string.
        if (cache != null && cache.searchKey.equalsIgnoreCase(params)) {
            // 从缓存中获取
            feedback.onFeedback(3, "success", true, cache);
            return;
        }

        String pathBase = String.format("%s%s?contentType=%s&appVersion=%s",
                ResourceManager.getInstance().getString(R.string.search_association_keywords),
                "/" + params,
                tag,
                CommonUtil.getAppVersion(AppApplication.instance));
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"), pathBase, null);

        LogRegistry.getLogger().debug("SearchHttpRequests", "requestSearchAssociate; and url is =>" + url);

        HttpRequests.getRequestWithType(url, feedback, 3, new Step[]{new AssociateTask()});
    }
}
