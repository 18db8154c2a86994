/*
 * Sends a GET request for the list of supported apps, with the current app version as the
 * appVersion parameter. The URL joins the vod server base with a path from string resources,
 * SupportAppParser handles the response, and the handler gets the feedback.
 */
package app.support;

import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.request.HttpRequests;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.android.AppApplication;
import com.star.tv.R;

/**
 * 支持APP配置请求
 */
public class SupportAppRequester {
	private static final String LOG_TAG = "SupportAppConfig";

	public static void requestAppList(EventParams.EventFeedback handler) {
		UrlBuilder urlBuilder = new UrlBuilder().addParam("appVersion", CommonUtil.getAppVersion(AppApplication.instance));
		String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"), 
				ResourceManager.getInstance().getString(R.string.app_support_list), urlBuilder);
		LogRegistry.getLogger().log(LOG_TAG, "requestAppList url:" + url);
		HttpRequests.getRequest(url, handler, new Step[] {new SupportAppParser()});
	}
}
