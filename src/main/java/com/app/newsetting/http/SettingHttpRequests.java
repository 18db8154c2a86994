/*
 * Builds the network-monitor URL for a given ccType and issues a GET whose success depends only on
 * the status code, reporting through the supplied feedback callback.
 */
package com.app.newsetting.http;

import app.drawable.ResourceManager;
import app.net.http.HttpCode;
import app.request.BaseRequestTask;
import app.request.HttpRequests;
import app.theme2.UrlBuilder;

import com.lib.trans.event.EventParams;
import com.star.tv.R;

public class SettingHttpRequests extends HttpRequests {
    private static final String TAG = "SettingHttpRequests";

    public static void requestNetMonitor(String ccType, EventParams.EventFeedback eventFeedback) {
        // The endpoint path comes from a string resource, so it is changed there.
        String path = ResourceManager.getInstance().getString(R.string.url_netMonitor);
        String url = UrlBuilder.buildUrl(ccType, path, null);
        // The body is ignored: the check succeeds on any HTTP 200 and fails otherwise.
        HttpRequests.getRequest(url, eventFeedback, new BaseRequestTask() {
            @Override
            public boolean isSuccess() {
                // A null params counts as failure instead of being dereferenced.
                return params != null && params.getCode() == HttpCode.HTTP_SUCCESS.getCode();
            }
        });
    }
}
