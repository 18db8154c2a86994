/*
 * Groups plain data holders and constant keys used across the app: navigation, router entries,
 * lists, program sites and details, groups, app-jump and link data, and download tasks, plus
 * string keys and int codes. The classes expose public mutable fields, and their only behaviour is
 * a few interface getters and one toString, so callers fill and read the fields directly. Many
 * String fields start as empty strings, so they read as "" rather than null until they are set.
 */
package app.model;

import android.util.SparseArray;

import com.lib.router.BasicRouterInfo;
import com.lib.view.widget.navi.INaviItemInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 业务相关实体类集合
 */

public class AppModels {
    /**
     * AppData Keys
     */
    public interface AppDataKeys {
        /**
         * Interface fields are implicitly public static final, so this is a compile-time constant.
         */
        String SUPPORT_APP_DATA = "supportAppData";
    }
    /**
     * 同步相关的Key值
     */
    public interface SyncKeys {
        /**
         * time_stamp:时间戳key,time_sync_date:同步日期
         */
        String TIME_STAMP = "time_stamp";
        String TIME_SYNC_DATE = "time_sync_date";

        /**终端渠道号*/
        String COMMON_CHANNEL_NO = "commonChannelNo";
    }

    /**列表及搜索数据缓存key*/
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchKeys {
        /**
         * Fields of an annotation type are implicitly public static final, so these keys are read
         * as SearchKeys.NAME like interface constants; SOURCE retention only affects using the
         * type as an annotation.
         */
        String PROGSITE_LIST_KEY = "KEY_PROGSITE_LIST";
        String DETAIL_RESEMBLE_KEY = "KEY_DETAIL_RESEMBLE";
        String LIST_PROG_KEY = "KEY_LIST_PROG";
        String RETRIEVAL_SITE_KEY = "KEY_RETRIEVAL_SITE";
        String RETRIEVAL_INFO_KEY = "KEY_RETRIEVAL_INFO";
        String RETRIEVAL_PROG_KEY = "KEY_RETRIEVAL_PROG";
        String SEARCH_HOTKEY_KEY = "KEY_SEARCH_HOTKEY";
        String SEARCH_RESULT_KEY = "KEY_SEARCH_RESULT";
        String ASSOCIATE_RESULT_KEY = "KEY_ASSOCIATE_RESULT";
        String HOT_SEARCH_RECOMMEND_KEY = "KEY_HOT_SEARCH_RECOMMEND";
        String SEARCH_ASSOCIATE_RESULT_KEY = "KEY_SEARCH_ASSOCIATE_RESULT";
    }


    /**
     * 导航信息
     */
    public static class NaviInfo {

        /**
         * 位置号
         */
        public String id;
        /**
         * title
         */
        public String title;

        /**
         * 链接地址
         */
        public String url;

        /**
         * 类型
         */
        public int type;
        /**
         * 默认图标
         */
        public String icon;
        /**
         * 获焦图标
         */
        public String focusIcon;
        /**
         * 默认背景
         */
        public String background;
        /**
         * 获焦背景
         */
        public String focusBackground;

        /**
         * 提示信息
         */
        public String hint;

        /**
         * 子项集合
         */
        public ArrayList<NaviItem> items;

        /**
         * 内嵌section
         */
        public NaviSection section;

        /**
         * Holds the id, title, subtitle and icon for the section field of NaviInfo.
         */
        public static class NaviSection {
            public String sectionId;
            public String sectionTitle;
            public String sectionSubtitle;
            public String sectionIcon;
        }

        /**
         * 子项信息
         */
        public static class NaviItem extends BasicRouterInfo implements INaviItemInfo {

            public String title;
            public String subtitle;

            /**
             * 链接地址
             */
            public String url;
            public String templateCode;
            /**
             * 角标
             */
            public String badge;
            /**
             * 标签
             */
            public List<String> tags;
            public String iconUrl;

            @Override
            public String getTitle() {
                // Backs getTitle for INaviItemInfo with this class's own title field.
                return title;
            }

            @Override
            public String getDefaultUrl() {
                // Returns null for every item, and so does getFocusUrl below; iconUrl is not
                // returned by either.
                return null;
            }

            @Override
            public String getFocusUrl() {
                return null;
            }
        }
    }

    /**操作类型*/
    public static class ActionTypes {
        /**
         * String values for action types, compared or sent as plain text.
         */
        public static final String UPGRADE_TYPE = "upgrade";
        public static final String FEEDBACK_TYPE = "feedback";
    }

    /**
     * 路由条目
     */
    public static class RouterEntry extends BasicRouterInfo {
        /**
         * Every String field here except name starts as "", so only name reads null until it is
         * assigned; itemType and position start at 0.
         */
        public String sid = "";
        public String name;
        public String cover = "";
        public String poster = "";
        public String subtitle = "";
        public String tag = "";
        public String link = "";
        public String templateCode = "";
        public String desc = "";
        public String icon = "";
        public String score = "";
        /**
         * 类型
         */
        public int itemType;
        public String label = "";
        /**
         *位置号
         */
        public int position;
        public String extra = "";
        public String extraSecond = "";
    }

    /**
     * 列表实体类
     */
    public static class ListInfo {
        public String listId;
        public String listName;
        public String source;
        public String sortType;
        public String tagLine;
        public String subtitle;
        public String keyword;
        public String cover;
        public String link;
        public long updateTime;
        /**
         * Paging counters with no bounds kept in this class; like updateTime, they are 0 until
         * set.
         */
        public int pageIndex;
        public int pageSize;
        public int total;
        /**
         * Both children and groups are null until assigned; groups is an Android SparseArray keyed
         * by int.
         */
        public ArrayList<ProgSite> children;

        /**
         * 分组数据
         */
        public SparseArray<Group> groups;
    }

    /**
     * 小站详细实体类
     */
    public static class ProgSite {
        /** 小站名称 */
        public String siteName;

        /** 小站url地址 */
        public String siteUrl;

        /** 小站图标链接 */
        public String siteIcon;

        /** 小站类型 */
        public String siteType;

        /** 小站标签 */
        public String siteTag;

        /** 小站描述信息 */
        public String siteDesc;

        /** 小站id */
        public int siteId;

        /** 小站代码 */
        public String siteCode;
    }

    /**
     * Category values are lowercase strings; two of them, for VARIETY and RECORD, differ from
     * their field names.
     */
    public interface CategoryType {
        /**电影*/
        String MOVIE = "movie";
        /**电视剧*/
        String TV = "tv";
        /**综艺*/
        String VARIETY = "zongyi";
        /**纪录片*/
        String RECORD = "jilu";
        /**少儿*/
        String KIDS = "kids";
        /**动漫*/
        String COMIC = "comic";
    }

    /**
     * 节目详细信息实体类
     */
    public static class ProgramDetail {
        /** program_id  */
        public String programId;
        /** 标题  */
        public String title;
        /** 副标题  */
        public String subtitle;
        /** 海报  */
        public String posterUrl;
        /** 封面 */
        public String coverUrl;
        /** 导演 */
        public String director;
        /** 演员 */
        public String actors;
        /** 地区 */
        public String area;
        /** 年份 */
        public String year;
        /** 标签 */
        public ArrayList<String> tags;
        /** 评分 */
        public String score;
        /** 简介 */
        public String description;
        /** 更新时间 */
        public String updateTime;

    }


    /**
     * 分组实体类
     */
    public static class Group {

        /**
         * 分组id
         */
        public String groupId;

        /**
         * 分组名称
         */
        public String groupName;

        /**
         * 分组状态
         */
        public int state = 0;

        /**
         * 分组对应的item集合
         */
        public ArrayList<RouterEntry> items;
    }

    /**
     * 节目跳转第三方应用信息
     *
     */
    public static class JumpAppInfo {
        /**
         * One declaration for eight String fields, all null until set.
         */
        public String packageName, appName, appIcon, jumpInfo, downloadUrl, md5Url, sourceProgramId, extraInfo;

        @Override
        public String toString() {
            // Starts with sourceProgramId and then lists the app and download fields; extraInfo is
            // not part of the output.
            return "INFO_JUMP_APP{" +
                "sourceProgramId='" + sourceProgramId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appName='" + appName + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", jumpInfo='" + jumpInfo + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", md5Url='" + md5Url + '\'' +
                '}';
        }
    }

    public static class LinkInfo{
        /**
         * Every String field starts as "", and linkType starts at 0.
         */
        public String parentSid = "";
        public String sid = "";
        public int linkType;
        public String contentType = "";
        public String programInfo = "";
        public String linkValue = "";
        public String packageName = "";
        public String jumpParameter = "";
        public String appName = "";
    }

    public static class TaskInfo {
        /**
         * Only path and fileName get the "" initializer; url stays null, and the four int counters
         * start at 0.
         */
        public String url,path = "",fileName = "";
        public int total,progress,retries,priority;
    }

    public static class TypeCodes {
        /**
         * Each constant is named after its own value.
         */
        public static final int CODE_1 = 1;
        public static final int CODE_4 = 4;
        public static final int CODE_12 = 12;
        public static final int CODE_17 = 17;
        public static final int CODE_28 = 28;
        public static final int CODE_65 = 65;
        public static final int CODE_78 = 78;
        public static final int CODE_80 = 80;
        public static final int CODE_98 = 98;
        public static final int CODE_100036 = 100036;
    }
}
