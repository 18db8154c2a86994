/*
 * Static helpers for the detail page: tagged logging, parsing of film JSON, mapping DetailInfo
 * into collect and history records, and joining name lists. Several helpers read shared singletons
 * at call time: DetailDataManager for the current detail info and activity, and
 * DetailAppActionManager for download state. The enabled flag is a process-wide static switch that
 * is true until setEnabled changes it.
 */
package com.app.detail.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.model.AppModels.CategoryType;
import app.model.AppModels.JumpAppInfo;
import app.log.LogRegistry;
import app.page.PageManager;
import app.page.PageRecord;
import app.drawable.ResourceManager;
import app.db.model.AppStorage;
import app.theme2.CollectionUtil;

import com.app.detail.DetailHomeActivity;
import com.app.detail.manager.DetailAppActionManager;
import com.app.detail.manager.DetailDataManager;
import com.app.detail.model.DetailInfo;
import com.app.detail.model.FilmItem;
import com.lib.baseView.toast.CustomToast;
import com.star.tv.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailUtils implements CategoryType {

    private static final String TAG = "DetailUtils";

    private static boolean enabled = true;


    /**
     * Tags get a "DetailInfo-" prefix so logs written through these helpers can be filtered
     * together.
     */
    public static void logInfo(String tag, String msg){
        LogRegistry.getLogger().info("DetailInfo-" + tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        LogRegistry.getLogger().warn("DetailInfo-" + tag, msg);
    }

    public static boolean isDetailHomeOnTop() {
        // Only the topmost page record is checked, and with no current page the answer is false.
        PageRecord currentRecord = PageManager.getInstance().getCurrentPage();

        if (currentRecord != null && (currentRecord.getActivity() instanceof DetailHomeActivity)) {
            return true;
        } else {
            return false;
        }
    }
    public static String join(List<String> list){
        // join turns an empty separator into a single space, so this overload joins with spaces.
        return join(list, "");
    }

    public static boolean showJumpOtherToast() {
        // state 1: an app download is in progress
        if (1 == DetailAppActionManager.getInstance().getDownloadStateCode() &&
                DetailDataManager.getInstance().getActivity() != null) {
            CustomToast.getInstance(DetailDataManager.getInstance().getActivity(),
                    ResourceManager.getInstance().getString(R.string.detail_app_download_jump_other), Toast.LENGTH_SHORT).showWithDelay();
            return true;
        }
        // Also reached during a download when no activity is held, because the toast needs one to
        // attach to.
        return false;
    }

    /**
     * 将list转成字符串，并且去掉两端的空格
     *
     * @param list
     * @param seperator
     * @return
     */
    public static String join(List<String> list, String seperator) {
        // With the default separator, ["Tom", "", "Ann"] skips the empty entry and gives "Tom
        // Ann". A null or empty list returns null, not an empty string.
        if (list != null && list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            if (TextUtils.isEmpty(seperator)) {
                seperator = " ";
            }
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i))) {
                    sb.append(list.get(i));
                    if (i < list.size() - 1) {
                        sb.append(seperator);
                    }
                }

            }
            return sb.toString().trim();

        } else {
            return null;
        }
    }

    /**
     * The episode count is stored as a string, and the browsed episode is set to the latest valid
     * episode.
     */
    public static AppStorage.CollectRecord toCollectRecord(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return null;
        }
        AppStorage.CollectRecord record = new AppStorage.CollectRecord();

        record.duration = detailInfo.duration;
        record.sid = detailInfo.sid;
        record.title = detailInfo.title;
        record.imgUrl = detailInfo.verticalIcon;
        record.updateEpisode = detailInfo.validEpisode;
        record.browseEpisode = detailInfo.validEpisode;
        record.episodeCount = detailInfo.episodeCount + "";
        record.type = detailInfo.contentType;
        record.browseEpisode = detailInfo.validEpisode;
        record.linkType = 1;


        return record;
    }

    /**
     * Same mapping as toCollectRecord, but for a history record. The given packageName is stored in
     * the packageName field.
     */
    public static AppStorage.HistoryRecord toHistoryRecord(DetailInfo detailInfo, String packageName) {
        if (detailInfo == null) {
            return null;
        }
        AppStorage.HistoryRecord record = new AppStorage.HistoryRecord();

        record.duration = detailInfo.duration;
        record.sid = detailInfo.sid;
        record.title = detailInfo.title;
        record.imgUrl = detailInfo.verticalIcon;
        record.updateEpisode = detailInfo.validEpisode;
        record.browseEpisode = detailInfo.validEpisode;
        record.episodeCount = detailInfo.episodeCount + "";
        record.type = detailInfo.contentType;
        record.linkType = 1;
        record.packageName = packageName;


        return record;
    }

    /**
     * imageUrl prefers verticalIcon and falls back to imgUrl when that is empty. jumpInfos is
     * always a new list here and keeps only entries that have both sourceProgramId and jumpCode.
     * Only jumpInfo is read beyond those two fields; jump name and icon are not.
     */
    public static FilmItem parseFilmItem(JSONObject object) {
        FilmItem filmItem = new FilmItem();

        filmItem.imageUrl = object.optString("verticalIcon");
        if(TextUtils.isEmpty(filmItem.imageUrl)) {
            filmItem.imageUrl = object.optString("imgUrl");
        }

        filmItem.title = object.optString("title");
        filmItem.sid = object.optString("sid");
        filmItem.parentSid = object.optString("parentSid");
        filmItem.contentType = object.optString("contentType");
        filmItem.linkType = object.optInt("linkType");
        filmItem.linkValue = object.optString("linkValue");


        filmItem.jumpInfos = new ArrayList<>();

        JSONArray jumpInfos = object.optJSONArray("jumpInfos");
        if (jumpInfos != null && jumpInfos.length() > 0) {
            for (int j = 0; j < jumpInfos.length(); j++) {
                JSONObject jsonObject = jumpInfos.optJSONObject(j);
                JumpAppInfo jumpAppInfo = new JumpAppInfo();

                jumpAppInfo.sourceProgramId = jsonObject.optString("sourceProgramId");
                jumpAppInfo.packageName = jsonObject.optString("jumpCode");

                if(TextUtils.isEmpty(jumpAppInfo.sourceProgramId) || TextUtils.isEmpty(jumpAppInfo.packageName)){
                    continue;
                }

                jumpAppInfo.jumpInfo = jsonObject.optString("jumpInfo");

                filmItem.jumpInfos.add(jumpAppInfo);
            }
        }

        return filmItem;
    }

    /**
     * Searches the jump targets of the detail currently held by DetailDataManager. Returns false
     * when no detail is loaded or it has no jump targets.
     */
    public static boolean hasJumpCode(String packageName) {
        DetailInfo detailInfo = DetailDataManager.getInstance().getDetailInfo();
        if (detailInfo != null && !CollectionUtil.isListEmpty(detailInfo.jumpInfos)) {
            for (int i = 0; i < detailInfo.jumpInfos.size(); i++) {
                if (TextUtils.equals(packageName, detailInfo.jumpInfos.get(i).packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setEnabled(boolean enabled) {
        DetailUtils.enabled = enabled;
    }

    public static boolean isEnabled() {
        return DetailUtils.enabled;
    }

    public static boolean clearInstallPackage(Context context, File installPackage){
        boolean success = false;
        // Only an existing regular file is deleted; a missing path or a directory returns false
        // with no toast.
        if(installPackage.exists() && installPackage.isFile()){
            boolean delete = installPackage.delete();
            if(delete){
                success = true;
                Log.e("count", "已删除安装包: ");
                Toast.makeText(context, "已清理安装包", Toast.LENGTH_SHORT).show();
            }
        }

        return success;
    }
}
