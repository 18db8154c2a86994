/*
 * Holds the parameters of a CMS table request: offset, limit, maximum items, target table, title
 * and tags. The nested Builder collects them through chained with-methods, and build() copies them
 * into a new TableRequest. The setters can still change each value afterwards. No value is
 * checked, so numbers left unset stay 0 and references left unset stay null.
 */
package launcher.table;

import java.util.ArrayList;

/**
 * CMS数据请求参数build类
 */
public class TableRequest {
    private int offset;
    private int limit;
    private int maxItems;
    private LauncherTableInfos table;
    private String title;
    private ArrayList<String> tags;

    /**
     * Copies the builder's current values; the tags list and the table are shared with the
     * builder, not copied.
     */
    public TableRequest(Builder builder) {
        this.offset = builder.offset;
        this.limit = builder.limit;
        this.table = builder.table;
        this.title = builder.title;
        this.maxItems = builder.maxItems;
        this.tags = builder.tags;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public LauncherTableInfos getTable() {
        return table;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public int getOffset() {
        return offset;
    }

    public void setTable(LauncherTableInfos table) {
        this.table = table;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public static class Builder {
        private int offset;
        private int limit;
        private LauncherTableInfos table;
        private String title;
        private int maxItems;
        private ArrayList<String> tags;

        public Builder() {

        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public TableRequest build() {
            return new TableRequest(this);
        }

        public Builder withMaxItems(int maxItems) {
            this.maxItems = maxItems;
            return this;
        }

        public Builder withOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder withLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder withTable(LauncherTableInfos table) {
            this.table = table;
            return this;
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withTags(ArrayList<String> tags) {
            this.tags = tags;
            return this;
        }
    }
}
