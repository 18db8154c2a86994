/*
 * Handles the program-update HTTP response. For each returned sid that matches a tracked,
 * non-movie record whose numeric episode has moved forward, it refreshes the record's time and
 * episode fields and writes the record back through UCenterRequests.updateDbRecord. The step
 * succeeds only when the status is 200 and the whole data array is processed without an exception.
 */
package app.ucenter.task;

import android.text.TextUtils;

import app.db.model.AppStorage.HistoryRecord;
import app.log.LogRegistry;

import com.lib.trans.event.http.BaseStep;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramUpdateTask extends BaseStep {

    private static final String TAG = "ProgramUpdateTask";

    private int                            type;
    /**
     * Keyed by sid. Matching records are changed in place, so the caller's objects see the new
     * values.
     */
    private Map<String, HistoryRecord> itemsBySid;

    public ProgramUpdateTask(int recordType, Map<String, HistoryRecord> items) {
        this.type = recordType;
        this.itemsBySid = items;
    }

    @Override
    public boolean isSuccess() {
        boolean succ = false;
        try {
            JSONObject obj = new JSONObject(response.getMessage());
            int status = obj.optInt("status");
            LogRegistry.getLogger().debug(TAG, "status: " + status);
            // A missing status reads as 0 and counts as failure, like any status other than 200.
            if (200 != status) {
                return false;
            }
            JSONArray array = obj.optJSONArray("data");
            // If data is absent, array is null and this line throws. The exception is caught
            // below, and the step reports failure.
            for (int i = 0; i < array.length(); ++i) {
                JSONObject temp = array.optJSONObject(i);
                String sid = temp.optString("sid");
                String episode = temp.optString("episode");
                String updateTime = temp.optString("updateTime");

                if (itemsBySid == null) {
                    continue;
                }

                if (!itemsBySid.containsKey(sid)) {
                    continue;
                }

                HistoryRecord record = itemsBySid.get(sid);
                if (null == record) {
                    continue;
                }

                if (TextUtils.equals(record.type, "movie")) {
                    continue;
                }

                // Without both episodes there is nothing to compare, so the record is left alone.
                if (TextUtils.isEmpty(episode) || TextUtils.isEmpty(record.browseEpisode)) {
                    continue;
                }

                if (!isLaterEpisode(record.browseEpisode, episode)) {
                    continue;
                }

                // Stamping the current time moves this record to the front when DbWriteTask sorts
                // by addDateTime descending.
                record.addDateTime = LogRegistry.getTimer().now();
                // If updateTime does not match the pattern, ParseException ends the whole loop.
                // Records already written stay updated, but the step returns false.
                record.programUpdateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(updateTime).getTime();
                record.browseEpisode = episode;
                record.updateEpisode = episode;

                // updateDbRecord handles only types 1 and 2, so for type 3 this call sends
                // nothing.
                UCenterRequests.updateDbRecord(type, record, null);
            }
            succ = true;
        } catch (Exception e) {
            LogRegistry.getLogger().debug(TAG, "exception: " + e.toString());
        }
        return succ;
    }

    /**
     * Compares as integers: browse "12" with program "13" gives true, and "12" with "12" gives
     * false.
     */
    private boolean isLaterEpisode(String browseEpisode, String programEpisode) {
        boolean later = false;
        try {
            int browse = Integer.valueOf(browseEpisode);
            int episode = Integer.valueOf(programEpisode);
            later = episode > browse;
        } catch (NumberFormatException e) {
            // non-numeric episodes are never treated as newer
        }
        return later;
    }
}
