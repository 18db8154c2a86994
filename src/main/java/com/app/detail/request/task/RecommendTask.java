/*
 * Parses the recommendation response into a one-element list holding a single DetailModuleData
 * row, whose films come from FilmItemMapper. Data is set only when both the HTTP code and the JSON
 * status are 200 and at least one film parses; otherwise it is left unset. The Result is put in
 * the in-memory cache under a fixed key on every path, including failures, and isSuccess always
 * returns true.
 */
package com.app.detail.request.task;

import app.theme2.CollectionUtil;
import app.theme2.StorageUtils;

import com.app.detail.model.DetailModuleData;
import com.app.detail.model.FilmItem;
import com.lib.trans.event.http.BaseStep;
import com.lib.trans.event.http.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendTask extends BaseStep {
    @Override
    public boolean isSuccess() {
        Result<List<DetailModuleData>> myResult = new Result<>();

        try {
            if (200 == response.getCode()) {
                JSONObject json = new JSONObject(response.getMessage());
                myResult.code = json.optInt("status");
                if (200 == myResult.code) { //200

                    JSONObject dataJson = json.optJSONObject("data");

                    DetailModuleData data = new DetailModuleData();
                    data.tag = dataJson.optString("tag");
                    data.title = dataJson.optString("title");

                    data.films = parseResults(dataJson.optJSONArray("results"));
                    // An empty or missing results array gives null data even with status 200, so a
                    // 200 code alone does not mean there is a row.
                    if(CollectionUtil.isListEmpty(data.films)){
                        myResult.data = null;
                    }else {
                        data.filmCount = data.films.size();
                        List list = new ArrayList();
                        list.add(data);
                        myResult.data = list;
                    }
                }
            }
        } catch (Exception e) {
            myResult.code = -1;
        }

        result = myResult;
        // Caching happens after result is assigned, so the cached object is the same one this step
        // reports.
        StorageUtils.putCached("key_memory_detail_recommend_info", myResult);
        return true;
    }

    private List<FilmItem> parseResults(JSONArray results){


        return CollectionUtil.toList(results, new FilmItemMapper(this));
    }

}
