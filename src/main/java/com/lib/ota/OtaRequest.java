/*
 * Builds and sends the update-check and CP bag GET requests. Each method collects device and app
 * parameters into a query and joins them to the "u" server base URL and a path taken from string
 * resources. It then strips spaces and hands the URL to HttpRequests with a parser step. The
 * update-check parser stores its result on OtaUpdateManager.
 */
package com.lib.ota;

import android.content.Context;
import android.os.Build;

import app.request.HttpRequests;
import app.log.LogRegistry;
import app.ota.QueryCpBagUpdateParser;
import app.drawable.ResourceManager;
import app.theme2.CommonUtil;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;
import app.device.DeviceInfo;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.star.tv.R;

import java.net.URLEncoder;

public class OtaRequest extends HttpRequests {
	private static final String TAG = "OTA-OtaRequest";

	private static final String API_VERSION = "1.0";
	private static final String ENCODING = "UTF-8";

	public static void requestUpdateInfo(EventParams.EventFeedback feedback) {

		String url = "";
		try {
			Context context = CommonUtil.getContext();
			UrlBuilder urlBuilder = new UrlBuilder()
					.addParam("apiVersion", API_VERSION)
					.addParam("versionName", DeviceInfo.getVersionName(context))
					.addParam("versionCode", DeviceInfo.getVersionCode(context))
					.addParam("mac", CommonUtil.getDeviceId())
					.addParam("promotionChannel", CommonUtil.getChannelNo())
					.addParam("productModel", URLEncoder.encode(DeviceInfo.getModel(), ENCODING))
					.addParam("productSerial", URLEncoder.encode(DeviceInfo.getSerial(), ENCODING))
					.addParam("series", CommonUtil.getSerialNo())
					.addParam("productVersion=", URLEncoder.encode(DeviceInfo.getBuildDisplay(), ENCODING))
					.addParam("androidVersion", Build.VERSION.SDK_INT);

			url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("u"),
					ResourceManager.getInstance().getString(R.string.check_update)
					, urlBuilder);
		} catch (Exception e) {
			LogRegistry.getLogger().info(TAG, "checkServerNewVersion exception:" + e.getMessage());
			e.printStackTrace();
		}

		// Removes every space from the URL, including any left in the values that were not
		// encoded.
		url = url.replace(" ", "");
		LogRegistry.getLogger().info(TAG, "checkServerNewVersion: url is =>" + url);
		HttpRequests.getRequest(url, feedback,
				new Step[]{new OtaVersionParser()});
	}

	public static String getOsVersion() {
		// There is no separator, e.g. release "9" gives "Android9".
		return "Android" + Build.VERSION.RELEASE;
	}

	public static void requestCpBag() {
		String url = "";
		try {
			Context context = CommonUtil.getContext();
			UrlBuilder urlBuilder = new UrlBuilder()
					.addParam("versionCode", DeviceInfo.getVersionCode(context))
					.addParam("channelCode",CommonUtil.getChannelNo());
			url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("u"),
					ResourceManager.getInstance().getString(R.string.cp_bag)
					, urlBuilder);
		} catch (Exception e) {
			LogRegistry.getLogger().info(TAG, "checkServerNewVersion exception:" + e.getMessage());
			e.printStackTrace();
		}

		url = url.replace(" ", "");
		LogRegistry.getLogger().info(TAG, "checkServerNewVersion: url is =>" + url);
		// The reply is handled only by the QueryCpBagUpdateParser step, since the feedback does
		// nothing.
		HttpRequests.getRequest(url, new EmptyFeedbackListener(),
				new Step[]{new QueryCpBagUpdateParser()});
	}

}
