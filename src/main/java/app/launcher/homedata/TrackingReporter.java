/*
 * Builds string maps of launcher analytics fields and sends them through BiReporter: a rec_click
 * event for a card click, and tab_view events for launcher, classify and launcher-access tabs.
 * Each report builds a fresh HashMap, so the calls share no state.
 */
package app.launcher.homedata;

import app.analytics.BiReporter;

import com.lib.data.table.CardInfo;

import java.util.HashMap;
import java.util.Map;

public class TrackingReporter {

    private static final String VALUE_LAUNCHER = "launcher";
    private static final String VALUE_CLASSIFY = "Classify";
    private static final String VALUE_LAUNCHER_ACCESS = "launcher_access";

    private static final String KEY_CHANNEL_TYPE = "channel_type";
    private static final String KEY_LINK_TYPE = "link_type";
    private static final String KEY_LINK_VALUE = "link_value";
    private static final String KEY_TAB_NAME = "tab_name";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_SID = "sid";
    private static final String EVENT_REC_CLICK = "rec_click";
    private static final String EVENT_TAB_VIEW = "tab_view";

    /**
     * cardInfo must be non-null. Its null fields go into the map as null values, which HashMap
     * accepts, and linkType is sent as decimal text, so 1 becomes "1".
     */
    public static void reportCardClick(CardInfo cardInfo) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL_TYPE, VALUE_LAUNCHER);
        params.put(KEY_TAB_NAME, cardInfo.tableCode);
        params.put(KEY_LINK_TYPE, String.valueOf(cardInfo.linkType));
        params.put(KEY_LINK_VALUE, cardInfo.linkValue);
        params.put(KEY_SID, cardInfo.sid);
        params.put(KEY_TITLE, cardInfo.title);
        params.put(KEY_CONTENT_TYPE, cardInfo.contentType);
        BiReporter.getInstance().log(EVENT_REC_CLICK, params);
    }

    /**
     * The three tab_view reports differ only in channel_type, which is launcher here.
     */
    public static void reportTabView(String tabName) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL_TYPE, VALUE_LAUNCHER);
        params.put(KEY_TAB_NAME, tabName);
        BiReporter.getInstance().log(EVENT_TAB_VIEW, params);
    }

    /**
     * Only this report adds a third entry, Classify_type, and its key is a literal rather than one
     * of the constants.
     */
    public static void reportClassifyTabView(String tabName, String type) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL_TYPE, VALUE_CLASSIFY);
        params.put(KEY_TAB_NAME, tabName);
        params.put("Classify_type", type);
        BiReporter.getInstance().log(EVENT_TAB_VIEW, params);
    }

    /**
     * Same as reportTabView except that channel_type is launcher_access.
     */
    public static void reportLauncherAccessTabView(String  tabName) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHANNEL_TYPE, VALUE_LAUNCHER_ACCESS);
        params.put(KEY_TAB_NAME, tabName);
        BiReporter.getInstance().log(EVENT_TAB_VIEW, params);
    }
}
