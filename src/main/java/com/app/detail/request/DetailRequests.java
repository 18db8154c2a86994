/*
 * Builds the two detail-page request URLs against the "vod" server and hands each to the shared
 * getRequest with a single parsing step. Program info is parsed by ProgramInfoTask and
 * recommendations by RecommendTask. Each of those steps stores its parsed Result on itself.
 */
package com.app.detail.request;

import android.text.TextUtils;
import android.util.Base64;

import app.drawable.ResourceManager;
import app.request.HttpRequests;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;

import com.app.detail.request.task.ProgramInfoTask;
import com.app.detail.request.task.RecommendTask;
import com.app.detail.util.DetailUtils;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

import java.net.URLEncoder;

public class DetailRequests extends HttpRequests {

    private static final String TAG = "DetailHttpRequests";

    //节目详情
    public static void requestProgramInfo(String sid, EventParams.EventFeedback feedback){


        UrlBuilder builder = new UrlBuilder()
                                .addParam("sid", sid)
                                .addParam("appVersion", CommonUtil.getAppVersion(AppApplication.context));
        // The endpoint path is read from a string resource and joined to the vod server base, with
        // sid and the app version as query parameters.
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"),
                ResourceManager.getInstance().getString(R.string.vod_program_detail), builder);

        ProgramInfoTask task = new ProgramInfoTask();

        DetailUtils.logInfo(TAG, "requestProgramInfo url = " + url);
        Step[] steps = new Step[]{task};

        getRequest(url, feedback, steps);

    }

    public static void requestProgramRecommend(String type, String tags, EventParams.EventFeedback feedback){

        //将tags进行URL编码后再做base64编码
        String encodeTag = null;
        // For example, tags "a b" become "a+b" after URL encoding and "YSti" after Base64. NO_WRAP
        // keeps the output on one line, so no newline ends up in the query.
        if(!TextUtils.isEmpty(tags)) {
            tags = URLEncoder.encode(tags);
            encodeTag = Base64.encodeToString(tags.getBytes(), Base64.NO_WRAP);
        }else {
            // Null or empty tags go into the query unchanged rather than being encoded.
            encodeTag = tags;
        }

        UrlBuilder builder = new UrlBuilder()
                                .addParam("contentType", type)
                                .addParam("tags", encodeTag)
                                .addParam("appVersion", CommonUtil.getAppVersion(AppApplication.context));
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"),
                ResourceManager.getInstance().getString(R.string.vod_program_recommend), builder);
        DetailUtils.logInfo(TAG, "requestProgramRecommend url = " + url);
        // Each call gets a fresh RecommendTask, and with it a fresh FilmItemMapper whose position
        // count starts at 0.
        Step[] steps = new Step[]{new RecommendTask()};
        getRequest(url, feedback, steps);
    }

}
