/*
 * Plain data holders for retrieval: filter groups filled by FilterChoicesParser and paged result
 * lists filled by ListParser.
 */
package app.retrieval.model;

import app.model.AppModels.RouterEntry;
import app.model.AppModels.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检索数据模型
 */
public class RetrievalModels {

    /**
     * codes keeps the group codes in response order, while choices maps each group code to its
     * options, since a HashMap keeps no order.
     */
    public static class FilterData {

        public static class FilterOption {
            /**
             * 名称
             */
            public String name;
            /**
             * 编码
             */
            public String code;
        }

        /**
         * 名称
         */
        public String name;
        /**
         * 编码
         */
        public String code;
        /**
         * 选项型集合
         */
        public Map<String, List<FilterOption>> choices;
        /**
         * 编码集合
         */
        public List<String> codes;

        /**
         * Both collections start empty so that the parser can add to them without null checks.
         */
        public FilterData() {
            this.choices = new HashMap<>();
            this.codes = new ArrayList<>();
        }
    }

    public static class ListResult {
        /**
         * 结果项
         */
        public List<RouterEntry> items;
        /**
         * 分页信息
         */
        public TaskInfo pageInfo;
    }
}
