/*
 * A lighter route description whose linkType is a String rather than an int. SimpleBuilder
 * collects values, and the SimpleBuilder constructor copies eight of its fields onto the new
 * object. linkValue is not among them, so it stays null on every built object. SimpleBuilder has
 * no setters for operateMode or canReorder, so built objects always get "keyStart" and -1.
 */
package com.lib.router;

public class SimpleRouterInfo implements Cloneable {
    /**
     * -1 is the starting value both here and in SimpleBuilder, so an unset value stays distinct
     * from 0.
     */
    public int canReorder = -1;
    public String contentType = "";
    /**
     * This starts null after the no-argument constructor but "" after a build, because
     * SimpleBuilder initializes keyword to "".
     */
    public String keyword;
    public int jumpModel;
    public String linkType;
    public String linkValue;
    public String operateMode = "keyStart";
    public String siteCode;
    public String sid = "";

    public SimpleRouterInfo() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so Object.clone makes a shallow field copy here and does
        // not throw.
        return super.clone();
    }

    public SimpleRouterInfo(SimpleBuilder simpleBuilder) {
        this.linkType = simpleBuilder.linkType;
        this.jumpModel = simpleBuilder.jumpModel;
        this.contentType = simpleBuilder.contentType;
        this.sid = simpleBuilder.sid;
        this.operateMode = simpleBuilder.operateMode;
        this.keyword = simpleBuilder.keyword;
        this.canReorder = simpleBuilder.canReorder;
        this.siteCode = simpleBuilder.siteCode;
    }

    public static class SimpleBuilder {
        private int canReorder = -1;
        private String contentType = "";
        private String keyword = "";
        private int jumpModel;
        private String linkType;
        private String operateMode = "keyStart";
        private String sid = "";
        private String siteCode;

        public SimpleBuilder setLinkType(String str) {
            this.linkType = str;
            return this;
        }

        public SimpleBuilder setContentType(String str) {
            this.contentType = str;
            return this;
        }

        public SimpleBuilder setSid(String str) {
            this.sid = str;
            return this;
        }

        public SimpleBuilder setSiteCode(String str) {
            this.siteCode = str;
            return this;
        }

        public SimpleBuilder setKeyword(String str) {
            this.keyword = str;
            return this;
        }

        public SimpleBuilder setJumpModel(int i) {
            this.jumpModel = i;
            return this;
        }

        public SimpleRouterInfo build() {
            return new SimpleRouterInfo(this);
        }
    }
}
