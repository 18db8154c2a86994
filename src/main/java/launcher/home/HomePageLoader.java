/*
 * Builds the home-page request address from the vod server URL, a fixed page code, version 1, an
 * empty desc and the app version, then hands it to HttpRequests.getRequest. The request's one
 * processing step is a HomeRecommendTask, which receives the target table, the cache flag and the
 * callback. One shared instance is handed out by getInstance.
 */
package launcher.home;

import android.text.TextUtils;

import app.drawable.ResourceManager;
import app.request.HttpRequests;
import app.launcher.homedata.HomeRecommendTask;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

import launcher.table.LauncherTableInfos;
import launcher.table.LoadCallback;

public class HomePageLoader {
    private static HomePageLoader instance;

    private HomePageLoader() {

    }

    public static HomePageLoader getInstance() {
        if (instance == null) {
            synchronized (HomePageLoader.class) {
                if (instance == null)
                    instance = new HomePageLoader();
            }
        }

        return instance;
    }

    public void loadHomePage(LauncherTableInfos backTable, boolean isNeedCache, String url, EventParams.EventFeedback feedback, LoadCallback cb) {
        String dataUrl = ServerUrls.getServerUrl("vod") + ResourceManager.getInstance().getString(R.string.page_detail_by_all);
        UrlBuilder builder = new UrlBuilder()
                .addParam("code", "ysmHomePage1")
                .addParam("version", 1)
                .addParam("desc", "")
                .addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
        // A non-empty url argument is sent as the timestamp parameter value; with null or empty it
        // is omitted.
        if (!TextUtils.isEmpty(url)) {
            builder = builder.addParam("timestamp", url);
        }
        dataUrl = UrlBuilder.buildUrl(dataUrl, builder);
        // backTable, isNeedCache and cb are only passed to this step; this method never reads them
        // itself.
        Step[] steps = {
                new HomeRecommendTask(backTable, isNeedCache, cb),
        };

        HttpRequests.getRequest(dataUrl, feedback, steps);
    }
}
