/*
 * Static loaders for VOD data that first check a PageCache for results the parsers stored earlier
 * and otherwise send a request with the matching parser as its step. The cache keys
 * "KEY_PROGSITE_LIST", "KEY_LIST_PROG" and "rec" are shared with ProgramSiteParser,
 * ProgramListParser and RecommendTask. On a cache hit the feedback is called at once with the same
 * value the parser would output. openProgramItem chooses the request from the item's type, and
 * hasCachedItems uses the same type split to test the cache.
 */
package com.app.channel.vod.parser;

import android.content.Context;

import app.drawable.ResourceManager;
import app.request.HttpRequests;
import app.model.AppModels;
import app.page.DatabaseManager;
import app.page.PageCache;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.StorageUtils;
import app.theme2.UrlBuilder;

import com.lib.data.table.TableInfo;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.Map;

public class VodDataLoader extends HttpRequests {

    public static final String MODULE = "vod";

    /**
     * 获取点播节目分类菜单数据
     */
    public static void loadProgramSite(String contentType,
                                       EventParams.EventFeedback listener, int token, String tag) {
        Map<String, AppModels.NaviInfo> tempMap = null;
        // 判断缓存中是否有结果
        PageCache pageCache = DatabaseManager.getInstance().getCache(tag);
        // On a hit the NaviInfo itself is passed to the listener; on a miss ProgramSiteParser
        // fills the cache and the listener receives the parser's output instead.
        tempMap = StorageUtils.getTyped(pageCache, "KEY_PROGSITE_LIST", Map.class);
        if (tempMap != null) {
            AppModels.NaviInfo naviInfo = tempMap.get(contentType);
            if (naviInfo != null) {
                listener.onFeedback(token, "", true, naviInfo);
                return;
            }
        }
        String baseUrl = ServerUrls.getServerUrl(MODULE);
        String path = ResourceManager.getInstance().getString(R.string.site_tree);
        EventParams.EventFeedback feedback = listener;
        Step step = new ProgramSiteParser();
        UrlBuilder urlExt = new UrlBuilder().addParam("contentType", contentType).addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
        // The path is appended to the server base before the query parameters are added.
        getRequestWithType(UrlBuilder.buildUrl(baseUrl+path, urlExt),
                feedback, token, new Step[]{step});
    }

    /**
     * 获取点播节目列表数据
     */
    private static void loadProgramList(AppModels.NaviInfo.NaviItem siteItem, String path,
                                        int pageSize, int pageIndex, EventParams.EventFeedback feedback, int token) {
        String baseUrl = ServerUrls.getServerUrl(MODULE);
        // The parser gets the item's type so it reads the response shape that matches the
        // endpoint.
        Step step = new ProgramListParser(siteItem.itemType, siteItem.siteCode,
                siteItem.contentType);
        UrlBuilder urlExt = new UrlBuilder().addParam("code", siteItem.siteCode).addParam("pageSize", pageSize).addParam("pageIndex", pageIndex).addParam("appVersion", CommonUtil.getAppVersion(CommonUtil.getContext()));
        getRequestWithType(UrlBuilder.buildUrl(baseUrl, path, urlExt), feedback,
                token, new Step[]{step});
    }

    private static void loadProgramListByFormat(AppModels.NaviInfo.NaviItem siteItem, String path,
                                                int pageSize, int pageIndex, EventParams.EventFeedback feedback, int token, String tag) {
        String baseUrl = ServerUrls.getServerUrl(MODULE);
        Step step = new ProgramListParser(siteItem.itemType, siteItem.siteCode,
                siteItem.contentType);
        UrlBuilder urlExt = new UrlBuilder().addParam("contentType", siteItem.contentType).addParam("code", siteItem.siteCode).addParam("pageSize", pageSize).addParam("pageIndex", pageIndex)
                .addParam("type", siteItem.itemType).addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
        // Unlike the other loaders, the URL is made by plain string concatenation of base, path
        // and the builder's string form.
        getRequestWithType(String.format("%s%s%s",baseUrl,path,urlExt), feedback,
                token, new Step[]{step});
    }

    /**
     * 获取推荐列表
     */
    private static void loadRecommendData(AppModels.NaviInfo.NaviItem siteItem,
                                          EventParams.EventFeedback feedback, int token, String path, PageCache cache) {
        // siteCode has the form "code^version", e.g. "abc^2" sends code abc and version 2; a plain
        // "abc" sends version "1".
        String[] ids = siteItem.siteCode.split("\\^");

        Map<String, TableInfo> tempMap = StorageUtils.getTyped(cache, "rec",
                Map.class);
        // A cache hit returns the siteCode, just as the parser's output does. A null feedback skips
        // the cache check and still sends the request.
        if (tempMap != null && tempMap.get(ids[0]) != null && feedback != null) {
            feedback.onFeedback(token, "", true, siteItem.siteCode);
            return;
        }
        String baseUrl = ServerUrls.getServerUrl(MODULE);
        String version = ids.length > 1 ? ids[1] : "1";
        UrlBuilder urlExt = new UrlBuilder().addParam("code", ids[0]).addParam("version", version).addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
        EventParams.EventFeedback backListener = feedback;
        // The parser caches under ids[0] but outputs the full siteCode, so feedback gets the same
        // value on a hit or after a request.
        Step parser = new RecommendTask(ids[0], siteItem.siteCode);
        getRequestWithType(UrlBuilder.buildUrl(baseUrl, path, urlExt), backListener,
                token, new Step[]{parser});
    }

    /**
     * 判断当前节目菜单项是否已缓存数据
     *
     * @param siteItem 节目菜单项
     * @param cache    页面缓存对象
     * @return 是否已缓存数据
     */
    public static boolean hasCachedItems(AppModels.NaviInfo.NaviItem siteItem, PageCache cache) {
        // Types 0, 1, 3 and 4 count as cached when a list for page 1 exists, even an empty one.
        // Type 36 checks the "rec" map by the first segment of the site code. Type 2 and all other
        // types report false.
        boolean bHas = false;
        switch (siteItem.itemType) {
            case 0:
            case 1:
            case 3:
            case 4:
                Map<String, Map<Integer, ArrayList<AppModels.RouterEntry>>> progMap = StorageUtils.getTyped(
                        cache, "KEY_LIST_PROG", Map.class);
                if (progMap != null) {
                    String key = siteItem.siteCode + siteItem.contentType;
                    Map<Integer, ArrayList<AppModels.RouterEntry>> programMap = progMap
                            .get(key);
                    if (programMap != null && programMap.get(1) != null) {
                        bHas = true;
                    }
                }
                break;
            case 36:
                Map<String, TableInfo> tempMap = null;
                String[] ids = siteItem.siteCode.split("\\^");
                tempMap = StorageUtils.getTyped(cache, "rec", Map.class);
                if (tempMap != null && tempMap.get(ids[0]) != null) {
                    bHas = true;
                }
                break;
            case 2:
            default:
                break;
        }
        return bHas;
    }

    /**
     * 打开点播节目
     */
    public static void openProgramItem(Context context, String contentType,
                                       AppModels.NaviInfo.NaviItem siteItem, int pageIndex,
                                       EventParams.EventFeedback feedback, int token, String tag) {
        // Without a feedback no cache check or request is made.
        if (feedback == null) {
            return;
        }
        PageCache cache = DatabaseManager.getInstance().getCache(tag);
        // 判断是否有缓存结果
        @SuppressWarnings("unchecked")
        Map<String, Map<Integer, ArrayList<AppModels.RouterEntry>>> programMap = StorageUtils
                .getTyped(cache, "KEY_LIST_PROG", Map.class);
        // This list-cache check runs for every type; a cached empty page does not count, so it is
        // requested again.
        if (programMap != null) {
            String key = siteItem.siteCode + siteItem.contentType;
            Map<Integer, ArrayList<AppModels.RouterEntry>> listMap = programMap
                    .get(key);
            if (listMap != null) {
                ArrayList<AppModels.RouterEntry> dataList = listMap
                        .get(pageIndex);
                if (dataList != null && dataList.size() > 0) {
                    feedback.onFeedback(token, "", true, siteItem.siteCode);
                    return;
                }
            }
        }
        // Page size is fixed at 50 for both list endpoints; type 36 makes its own "rec" cache
        // check inside loadRecommendData.
        switch (siteItem.itemType) {
            case 0:
            case 1:
            case 3:
                loadProgramList(siteItem, context.getString(R.string.vod_list_program_other), 50,
                        pageIndex, feedback, token);
                break;
            case 4:
                loadProgramListByFormat(siteItem, context.getString(R.string.vod_list_program_detail), 50,
                        pageIndex, feedback, token, tag);
                break;
            case 36:
                loadRecommendData(siteItem, feedback, token,  context.getString(R.string.page_detail_by_all), cache);
                break;
            default:
                // Unsupported types report failure with a null result instead of sending a
                // request.
                feedback.onFeedback(token, "", false, null);
        }
    }

}
