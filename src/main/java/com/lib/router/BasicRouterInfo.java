/*
 * Describes a route target by extending LinkInfo with display, site, package and launch fields. It
 * is normally made through the nested Builder, whose values the Builder-taking constructor copies
 * onto the object. conversionToParams turns it into a query-style string. The no-argument
 * constructor keeps the field initializers, so its text fields start as "". A built object instead
 * takes the Builder's values, and the Builder leaves channelType, from, keyword, packageMd5,
 * packageName, treeSite and jumpParameter null unless set.
 */
package com.lib.router;

import android.text.TextUtils;

import app.model.AppModels;

import java.net.URLEncoder;

public class BasicRouterInfo extends AppModels.LinkInfo {
    /**
     * "keyStart" matches the Builder default. UpgradeClickListener switches it to
     * "keyFinishAndStart" when asked to finish before starting.
     */
    public String operateMode = "keyStart";
    public String treeSite = "";
    public String siteCode = "";
    public String imgUrl = "";
    public String templateCode = "";
    public String eid = "";
    public String title = "";
    public String keyword = "";
    public String channelType = "";
    public String from = "";
    public String packageMd5 = "";
    public int canReorder;
    public int itemType;
    public int jumpModel;
    public int packageVersion;
    public boolean routerLauncherActivity;
    /**
     * No Builder setter exists for this field, so a built object keeps 0.
     */
    public int autoRefresh;

    public BasicRouterInfo() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Public override that widens access and returns the superclass clone unchanged.
        return super.clone();
    }

    /**
     * Serializes like the no-argument version, except that the caller's j is written as linkType
     * instead of this.linkType. This lets one object be emitted under another link type without
     * changing it. Example: with linkType 5, conversionToParams(7) starts
     * "linkType=7&linkValue=...".
     */
    public String conversionToParams(int j) {
        // Seventeen keys are written in the fixed order of the format string. A text field that is
        // null or empty becomes an empty value, and every other text field goes through the
        // one-argument URLEncoder.encode, which uses the platform default charset. Example: title
        // "a b" yields title=a+b, and a null keyword yields keyword=.
        return String.format("linkType=%s&linkValue=%s&contentType=%s&sid=%s&imgUrl=%s&canReorder=%s&siteCode=%s&itemType=%s&templateCode=%s&eid=%s&parentSid=%s&title=%s&keyword=%s&channelType=%s&treeSite=%s&from=%s&packageName=%s", new Object[]{
                Integer.valueOf(j),
                TextUtils.isEmpty(this.linkValue) ? "" : URLEncoder.encode(this.linkValue),
                TextUtils.isEmpty(this.contentType) ? "" : URLEncoder.encode(this.contentType),
                TextUtils.isEmpty(this.sid) ? "" : URLEncoder.encode(this.sid),
                TextUtils.isEmpty(this.imgUrl) ? "" : URLEncoder.encode(this.imgUrl),
                Integer.valueOf(this.canReorder),
                TextUtils.isEmpty(this.siteCode) ? "" : URLEncoder.encode(this.siteCode),
                Integer.valueOf(this.itemType),
                TextUtils.isEmpty(this.templateCode) ? "" : URLEncoder.encode(this.templateCode),
                TextUtils.isEmpty(this.eid) ? "" : URLEncoder.encode(this.eid),
                TextUtils.isEmpty(this.parentSid) ? "" : URLEncoder.encode(this.parentSid),
                TextUtils.isEmpty(this.title) ? "" : URLEncoder.encode(this.title),
                TextUtils.isEmpty(this.keyword) ? "" : URLEncoder.encode(this.keyword),
                TextUtils.isEmpty(this.channelType) ? "" : URLEncoder.encode(this.channelType),
                TextUtils.isEmpty(this.treeSite) ? "" : URLEncoder.encode(this.treeSite),
                TextUtils.isEmpty(this.from) ? "" : URLEncoder.encode(this.from),
                TextUtils.isEmpty(this.packageName) ? "" : URLEncoder.encode(this.packageName)});
    }

    public String conversionToParams() {
        // Same 17 keys and encoding rules as the overload, with this.linkType as the first value.
        // operateMode, jumpModel, jumpParameter, packageVersion, packageMd5,
        // routerLauncherActivity and autoRefresh appear only on the object, not in this string.
        return String.format("linkType=%s&linkValue=%s&contentType=%s&sid=%s&imgUrl=%s&canReorder=%s&siteCode=%s&itemType=%s&templateCode=%s&eid=%s&parentSid=%s&title=%s&keyword=%s&channelType=%s&treeSite=%s&from=%s&packageName=%s", new Object[]{
                Integer.valueOf(this.linkType),
                TextUtils.isEmpty(this.linkValue) ? "" : URLEncoder.encode(this.linkValue),
                TextUtils.isEmpty(this.contentType) ? "" : URLEncoder.encode(this.contentType),
                TextUtils.isEmpty(this.sid) ? "" : URLEncoder.encode(this.sid),
                TextUtils.isEmpty(this.imgUrl) ? "" : URLEncoder.encode(this.imgUrl),
                Integer.valueOf(this.canReorder),
                TextUtils.isEmpty(this.siteCode) ? "" : URLEncoder.encode(this.siteCode),
                Integer.valueOf(this.itemType),
                TextUtils.isEmpty(this.templateCode) ? "" : URLEncoder.encode(this.templateCode),
                TextUtils.isEmpty(this.eid) ? "" : URLEncoder.encode(this.eid),
                TextUtils.isEmpty(this.parentSid) ? "" : URLEncoder.encode(this.parentSid),
                TextUtils.isEmpty(this.title) ? "" : URLEncoder.encode(this.title),
                TextUtils.isEmpty(this.keyword) ? "" : URLEncoder.encode(this.keyword),
                TextUtils.isEmpty(this.channelType) ? "" : URLEncoder.encode(this.channelType),
                TextUtils.isEmpty(this.treeSite) ? "" : URLEncoder.encode(this.treeSite),
                TextUtils.isEmpty(this.from) ? "" : URLEncoder.encode(this.from),
                TextUtils.isEmpty(this.packageName) ? "" : URLEncoder.encode(this.packageName)});
    }

    /**
     * Copies every Builder field onto the new object. A null Builder string replaces the ""
     * initializer of the matching field, so a built object can hold null where a
     * default-constructed one holds "". autoRefresh is not copied and stays 0.
     */
    public BasicRouterInfo(Builder builder) {
        this.linkType = builder.linkType;
        this.linkValue = builder.linkValue;
        this.contentType = builder.contentType;
        this.sid = builder.sid;
        this.imgUrl = builder.imgUrl;
        this.operateMode = builder.operateMode;
        this.canReorder = builder.canReorder;
        this.siteCode = builder.siteCode;
        this.itemType = builder.itemType;
        this.templateCode = builder.templateCode;
        this.eid = builder.eid;
        this.parentSid = builder.parentSid;
        this.title = builder.title;
        this.keyword = builder.keyword;
        this.channelType = builder.channelType;
        this.treeSite = builder.treeSite;
        this.from = builder.from;
        this.packageName = builder.packageName;
        this.jumpModel = builder.jumpModel;
        this.jumpParameter = builder.jumpParameter;
        this.packageVersion = builder.packageVersion;
        this.packageMd5 = builder.packageMd5;
        this.routerLauncherActivity = builder.routerLauncherActivity;
    }

    /**
     * Fields set to "" or "keyStart" here give built objects those defaults. The String fields
     * without an initializer stay null. Ints default to 0 and routerLauncherActivity to false.
     */
    public static class Builder {
        private int canReorder;
        private int itemType;
        private int jumpModel;
        private int linkType;
        private int packageVersion;
        private boolean routerLauncherActivity;
        private String channelType;
        private String contentType = "";
        private String eid = "";
        private String from;
        private String imgUrl = "";
        private String jumpParameter;
        private String keyword;
        private String linkValue = "";
        private String operateMode = "keyStart";
        private String packageMd5;
        private String packageName;
        private String parentSid = "";
        private String sid = "";
        private String siteCode = "";
        private String templateCode = "";
        private String title = "";
        private String treeSite;

        /**
         * Each setter stores its argument as given, with no check, including null, and returns
         * this so calls can be chained.
         */
        public Builder setLinkType(int linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder setContentType(String str) {
            this.contentType = str;
            return this;
        }

        public Builder setSid(String str) {
            this.sid = str;
            return this;
        }

        public Builder setJumpParameter(String str) {
            this.jumpParameter = str;
            return this;
        }

        public Builder setImgUrl(String str) {
            this.imgUrl = str;
            return this;
        }

        public Builder setLinkValue(String str) {
            this.linkValue = str;
            return this;
        }

        public Builder setOperateMode(String str) {
            this.operateMode = str;
            return this;
        }

        public Builder setSiteCode(String str) {
            this.siteCode = str;
            return this;
        }

        public Builder setParentSid(String str) {
            this.parentSid = str;
            return this;
        }

        public Builder setTemplateCode(String str) {
            this.templateCode = str;
            return this;
        }

        public Builder setEid(String str) {
            this.eid = str;
            return this;
        }

        public Builder setKeyword(String str) {
            this.keyword = str;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public Builder setCanReorder(int i) {
            this.canReorder = i;
            return this;
        }

        public Builder setItemType(int i) {
            this.itemType = i;
            return this;
        }

        public Builder setTreeSite(String str) {
            this.treeSite = str;
            return this;
        }

        public Builder setJumpModel(int i) {
            this.jumpModel = i;
            return this;
        }

        public Builder setFrom(String str) {
            this.from = str;
            return this;
        }

        public Builder setPackageName(String str) {
            this.packageName = str;
            return this;
        }

        public Builder setPackageVersion(int i) {
            this.packageVersion = i;
            return this;
        }

        public Builder setPackageMd5(String str) {
            this.packageMd5 = str;
            return this;
        }

        public Builder setChannelType(String str) {
            this.channelType = str;
            return this;
        }

        public Builder setRouterLauncherActivity(boolean z) {
            this.routerLauncherActivity = z;
            return this;
        }

        /**
         * Each call makes a new object from the current values, so one Builder can be changed and
         * built again without touching objects it built before.
         */
        public BasicRouterInfo build() {
            return new BasicRouterInfo(this);
        }
    }
}
