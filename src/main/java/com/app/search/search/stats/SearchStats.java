/*
 * Static reporters, one per search-page action. Each builds a fresh map of named string parameters
 * and logs it under one fixed event name through the BiReporter singleton. Arguments are put in as
 * given, so a null argument is logged as a null value.
 */
package com.app.search.search.stats;

import app.analytics.BiReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage events of the search page, reported through BiReporter.
 */
public class SearchStats {

    /**
     * Event names; each reporter uses exactly one of them.
     */
    private static final String EVENT_ENTER = "search_enter";
    private static final String EVENT_ASSOCIATE_CLICK = "search_associate_click";
    private static final String EVENT_EVERYONE_CLICK = "search_everyone_click";
    private static final String EVENT_RESULT_CLICK = "search_result_click";

    /**
     * Three keys: channel, channel_type and sid.
     */
    public static void reportEnter(String channel, String channelType, String sid) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("channel_type", channelType);
        params.put("sid", sid);
        BiReporter.getInstance().log(EVENT_ENTER, params);
    }

    public static void reportAssociateClick(String keywords, String word) {
        Map<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("word", word);
        BiReporter.getInstance().log(EVENT_ASSOCIATE_CLICK, params);
    }

    /**
     * position arrives as text, so callers format it before reporting.
     */
    public static void reportEveryOneClick(String linkValue, String position, String title) {
        Map<String, String> params = new HashMap<>();
        params.put("link_value", linkValue);
        params.put("position", position);
        params.put("title", title);
        BiReporter.getInstance().log(EVENT_EVERYONE_CLICK, params);
    }

    /**
     * Seven string parameters, with word and keywords under separate keys, so one click can record
     * both.
     */
    public static void reportResultClick(String sid, String position, String word, String keywords,
                                         String title, String linkType, String resultType) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", sid);
        params.put("position", position);
        params.put("word", word);
        params.put("keywords", keywords);
        params.put("title", title);
        params.put("link_type", linkType);
        params.put("result_type", resultType);
        BiReporter.getInstance().log(EVENT_RESULT_CLICK, params);
    }
}
