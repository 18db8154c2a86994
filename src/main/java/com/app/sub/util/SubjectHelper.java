/*
 * Static helpers for the subject page: routing an entry by its link type, checking that a list has
 * items, building collect records and choosing the collect text, and reading or removing page data
 * in a shared memory cache. Cache entries are keyed "sid:code" inside the map stored under
 * SubjectLayoutConfig.PAGE_DATA_KEY, and both the page manager and its data callback read them
 * through getSubjectData.
 */
package com.app.sub.util;

import android.content.Context;
import android.text.TextUtils;

import app.model.AppModels;
import app.db.model.AppStorage;
import app.log.LogRegistry;
import app.theme2.CommonUtil;

import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.star.tv.R;

import java.util.Map;

/**
 * 专题页工具类
 * 提供常用的辅助方法
 */
public class SubjectHelper {

    /**
     * 路由跳转
     */
    public static void routeToLink(Context ctx, AppModels.ListInfo info, AppModels.RouterEntry entry) {
        if (entry == null) return;

        // Type 1 passes content type and uses linkValue as both sid and link value, type 4 passes
        // only the link value, type 12 sets sid and link value without content type, and any other
        // type passes its own type, content type, parent sid and link value. A null entry routes
        // nowhere.
        switch (entry.linkType) {
            case 1:
                AppRouterUtil.routerTo(ctx, new BasicRouterInfo.Builder()
                        .setLinkType(1).setContentType(entry.contentType)
                        .setSid(entry.linkValue).setLinkValue(entry.linkValue)
                        .build());
                break;
            case 4:
                AppRouterUtil.routerTo(ctx, new BasicRouterInfo.Builder()
                        .setLinkType(4).setLinkValue(entry.linkValue).build());
                break;
            case 12:
                AppRouterUtil.routerTo(ctx, new BasicRouterInfo.Builder()
                        .setLinkType(12).setSid(entry.linkValue).setLinkValue(entry.linkValue)
                        .build());
                break;
            default:
                AppRouterUtil.routerTo(ctx, new BasicRouterInfo.Builder()
                        .setLinkType(entry.linkType).setContentType(entry.contentType)
                        .setParentSid(entry.parentSid).setLinkValue(entry.linkValue)
                        .build());
                break;
        }
    }

    /**
     * 检查列表数据是否有效
     */
    public static boolean hasListData(AppModels.ListInfo info) {
        // Only the first group is checked: groups [empty, full] give false, [full, empty] give
        // true.
        return info != null && info.groups != null && info.groups.size() > 0
                && info.groups.get(0).items != null && info.groups.get(0).items.size() > 0;
    }

    /**
     * 从缓存获取数据
     */
    public static AppModels.ListInfo getSubjectData(String sid, String code) {
        Map<String, Object> cache = getSubjectCache();
        if (cache != null) {
            // Keys join sid and code with a colon, e.g. sid "12" and code "abc" give "12:abc"; a
            // null part becomes the text "null".
            return (AppModels.ListInfo) cache.get(sid + ":" + code);
        }
        return null;
    }

    /**
     * 构建收藏参数
     */
    public static AppStorage.CollectRecord buildCollectParams(AppModels.ListInfo info) {
        // Returns null for null info. The row is keyed by the subject code (subtitle), which the
        // page queries the collect state by, and linkType 4 marks it as a subject.
        if (info == null) return null;
        AppStorage.CollectRecord params = new AppStorage.CollectRecord();
        params.sid = info.subtitle;
        params.title = info.keyword;
        // The count is total as text, e.g. 4 becomes "4".
        params.episodeCount = info.total + "";
        params.imgUrl = info.link;
        params.imgHorizentalUrl = info.tagLine;
        params.type = info.source;
        params.linkType = 4;
        return params;
    }

    /**
     * 记录错误日志
     */
    public static void reportError(String msg) {
        LogRegistry.getLogger().error("SubjectErrorCode", msg);
    }

    /**
     * 获取内存缓存
     */
    public static Map<String, Object> getSubjectCache() {
        // The map is shared memory data; callers treat a null result as no cache.
        return (Map<String, Object>) CommonUtil.getMemoryData(SubjectLayoutConfig.PAGE_DATA_KEY);
    }

    /**
     * 清理缓存
     */
    public static void removeSubjectData(String sid, String code) {
        Map<String, Object> cache = getSubjectCache();
        // Uses the same key as getSubjectData; an empty code leaves the cache untouched.
        if (cache != null && !TextUtils.isEmpty(code)) {
            cache.remove(sid + ":" + code);
        }
    }

    /**
     * 获取收藏按钮文本资源 ID
     */
    public static int getCollectTextRes(boolean collected) {
        return collected ? R.string.subject_collect_cancel : R.string.subject_collect;
    }
}
