/*
 * Builds the subject-detail URL from the vod server address, the resource path, and code and
 * appVersion query parameters. It then sends a GET whose only processing step is a SubjectParser
 * primed with the cache prefix.
 */
package com.app.sub.data;

import app.drawable.ResourceManager;
import app.request.HttpRequests;
import app.log.LogRegistry;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.tv.R;

public class SubjectRequestManager extends HttpRequests {
    private final static String TAG = "SubjectHttpRequestManager";

    /**
     *  专题详情页
     * @param subjectCode 专题代码
     * @param prex 缓存键前缀
     * @param eventFeedback 请求结果回调
     */
    public static void requestSubjectData(String subjectCode,String prex,EventParams.EventFeedback eventFeedback) {
        ResourceManager res = ResourceManager.getInstance();

        String path = res.getString(R.string.vod_subject);

        String parent = ServerUrls.getServerUrl("vod");
        String baseUrl = UrlBuilder.buildUrl(parent, path, new UrlBuilder()
                .addParam("code", subjectCode)
                .addParam("appVersion",CommonUtil.getAppVersion(CommonUtil.getContext())));

        LogRegistry.getLogger().debug(TAG, "requestSubjectDataFromCMS: url is =>" + baseUrl);
        SubjectParser parser=new SubjectParser();
        // The prefix has to be set here, before the request runs, because the parser uses it to
        // form the cache key after parsing.
        parser.setPrefix(prex);
        getRequest(baseUrl, eventFeedback,new Step[]{parser});

    }
}
