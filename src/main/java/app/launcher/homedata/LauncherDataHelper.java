/*
 * Serves launcher home data through one lazily created instance. It reads and writes the CMS
 * response cache and a theme string through StorageUtils, loads home tables from that cache with
 * the bundled default JSON as a fallback, and fills special cards from the watch history database
 * and the OTA state. A static watch history flag is set only by hasWatchHistory and is read by
 * applyCardImage, adjustCardLayout and hasWatchHistoryFromCache, so those give the no-history
 * result until hasWatchHistory has run. runSteps chains Step objects, feeding each one's output to
 * the next.
 */
package app.launcher.homedata;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.db.manager.DbManager;
import app.db.model.AppStorage;
import app.theme2.CollectionUtil;
import app.theme2.StorageUtils;

import com.lib.data.table.CardInfo;
import com.lib.data.table.CardLayoutInfo;
import com.lib.data.table.PageColorInfo;
import com.lib.data.table.PageItemColorInfo;
import com.lib.data.table.ThemeData;
import com.lib.ota.OtaUpdateManager;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;

import launcher.table.LauncherTableInfos;
import launcher.table.StringPair;

import java.util.Collections;
import java.util.List;

public class LauncherDataHelper {

    private static final String TAG = "LauncherDataHelp";

    public static LauncherDataHelper instance;
    /**
     * False until hasWatchHistory first runs, and shared by every caller because it is static.
     */
    private static boolean hasWatchHistoryFlag;

    private LauncherDataHelper() {

    }

    public static LauncherDataHelper getInstance() {
        if (instance == null) {
            synchronized (LauncherDataHelper.class) {
                if (instance == null) {
                    instance = new LauncherDataHelper();
                }
            }
        }
        return instance;
    }

    public void clearData() {

    }

    public void initRecentlyWatchedInfo(final CardInfo cardInfo) {
        LogRegistry.getLogger().debug(TAG, "initRecentlyWatchedInfo");
        try {
            List<AppStorage.HistoryRecord> historyRecords = (List<AppStorage.HistoryRecord>) DbManager.getInstance().query("historyRoom", null);
            if (!CollectionUtil.isListEmpty(historyRecords)) {
                // Sorts newest first. With o1 at addDateTime 100 and o2 at 300, o2 minus o1 is
                // 200, so the comparator returns 1 and the 300 row comes first.
                Collections.sort(historyRecords, (o1, o2) -> (o2.addDateTime - o1.addDateTime > 0 ? 1 : -1));
                AppStorage.HistoryRecord recentlyWatched = historyRecords.get(0);
                applyWatchHistory(cardInfo, recentlyWatched);
            }
        } catch (Exception e) {
            // A failed query or cast only logs, and the card keeps its previous fields.
            LogRegistry.getLogger().debug(TAG, "initRecentlyWatchedInfo Exception");
        }
    }

    /**
     * Fills a card that the home data names by its style: the recently watched card from the
     * newest history row, the settings card with the OTA state, and the images of both history
     * cards.
     */
    public void addCardInfo(final CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if ("launRecentlyLayout".equals(cardInfo.styleType)) {
            initRecentlyWatchedInfo(cardInfo);
        } else if ("settinglayout".equals(cardInfo.styleType)) {
            initOtaUpdateInfo(cardInfo);
        }
        // Runs for every style, but it changes only the collect and recently watched styles.
        applyCardImage(cardInfo);
    }

    public void applyCardImage(final CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        if ("launCollectLayout".equals(cardInfo.styleType)) {
            // Reads the static flag from the last hasWatchHistory call: the small image when
            // history was found, and the big one otherwise or before any call.
            if (hasWatchHistoryFromCache())
                cardInfo.imgUrl = "medusa_default:watch_history_small.png";
            else
                cardInfo.imgUrl = "medusa_default:watch_history_big.png";
        } else if ("launRecentlyLayout".equals(cardInfo.styleType)) {
            cardInfo.imgUrl = "medusa_default:recently_watched_bg.png";
        }
    }

    public boolean hasWatchHistory() {
        LogRegistry.getLogger().debug(TAG, "hasWatchHistory start");
        // Queries the database on every call and refreshes the static flag that the cache-based
        // methods read.
        List<AppStorage.HistoryRecord> historyRecords = (List<AppStorage.HistoryRecord>) DbManager.getInstance().query("historyRoom", null);
        if (CollectionUtil.isListEmpty(historyRecords)) {
            LogRegistry.getLogger().debug(TAG, "001-004-0014-Launcher WatchHistory false");
            hasWatchHistoryFlag = false;
            return false;
        } else {
            LogRegistry.getLogger().debug(TAG, "hasWatchHistory true");
            hasWatchHistoryFlag = true;
            return true;
        }
    }

    /**
     * Copies the record's title, type and sid into the card and sets linkType to 1; the sid fills
     * both linkValue and sid. A null record leaves the card unchanged.
     */
    private void applyWatchHistory(CardInfo cardInfo, AppStorage.HistoryRecord history) {

        if (history != null) {
            LogRegistry.getLogger().debug(TAG, "recentlyWatchedInfo infoHiStory:" + history.title + "| cardInfo.infoHiStory.duration:" + history.duration + "| cardInfo.infoHiStory.type:" + history.type);
            cardInfo.infoHistory = history;
            cardInfo.casted = true;
            LogRegistry.getLogger().debug(TAG, "RecentlyWatchedInfo change");
            cardInfo.linkType = 1;
            cardInfo.contentType = history.type;
            cardInfo.title = history.title;
            cardInfo.linkValue = cardInfo.sid = history.sid;
        }
    }

    public LauncherTableInfos loadHomeRecommendData() {
        LauncherTableInfos tableInfos = null;
        try {
            String cmsJson = getCmsCache("homeRecommendCms");
            // An empty or missing cache skips parsing, and a parse exception is logged and
            // likewise leaves tableInfos null.
            if (!TextUtils.isEmpty(cmsJson)) {
                tableInfos = new LauncherTableInfos(cmsJson);
            } else {
                tableInfos = null;
            }
        } catch (Exception e) {
            LogRegistry.getLogger().debug(TAG, "homeRecommendCmsparser DBData error");
            e.printStackTrace();
        }
        try {
            // A cache that parses but has no data is treated like no cache, so the default JSON
            // replaces it.
            if (tableInfos != null && (tableInfos.hasData())) {
                return tableInfos;
            }
            LogRegistry.getLogger().debug(TAG, "cache data is null,so read default json");
            String json = DefaultJsonReader.readDefaultJson(AppApplication.instance);
            return new LauncherTableInfos(json);
        } catch (Exception e) {
            LogRegistry.getLogger().debug(TAG, "load home recommend data fail");
            e.printStackTrace();
            // If the default JSON fails as well, the cached result is returned, which is null or
            // the cache parse that has no data.
            return tableInfos;
        }
    }

    public void initOtaUpdateInfo(CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        LogRegistry.getLogger().debug(TAG, "001-004-0017-Launcher initOTAUpdateInfo hasNewVersion");
        // The card is marked casted after the OTA manager's new-version state is read, as
        // applyWatchHistory also does.
        cardInfo.hasNewVersion = OtaUpdateManager.getInstance().hasNewVersion();
        cardInfo.casted = true;

    }

    /**
     * Without watch history, this moves the new top edge up to the cached y and grows the height
     * by the same amount, so the bottom stays put: cache y 100 with new y 160 and h 200 gives y
     * 100 and h 260, bottom 360. newLayout is changed in place and returned; if either argument is
     * null, the result is null.
     */
    public CardLayoutInfo adjustCardLayout(CardLayoutInfo cacheLayout, CardLayoutInfo newLayout) {
        if (cacheLayout != null && newLayout != null) {
            if (!hasWatchHistoryFromCache()) {
                newLayout.h = newLayout.h + (newLayout.y - cacheLayout.y);
                newLayout.y = cacheLayout.y;
            }
            return newLayout;
        } else {
            return null;
        }
    }

    public void saveCmsCache(final StringPair data) {
        // data must be non-null; its key and value are stored as given.
        StorageUtils.putCached(data.key, data.value);
    }

    public String getCmsCache(String key) {
        Object cmsData = StorageUtils.getWithDefault(key, null);
        // A stored value of another type reads as null, the same as a missing key.
        if (cmsData instanceof String) {
            return (String) cmsData;
        } else {
            return null;
        }
    }

    public boolean hasWatchHistoryFromCache() {
        LogRegistry.getLogger().debug(TAG, "001-004-0014-Launcher hasWatchHistoryFromCache hasWatchHistoryFlag:" + hasWatchHistoryFlag);
        return hasWatchHistoryFlag;
    }

    /**
     * Synchronized on this instance, so concurrent chains run one after another. Null steps are
     * skipped, and each step after index 0 receives the last output seen, so a first non-null step
     * at a later index gets null input. The chain stops at the first step whose isSuccess is
     * false, and eventFeedback, which must be non-null, is called once with eventId -1. For A true
     * giving x and B false giving y, C never runs and feedback gets false and y; with no steps it
     * gets false and null.
     */
    public synchronized void runSteps(EventParams.EventFeedback eventFeedback, Step... steps) {
        Object obj = null;
        boolean success = false;
        for (int i = 0; i < steps.length; i++) {
            final Step step = steps[i];
            if (step != null) {
                if (i > 0) {
                    step.setInput(obj);
                }
                success = step.isSuccess();
                // The output is read before the success check, so a failing step's output is still
                // reported.
                obj = step.getOutput();
                if (!success) {
                    break;
                }
            }
        }
        eventFeedback.onFeedback(-1, null, success, obj);
    }

    public void saveLauncherThemeData(final ThemeData themeData) {
        if (themeData == null)
            return;
        // Builds pageBackGroundUrl:URL followed by one &color:C,top:T,bottom:B part per colour
        // item, for example pageBackGroundUrl:bg.png&color:red,top:1,bottom:2;
        // loadLauncherThemeData reads this format back.
        StringBuilder themeDataBuilder = new StringBuilder();
        themeDataBuilder.append("pageBackGroundUrl:").append(themeData.pageBackGroundUrl);
        PageColorInfo pageColorInfo = themeData.pageColorInfo;
        if (pageColorInfo != null && !CollectionUtil.isListEmpty(pageColorInfo.pageItemColorInfoList)) {
            for (PageItemColorInfo pageItemColorInfo : themeData.pageColorInfo.pageItemColorInfoList) {
                themeDataBuilder.append("&")
                        .append("color").append(":").append(pageItemColorInfo.color).append(",")
                        .append("top").append(":").append(pageItemColorInfo.top).append(",")
                        .append("bottom").append(":").append(pageItemColorInfo.bottom);
            }
        }
        StorageUtils.putCached("launcherThemeData", themeDataBuilder.toString());
    }

    public ThemeData loadLauncherThemeData() {
        try {
            String launcherThemeData = StorageUtils.getWithDefault("launcherThemeData", "");
            // Empty or missing stored text gives null rather than an empty ThemeData.
            if (TextUtils.isEmpty(launcherThemeData)) {
                return null;
            }
            ThemeData themeData = new ThemeData();
            String[] oneItems = launcherThemeData.split("&");
            themeData.pageColorInfo = new PageColorInfo();
            int i= 0;
            for (String oneItem : oneItems) {
                if (i == 0) {
                    if (oneItem.contains("pageBackGroundUrl:")) {
                        // Takes everything after the first colon, which ends the pageBackGroundUrl
                        // prefix, so colons inside the URL are kept.
                        themeData.pageBackGroundUrl = oneItem.substring(oneItem.indexOf(":") + 1, oneItem.length());
                    }
                } else {
                    // Each later part becomes one PageItemColorInfo. Fields are matched by their
                    // name prefix, and a missing field keeps its default.
                    String[] items = oneItem.split(",");
                    PageItemColorInfo  pageItemColorInfo = new PageItemColorInfo();
                    for (String item : items) {

                        if (item.contains("color:")) {
                            pageItemColorInfo.color = item.substring(item.indexOf(":") + 1, item.length());
                        } else if (item.contains("top:")) {
                            // A non-numeric top or bottom throws NumberFormatException, which
                            // makes the whole load return null.
                            pageItemColorInfo.top = Integer.valueOf(item.substring(item.indexOf(":") + 1, item.length()));
                        } else if (item.contains("bottom:")) {
                            pageItemColorInfo.bottom = Integer.valueOf(item.substring(item.indexOf(":") + 1, item.length()));
                        }
                    }
                    themeData.pageColorInfo.pageItemColorInfoList.add(pageItemColorInfo);
                }

                i++;
            }
            return themeData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
