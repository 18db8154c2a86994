/*
 * Parses the program-detail response body into a DetailInfo held in a Result, reading metadata,
 * people and the apps the program can be opened in. isSuccess always returns true, so the outcome
 * lives in the Result code. That code is the server status when it could be read, or -1 when
 * parsing threw, and data is attached only for status 200. The fill methods run in order on the
 * same info object.
 */
package com.app.detail.request.task;

import android.text.TextUtils;

import app.model.AppModels.JumpAppInfo;
import app.model.AppModels.ProgramDetail;
import app.theme2.CollectionUtil;
import app.theme2.StorageUtils;

import com.app.detail.model.DetailInfo;
import com.lib.trans.event.http.BaseStep;
import com.lib.trans.event.http.Result;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramInfoTask extends BaseStep {

    @Override
    public boolean isSuccess() {

        Result<DetailInfo> myResult = new Result<>();

        try {
            // The HTTP response code is not checked here; any body that parses as JSON is read.
            JSONObject json = new JSONObject(response.getMessage());
            myResult.code = json.optInt("status");
            if (200 == myResult.code) {
                DetailInfo info = new DetailInfo();
                // Data is attached before filling, so if a later step throws, the partly filled
                // info stays on the Result next to code -1.
                myResult.data = info;
                JSONObject dataJson = json.optJSONObject("data");

                // When data or metadata is missing, the next read on the null object throws, and
                // the catch turns that into code -1.
                JSONObject metadataJson = dataJson.optJSONObject("metadata");
                fillMetadata(info, metadataJson);

                JSONArray personJsons = dataJson.optJSONArray("persons");
                fillPersons(info, personJsons);

                JSONArray jumpInfoJson = dataJson.optJSONArray("jumpInfos");

                fillJumpInfos(info, jumpInfoJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
            myResult.code = -1;
        }

        // result is assigned on every path, including failures, before true is returned.
        result = myResult;
        return true;
    }

    private void fillMetadata(DetailInfo info, JSONObject metadataJson) {
        info.sid = metadataJson.optString("sid");
        info.contentType = metadataJson.optString("contentType");
        info.title = metadataJson.optString("title");
        info.episodeCount = metadataJson.optInt("episodeCount");
        info.updateEpisode = metadataJson.optString("validEpisode");
        info.validEpisode = metadataJson.optString("validEpisode");
        info.information = metadataJson.optString("information");

        // Literal backslash sequences from the server become real newline, carriage return and tab
        // characters. trim() removes only ASCII whitespace and control characters, so the regex
        // then also strips leading and trailing full-width spaces (U+3000).
        if(!TextUtils.isEmpty(info.information)){
            info.information = info.information.replace("\\n","\n").replace("\\r","\r").replace("\\t", "\t");
            info.information = info.information.trim();
            info.information = info.information.replaceAll("^[\\s　]*|[\\s　]*$", "");
        }
        info.year = metadataJson.optString("year");
        info.area = metadataJson.optString("area");
        info.duration = metadataJson.optInt("duration");
        info.verticalIcon = metadataJson.optString("verticalIcon");
        info.horizontalIcon = metadataJson.optString("horizontalIcon");

        JSONArray tagsJson = metadataJson.optJSONArray("tags");
        info.tags = CollectionUtil.toStringList(tagsJson);
    }

    private void fillPersons(DetailInfo info, JSONArray personJsons) {
        // Both lists start empty on each call, so they are empty lists rather than null when no
        // people qualify.
        info.directors = new ArrayList<>();
        info.actors = new ArrayList<>();
        // toList is used only to walk the array; its returned list is discarded, and names reach
        // directors or actors as side effects.
        CollectionUtil.toList(personJsons, jsonObject -> {
            if(TextUtils.isEmpty(jsonObject.optString("personName"))){
                return null;
            }

            // Any roleType other than 1 or 2 adds the name to neither list.
            int role = jsonObject.optInt("roleType");
            String name = jsonObject.optString("personName");
            // roleType 1: director, 2: actor
            if (1 == role) {
                info.directors.add(name);
            } else if (2 == role) {
                info.actors.add(name);
            }
            return name;
        });
    }

    private void fillJumpInfos(DetailInfo info, JSONArray jumpInfoJsons) {

        // Read once for the whole array; when it is a Map keyed by package name, it enriches the
        // matching jump targets below.
        Object supportApp = StorageUtils.getCached("supportAppData");

        info.jumpInfos = CollectionUtil.toList(jumpInfoJsons, objectJson -> {

            // jumpCode serves as the package name, and it is also the key for the cache lookup.
            if(TextUtils.isEmpty(objectJson.optString("jumpCode"))
                    || TextUtils.isEmpty(objectJson.optString("jumpInfo"))){
                return null;
            }

            JumpAppInfo appInfo = new JumpAppInfo();

            appInfo.sourceProgramId = objectJson.optString("sourceProgramId");
            appInfo.packageName = objectJson.optString("jumpCode");
            appInfo.jumpInfo = objectJson.optString("jumpInfo");
            appInfo.appName = objectJson.optString("jumpName");

            appInfo.appIcon = objectJson.optString("jumpIcon");

            // The cached entry's title and score replace the app name and icon only when they are
            // non-empty. Its description and updateTime always overwrite downloadUrl and md5Url,
            // even when those values are empty.
            if(supportApp != null && supportApp instanceof Map){
                Map<String, ProgramDetail> map = (Map<String, ProgramDetail>) supportApp;

                if(map.size() > 0 && map.containsKey(appInfo.packageName)){
                    ProgramDetail programDetail = map.get(appInfo.packageName);
                    if(programDetail != null) {

                        if(!TextUtils.isEmpty(programDetail.title)) {
                            appInfo.appName = programDetail.title;
                        }
                        if (!TextUtils.isEmpty(programDetail.score)) {
                            appInfo.appIcon = programDetail.score;
                        }
                        appInfo.downloadUrl = programDetail.description;
                        appInfo.md5Url = programDetail.updateTime;
                    }
                }
            }

            return appInfo;
        });
    }
}
