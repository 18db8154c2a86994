/*
 * Plain data holders and string constants for search: the parser tasks fill SearchResult,
 * AssociateResult and HotSearchResult from server JSON, and the request layer hands these to
 * callers and keeps them per page. A SearchResult holds one CategoryGroup per fixed board, each
 * with its VideoItem list, plus a single SubjectGroup for topics. Its empty flag is derived from
 * the boards only. VideoItem inherits its link fields, such as linkType, linkValue, sid and
 * contentType, from AppModels.LinkInfo. CategoryNames supply the board titles, SearchErrorCodes
 * the log tag and codes, and the lowercase constants the JSON keys that the parsers share.
 */
package com.app.search.search.model;

import app.model.AppModels;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索类型常量
 */
public class SearchConstants {

    /**
     * 版块名称
     */
    public static class CategoryNames {
        /**
         * 电影电视
         */
        public static final String movieTv = "电影电视";
        /**
         * 综艺纪实
         */
        public static final String variety = "综艺纪实";
        /**
         * 资讯奇趣
         */
        public static final String newsFun = "资讯奇趣";
        /**
         * 动漫少儿
         */
        public static final String comicKids = "动漫少儿";
        /**
         * 体育
         */
        public static final String sports = "体育";
        /**
         * 游戏
         */
        public static final String games = "游戏";
        /**
         * 音乐
         */
        public static final String music = "音乐";
        /**
         * 专题
         */
        public static final String topic = "专题";
    }

    /**
     * 搜索返回数据
     */
    public static class SearchResult {
        /**
         * 搜索关键词
         */
        public String keyword;
        /**
         * 是否无搜索结果
         */
        public boolean empty;
        /**
         * 相关节目分类信息列表
         */
        public ArrayList<CategoryGroup> categories;
        /**
         * 相关专题
         */
        public SubjectGroup subjects;

        /**
         * 相关专题
         */
        public static class SubjectGroup {
            /**
             * 版块名
             */
            public String title;
            /**
             * 相关专题列表
             */
            public ArrayList<SubjectItem> items;

            /**
             * 相关专题
             */
            public static class SubjectItem {
                /**
                 * 专题id
                 */
                public String sid;
                /**
                 * 专题名
                 */
                public String title;
                /**
                 * 专题图片
                 */
                public String image;
                /**
                 * 关键词高亮
                 */
                public String highLight;
                /**
                 * 专题点击跳转类型
                 */
                public int linkType;
                /**
                 * 专题点击跳转值
                 */
                public String linkValue;
            }
        }

        /**
         * 节目分类信息
         */
        public static class CategoryGroup {
            /**
             * 版块名
             */
            public String title;

            /**
             * 版块下节目列表
             */
            public ArrayList<VideoItem> videos;
        }

        /**
         * 节目信息
         */
        public static class VideoItem extends AppModels.LinkInfo {
            /**
             * 标题
             */
            public String title;

            /**
             * 图片
             */
            public String image;

            /**
             * Has no note of its own, and ChineseWordsTask.parseVideos assigns it no value, so it
             * stays null on items built there.
             */
            public String subtitle;

            /**
             * 关键词高亮
             */
            public String highLight;

            /**
             * 所属版块名称
             */
            public String categoryTitle;

            /**
             * 主持人
             */
            public ArrayList<String> hosts;
            /**
             * 演员
             */
            public ArrayList<String> cast;
            /**
             * 导演
             */
            public ArrayList<String> directors;
            /**
             * 地区
             */
            public String area;
            /**
             * 年份
             */
            public String year;
            /**
             * 总时长
             */
            public String duration;

            /**
             * 跳转app信息
             */
            public List<AppModels.JumpAppInfo> jumpInfos;

            // 所属版块
            public String category;
        }
    }

    /**
     * 关联词搜索返回数据
     */
    public static class AssociateResult {

        /**
         * 搜索关键词
         */
        public String searchKey;
        /**
         * 关联词列表
         */
        public List<AssociateItem> results;

        /**
         * 关联词信息
         */
        public static class AssociateItem {
            /**
             * 节目名
             */
            public String title;
            /**
             * 关键词高亮
             */
            public String highLight;
        }
    }

    /**
     * 热搜词
     */
    public static class HotSearchResult {

        /**
         * 热搜请求的内容类型
         */
        public String contentType;

        /**
         * 热搜词信息列表
         */
        public List<AppModels.RouterEntry> items;

        /**
         * 热搜词
         */
        public static class HotSearchWord {
            /**
             * 热搜词
             */
            public String word;
            /**
             * 标签
             */
            public String tag;
        }
    }


    /**
     * 搜索日志异常
     */
    public interface SearchErrorCodes {
        /**
         * Tag passed as the first argument of each error log written by the three parser tasks.
         * The code itself goes inside the message as a text prefix, such as 009-001-0004 for the
         * keyword parser, rather than through the constants below.
         */
        String errorTag = "SearchErrorCode";
        /**
         * 热门搜索Log
         */
        String codeHotView = "009-001-0001";
        /**
         * 联想词搜索Log
         */
        String codeAssociate = "009-001-0002";
        String codeReserved = "009-001-0003";
        /**
         * 中文搜索Log
         */
        String codeChineseWords = "009-001-0004";
        /**
         * PageToken异常日志
         */
        String codeNoPageToken = "009-001-0006";
    }

    /**
     * JSON field names read by both ChineseWordsTask.parseVideos and HotSearchTask.parseItems, so
     * a renamed server field is changed here once for both. The subject list in ChineseWordsTask
     * spells its keys as literals instead.
     */
    public static final String title = "title";
    public static final String sid = "sid";
    /**
     * Videos and hot-search entries read their picture from this key, while subject entries read
     * horizonImage.
     */
    public static final String image = "image";
    /**
     * Read as an int. A missing key gives 0 through JSONObject.optInt in the video parser, but -1
     * through HotSearchTask.optInt in the hot-search parser.
     */
    public static final String linkType = "linkType";
    public static final String linkValue = "linkValue";
    /**
     * Used as the per-item key in both parsers; the request parameter of the same name in
     * SearchRequests is written as a literal and not taken from here.
     */
    public static final String contentType = "contentType";
    public static final String templateLong = "template_long";
    public static final String templateVideo = "template_video";

    /********************* 关联词 **********************/
    public static String associateWordPosition = "SEARCH_ASSOCIATE_WORD_POSITION";

    /**
     * key
     */
    public static String searchHistoryRecord = "SEARCH_HISTORY_RECORD";

}
