/*
 * Static helpers that assemble Step chains for user-center record work and hand them to
 * HttpRequests.sendEventWithType, or to getRequest for the HTTP update check. Type 1 maps to
 * historyRoom, and types 2 and 3 map to collectRoom, with box.data set to 1 or 4 to tell them
 * apart where the operation needs it. An unrecognised type returns without sending anything, so
 * the feedback is never called. deleteAllDbRecords also shows a toast in that case.
 */
package app.ucenter.task;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.db.model.AppStorage.HistoryRecord;
import app.db.task.DbTask;
import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.model.ValueBox;
import app.request.HttpRequests;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;

import com.app.detail.manager.DetailDataManager;
import com.lib.baseView.toast.CustomToast;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

import java.util.Map;

public class UCenterRequests extends HttpRequests {

    private static final String TAG = "UCenterRequests";

    /**
     * These names are the cache keys DbWriteTask writes under and UCenterRecords.loadRecords reads
     * from.
     */
    public static final String WATCH_HISTORY_TABLE = "ucenter_db_watch_history";
    public static final String USER_COLLECT_TABLE = "ucenter_db_user_collect";
    public static final String TOPIC_COLLECT_TABLE = "ucenter_db_topic_collect";

    public static void queryDbRecords(int type, String key, EventParams.EventFeedback eventFeedback) {

        ValueBox.Box box = new ValueBox.Box();
        box.selected = true;

        String room = "";
        String table = "";

        switch (type) {
            case 1: // watch history
                room = "historyRoom";
                table = WATCH_HISTORY_TABLE;
                break;
            case 3: // topic collection
                box.data = 4;
                room = "collectRoom";
                table = TOPIC_COLLECT_TABLE;
                break;
            case 2: // program collection
                box.data = 1;
                room = "collectRoom";
                table = USER_COLLECT_TABLE;
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(room)) {
            return;
        }
        // The query result flows into DbWriteTask, which caches it under key. UCenterRecords sees
        // the data only after this chain has finished, and only if key matches the id it was
        // given.
        HttpRequests.sendEventWithType(eventFeedback, -1, new Step[]{
                new DbTask(room,
                        box,
                        DbTask.DbOperation.DB_QUERY),
                new DbWriteTask(type, table, key)});
    }

    public static void updateDbRecord(int type, HistoryRecord record, EventParams.EventFeedback eventFeedback) {

        String room = "";
        // Type 3 is not mapped, so topic-collection updates return here without a request.
        switch (type) {
            case 1:
                room = "historyRoom";
                break;
            case 2:
                room = "collectRoom";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(room)) {
            return;
        }
        HttpRequests.sendEventWithType(eventFeedback, -1, new Step[]{
                new DbTask(room,
                        record,
                        DbTask.DbOperation.DB_UPDATE)});
    }

    public static void deleteDbRecord(int type, Object sid, EventParams.EventFeedback eventFeedback) {

        ValueBox.Box box = new ValueBox.Box();
        // A single delete sets visible to false and carries the sid, while deleteAllDbRecords sets
        // visible to true with no sid.
        box.visible = false;
        box.data = sid;

        String room = "";
        switch (type) {
            case 1:
                room = "historyRoom";
                break;
            case 3:
            // Types 2 and 3 share collectRoom, and unlike the other operations no type value is
            // put in box.data, so the sid is the only selector.
            case 2:
                room = "collectRoom";
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(room)) {
            return;
        }
        HttpRequests.sendEventWithType(eventFeedback, -1, new Step[]{
                new DbTask(room,
                        box,
                        DbTask.DbOperation.DB_DELETE)});
    }

    public static void deleteAllDbRecords(int type, EventParams.EventFeedback eventFeedback) {

        Log.e("delete","deleteAllDbRecordData:2");
        ValueBox.Box box = new ValueBox.Box();
        box.visible = true;

        String room = "";
        switch (type) {
            case 1:
                room = "historyRoom";
                break;
            case 3:
                box.data = 4;
                room = "collectRoom";
                break;
            case 2:
                box.data = 1;
                room = "collectRoom";
                break;
            default:
                break;
        }
        Log.e("delete","deleteAllDbRecordData:1"+room);
        if (TextUtils.isEmpty(room)) {
            // The message means "delete failed, please retry"; this is the only path here that
            // tells the user about a failure.
            CustomToast.getInstance(DetailDataManager.getInstance().getActivity(), "删除失败，请重试", Toast.LENGTH_SHORT).showWithDelay();
            return;
        }
        Log.e("delete","deleteAllDbRecordData:0 "+room);
        HttpRequests.sendEventWithType(eventFeedback, -1, new Step[]{
                new DbTask(room,
                        box,
                        DbTask.DbOperation.DB_DELETE)});
    }
    
    public static void updateProgramInfo(String sids, int type, Map<String, HistoryRecord> items, EventParams.EventFeedback eventFeedback) {

        // The URL is the "vod" server base plus the program_update resource path, with sids and
        // the current app version as query parameters.
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"),
                ResourceManager.getInstance().getString(R.string.program_update),
                new UrlBuilder().addParam("sids", sids).addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance)));

        LogRegistry.getLogger().debug(TAG, "updateProgramInfo url = " + url);

        // The response is parsed by ProgramUpdateTask, which writes any advanced episodes back
        // through updateDbRecord.
        HttpRequests.getRequest(url, eventFeedback, new Step[]{new ProgramUpdateTask(type, items)});
    }
}
