/*
 * Shared string keys for router parameters. Each value equals a key name written by
 * BasicRouterInfo.conversionToParams.
 */
package com.lib.router;

public class RouterParamKeys {
    public interface ParamNames {

        public static final String contentTypeKey = "contentType";
        public static final String sidKey = "sid";
        public static final String siteCodeKey = "siteCode";
        public static final String treeSiteKey = "treeSite";
        public static final String templateCodeKey = "templateCode";
    }
}
