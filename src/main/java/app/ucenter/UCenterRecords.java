/*
 * Keeps the record list most recently read from the current user's page cache, and separately
 * builds navigation items from a JSON asset file. setUserId has to be called before loadRecords,
 * because the cache is looked up by that id. loadRecords replaces the shared static records list.
 * deleteRecord and deleteAllRecords then change that list in memory and pass the same deletion to
 * UCenterRequests. Type codes 1, 2 and 3 select the watch history, program collection and topic
 * collection tables.
 */
package app.ucenter;

import android.content.Context;
import android.util.Log;

import app.db.model.AppStorage.HistoryRecord;
import app.page.PageCache;
import app.page.DatabaseManager;
import app.theme2.StorageUtils;
import app.ucenter.task.UCenterRequests;

import com.app.ucenter.home.navi.NaviItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UCenterRecords {

    /**
     * Shared by every caller. Positions given to deleteRecord index into whichever type was loaded
     * last, so they are only meaningful right after loadRecords for the same type.
     */
    public static    List<HistoryRecord> records;

    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static List<HistoryRecord> loadRecords(int type) {
        // Reset first so that a missing cache or an unknown type returns null instead of the list
        // left over from an earlier type.
        records = null;
        PageCache pageCache = DatabaseManager.getInstance().getCache(userId);
        if(null == pageCache) {
            return null;
        }
        switch (type) {
            case 1: // watch history
                // Raw List.class is passed, so the element type is not checked here.
                records = StorageUtils.getTyped(pageCache, UCenterRequests.WATCH_HISTORY_TABLE, List.class);
                break;
            case 2: // program collection
                records = StorageUtils.getTyped(pageCache, UCenterRequests.USER_COLLECT_TABLE, List.class);
                break;
            case 3: // topic collection
                records = StorageUtils.getTyped(pageCache, UCenterRequests.TOPIC_COLLECT_TABLE, List.class);
                break;
        }

        return records;
    }

    public static boolean hasRecords(int type) {
        if(type == 1
                || type == 2
                || type == 3) {
            // Goes through loadRecords, so merely asking replaces the shared records list as a
            // side effect.
            List<HistoryRecord> records = loadRecords(type);
            return records != null && records.size() > 0;
        }
        return false;
    }

    public static void deleteRecord(int type, int position) {
        // A null list or an out-of-range position is ignored, and no database request is sent.
        if(null != records && position >= 0 && position < records.size()) {
            HistoryRecord record = records.remove(position);
            // The record leaves the in-memory list before the database delete is requested, with
            // only its sid and no feedback callback.
            UCenterRequests.deleteDbRecord(type, record.sid, null);
        }
    }

    public static void deleteAllRecords(int type) {
        // If nothing was ever loaded, the database is left untouched as well.
        if(null != records) {
            records.clear();
            Log.e("delete","deleteAllDbRecordData:3");
            UCenterRequests.deleteAllDbRecords(type, null);
        }
    }

    public static void clearRecords() {
        // Set to an empty string rather than null, and later cache lookups use that value as the
        // key.
        userId = "";
        if(null != records) {
            records.clear();
        }
    }

    public static List<NaviItem> loadHomeConfig(String path, Context context) {
        List<NaviItem> list = null;
        try {
            InputStream is = context.getAssets().open(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line = null;
            // readLine drops line breaks, so the lines are joined directly, which is harmless for
            // JSON.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            list = parseHomeConfig(new JSONObject(sb.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static List<NaviItem> parseHomeConfig(JSONObject jsonObject) {
        List<NaviItem> list = new ArrayList<>();
        // A missing or empty config array gives an empty list. Non-object entries are skipped, and
        // missing fields become 0 or "" through optInt and optString.
        if (null != jsonObject && null != jsonObject.optJSONArray("config") && jsonObject.optJSONArray("config").length() > 0) {
            JSONArray conifgArray = jsonObject.optJSONArray("config");
            for (int i = 0; i < conifgArray.length(); i++) {
                JSONObject temp = conifgArray.optJSONObject(i);
                if (null != temp) {
                    NaviItem item = new NaviItem(temp.optInt("cateId"), temp.optString("title"),
                            temp.optString("templateCode"), temp.optString("siteCode"));
                    list.add(item);
                }
            }
        }
        return list;
    }
}
