/*
 * Names the detail page's analytics events and sends them to the shared BI reporter as string
 * maps. Each map carries sid and title plus either link_value or package_name. The button-click
 * event name stays private, while trackDownload takes the event name as an argument, so the public
 * EVENT_APP_ constants can share one method.
 */
package com.app.detail.util;

import app.analytics.BiReporter;

import java.util.HashMap;
import java.util.Map;

public class DetailAnalytics {

    public static final String PAGE_NAME = "DetailHomeActivity";

    private static final String EVENT_BTN_CLICK = "detail_btn_click";         //按钮点击统计
    public static final String EVENT_APP_JUMP = "detail_app_jump";           //跳转统计
    public static final String EVENT_APP_DOWNLOAD = "detail_app_download";        //下载点击统计
    public static final String EVENT_APP_DOWNLOAD_COMPLETE = "detail_app_download_complete";        //下载完成统计
    public static final String EVENT_APP_INSTALL_COMPLETE = "detail_app_install_complete";        //安装完成统计


    public static void trackButtonClick(String linkValue, String sid, String programName){
        Map<String, String> params = new HashMap<>();
        params.put("link_value", linkValue);
        params.put("sid", sid);
        params.put("title", programName);

        BiReporter.getInstance().log(EVENT_BTN_CLICK, params);

    }
    public static void trackDownload(String event, String packageName, String sid, String programName){
        Map<String, String> params = new HashMap<>();
        params.put("package_name", packageName);
        params.put("sid", sid);
        params.put("title", programName);

        BiReporter.getInstance().log(event, params);
    }
}
