/*
 * Plain static fields that any page reads and writes, so the last writer wins and nothing here
 * clears them on navigation.
 */
package app.pagestate;

import app.model.AppModels;

import com.lib.data.table.CardInfo;

/**
 * Page state kept across page navigation (static): the channel page's content type, tree site
 * and site, the filter page's last query, and the last item opened from a channel grid or a
 * recommendation row.
 */
public class PageStateHolder {
    /**
     * The strings start as "" rather than null, while lastClicked and current stay null until
     * first set.
     */
    public static String contentType = "";
    public static String treeSite = "";
    public static String siteCode = "";
    public static String templateCode = "";
    public static String lastQuery = "";
    public static AppModels.RouterEntry lastClicked;
    public static CardInfo current;

    public static void record(String siteCode, String templateCode) {
        PageStateHolder.siteCode = siteCode;
        PageStateHolder.templateCode = templateCode;
    }

    /**
     * This also overwrites siteCode, the same field record sets, so a click replaces the site that
     * was recorded with the last template.
     */
    public static void recordClick(String siteCode, AppModels.RouterEntry entry) {
        PageStateHolder.siteCode = siteCode;
        lastClicked = entry;
    }

    public static void setCurrent(CardInfo card) {
        current = card;
    }
}
