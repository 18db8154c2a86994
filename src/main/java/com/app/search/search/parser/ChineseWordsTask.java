/*
 * Parses the keyword search response into a SearchResult with one board per content type plus a
 * topic group. The constructor keeps the typed keyword so the result can fall back to it;
 * isSuccess runs parseJson and getOutput returns the stored result. parseJson creates the result
 * field first, then calls addCategory once per board, and addCategory asks parseVideos for that
 * board's items and appends the group. Subjects are parsed last. On success the result goes into
 * the session holder under KEY_SEARCH_ASSOCIATE_RESULT, which SearchRequests.requestChineseWords
 * reads before querying again.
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
 * 中文搜索
 */
public class ChineseWordsTask extends BaseRequestTask {
    /**
     * The typed keyword; it becomes the result's keyword only when the response has no searchkey.
     */
    private String keyword = "";
    private String searchKey = "";
    /**
     * Shared state: parseJson assigns a new object here before the addCategory calls, which read
     * and change it.
     */
    private SearchConstants.SearchResult result = null;

    public ChineseWordsTask(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean isSuccess() {
        // A null from parseJson (bad status, missing token or missing data) still makes this
        // return true.
        try {
            result = parseJson(params.getMessage());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public <TResult> TResult getOutput() {
        // Unchecked cast: the caller must expect SearchResult or a supertype.
        return (TResult) result;
    }

    /**
     * 解析中文搜索返回数据
     */
    public SearchConstants.SearchResult parseJson(String rootNode) {
        if (TextUtils.isEmpty(rootNode)) {
            LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0004, is parser root null");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(rootNode);
            int status = jsonObject.optInt("status");
            if (status != 200) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0004, is parser status != 200");
                return null;
            }
            // 判断是否获取到PageToken
            if (!loadToken()) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0006, chinese words is hasPageToken false");
                return null;
            }
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0004, is parser data null");
                return null;
            }
            result = new SearchConstants.SearchResult();
            // Starts true and is cleared by addCategory once any board has at least one video.
            // Topics never clear it, so a response with only subjects still reads as empty.
            result.empty = true;

            // The key is lowercase searchkey here, unlike the searchKey field read by the
            // association parser. An empty or absent value falls back to the typed keyword, which
            // the cache check in SearchRequests compares ignoring case.
            searchKey = data.optString("searchkey");

            if (TextUtils.isEmpty(searchKey)) {
                result.keyword = keyword;
            } else {
                result.keyword = searchKey;
            }

            result.categories = new ArrayList<SearchConstants.SearchResult.CategoryGroup>();

            // Boards are appended in this fixed order, and each board is added even when it has no
            // videos, so categories holds seven entries with movietv first unless addCategory
            // throws. JSON key and display title differ; for example, hot maps to newsFun.
            addCategory(data, "movietv", SearchConstants.CategoryNames.movieTv);
            addCategory(data, "zongyijilu", SearchConstants.CategoryNames.variety);
            addCategory(data, "comickids", SearchConstants.CategoryNames.comicKids);
            addCategory(data, "hot", SearchConstants.CategoryNames.newsFun);
            addCategory(data, "sports", SearchConstants.CategoryNames.sports);
            addCategory(data, "game", SearchConstants.CategoryNames.games);
            addCategory(data, "mv", SearchConstants.CategoryNames.music);

            // A separate try, so a broken subject list cannot discard the boards already parsed;
            // subject items added before a failing entry are kept.
            try {
                result.subjects = new SearchConstants.SearchResult.SubjectGroup();
                JSONArray subjectArray = data.optJSONArray("subject");
                result.subjects.title = SearchConstants.CategoryNames.topic;
                result.subjects.items = new ArrayList<SearchConstants.SearchResult.SubjectGroup.SubjectItem>();

                if (subjectArray == null || subjectArray.length() <= 0) {
                    // 接口返回数据异常
                    LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0004 -- "
                            + "subject , is parser null");
                } else {
                    for (int i = 0; i < subjectArray.length(); i++) {
                        JSONObject optJSONObject = subjectArray.optJSONObject(i);
                        SearchConstants.SearchResult.SubjectGroup.SubjectItem vo =
                                new SearchConstants.SearchResult.SubjectGroup.SubjectItem();

                        vo.sid = optJSONObject.optString("sid");
                        vo.title = optJSONObject.optString("title");
                        // Topics read the horizonImage field rather than the image key used for
                        // videos.
                        vo.image = optJSONObject.optString("horizonImage");
                        vo.highLight = optJSONObject.optString("highLight");
                        vo.linkType = optJSONObject.optInt("linkType");
                        vo.linkValue = optJSONObject.optString("linkValue");


                        result.subjects.items.add(vo);
                    }
                }
            } catch (Exception e) {
            }
            // 缓存搜索结果
            StorageUtils.putInHolder(session, "KEY_SEARCH_ASSOCIATE_RESULT", result);
            return result;
        } catch (Exception e) {
            // Only failures outside addCategory and the subject block reach here, such as a body
            // that is not valid JSON.
            return null;
        }
    }

    /**
     * Builds one board from data[contentType]. A missing or empty array still yields a board with
     * an empty list, because parseVideos never returns null. An exception here drops just this
     * board.
     */
    private void addCategory(JSONObject data, String contentType, String title) {
        try {
            SearchConstants.SearchResult.CategoryGroup secItem = new SearchConstants.SearchResult.CategoryGroup();
            JSONArray dataArray = data.optJSONArray(contentType);
            secItem.title = title;
            // 解析各个板块下节目信息
            secItem.videos = parseVideos(dataArray, contentType, title);
            // Only the first non-empty board changes the flag; once false, it stays false.
            if (secItem.videos.size() > 0 && result.empty) {
                result.empty = false;
            }
            result.categories.add(secItem);
        } catch (Exception e) {
        }
    }

    /**
     * 解析都个板块下节目信息
     */
    private ArrayList<SearchConstants.SearchResult.VideoItem> parseVideos(JSONArray secDataArray, String secContentType, String secTitle) {
        // 接口返回数据异常
        ArrayList<SearchConstants.SearchResult.VideoItem> videos = new ArrayList<>();
        if (secDataArray == null || secDataArray.length() <= 0) {
            LogRegistry.getLogger().error(SearchConstants.SearchErrorCodes.errorTag, "009-001-0004 -- "
                    + secContentType + " , is parser null");
        } else {
            try {
                // A failure partway through keeps the items before it. For [obj, obj, 5],
                // optJSONObject(2) is null, the next line throws, and two videos are returned.
                for (int i = 0; i < secDataArray.length(); i++) {
                    SearchConstants.SearchResult.VideoItem vo = new SearchConstants.SearchResult.VideoItem();
                    JSONObject optJSONObject = secDataArray.optJSONObject(i);
                    vo.linkType = optJSONObject.optInt(SearchConstants.linkType);
                    vo.linkValue = optJSONObject.optString(SearchConstants.linkValue);
                    vo.sid = optJSONObject.optString(SearchConstants.sid);
                    vo.image = optJSONObject.optString(SearchConstants.image);
                    vo.title = optJSONObject.optString(SearchConstants.title);
                    vo.contentType = optJSONObject.optString(SearchConstants.contentType);
                    vo.programInfo = optJSONObject.optString("programInfo");
                    vo.highLight = optJSONObject.optString("highLight");
                    // The board's JSON key and display title are copied onto each video, so a lone
                    // item still knows its board.
                    vo.category = secContentType;
                    vo.categoryTitle = secTitle;
                    vo.area = optJSONObject.optString("area");
                    vo.year = optJSONObject.optString("year");
                    vo.duration = optJSONObject.optString("duration");

                    // 导演信息数组
                    vo.directors = new ArrayList<>();
                    JSONArray jsonArray = optJSONObject.optJSONArray("director");
                    // Blank names are skipped, so ["A", "", "B"] gives directors [A, B]. Cast and
                    // hosts below follow the same rule.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int stringIndex = 0; stringIndex < jsonArray.length(); stringIndex++) {
                            if (!TextUtils.isEmpty(jsonArray.optString(stringIndex))) {
                                vo.directors.add(jsonArray.optString(stringIndex));
                            }
                        }
                    }
                    // 演员信息数组
                    vo.cast = new ArrayList<>();
                    JSONArray jsonArrayCast = optJSONObject.optJSONArray("cast");
                    if (jsonArrayCast != null && jsonArrayCast.length() > 0) {
                        for (int stringIndex = 0; stringIndex < jsonArrayCast.length(); stringIndex++) {
                            if (!TextUtils.isEmpty(jsonArrayCast.optString(stringIndex))) {
                                vo.cast.add(jsonArrayCast.optString(stringIndex));
                            }
                        }
                    }

                    // 主持人续信息数组
                    vo.hosts = new ArrayList<>();
                    JSONArray jsonArrayHosts = optJSONObject.optJSONArray("host");
                    if (jsonArrayHosts != null && jsonArrayHosts.length() > 0) {
                        for (int stringIndex = 0; stringIndex < jsonArrayHosts.length(); stringIndex++) {
                            if (!TextUtils.isEmpty(jsonArrayHosts.optString(stringIndex))) {
                                vo.hosts.add(jsonArrayHosts.optString(stringIndex));
                            }
                        }
                    }

                    // 处理是否需要跳转其它应用
                    vo.jumpInfos = new ArrayList<>();
                    JSONArray jumpInfosArray = optJSONObject.optJSONArray("jumpInfos");
                    if (jumpInfosArray != null && jumpInfosArray.length() > 0) {
                        for (int jumpIndex = 0; jumpIndex < jumpInfosArray.length(); jumpIndex++) {
                            // A non-object entry here throws into the outer catch, so this video
                            // and every later one in the board are dropped.
                            JSONObject jumpInfoObj = jumpInfosArray.optJSONObject(jumpIndex);
                            AppModels.JumpAppInfo jai = new AppModels.JumpAppInfo();
                            jai.sourceProgramId = jumpInfoObj.optString("sourceProgramId");
                            jai.packageName = jumpInfoObj.optString("jumpCode");
                            // A jump entry is kept only when both sourceProgramId and jumpCode are
                            // non-empty. jumpCode is stored as packageName, and jumpInfo is read
                            // only for kept entries.
                            if (!TextUtils.isEmpty(jai.sourceProgramId) && !TextUtils.isEmpty(jai.packageName)) {
                                jai.jumpInfo = jumpInfoObj.optString("jumpInfo");
                                vo.jumpInfos.add(jai);
                            }
                        }
                    }
                    videos.add(vo);
                }
            } catch (Exception e) {

            }
        }
        return videos;
    }

}
