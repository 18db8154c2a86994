/*
 * Parses the update-check reply JSON into an OtaInfo. As a side effect it stores the result on
 * OtaUpdateManager, where CheckFeedbackListener reads it.
 */
package com.lib.ota;

import android.text.TextUtils;

import app.request.JsonRequestTask;
import app.log.LogRegistry;

import com.lib.trans.event.http.Result;

import org.json.JSONObject;

public class OtaVersionParser extends JsonRequestTask {

	private static final String TAG = "OtaCheckServerNewVersionParserTask";

	@Override
	protected boolean isJsonInvalid(JSONObject json) {
		if (null == json) {
			return true;
		}
		// A missing code reads as 0, so it also counts as invalid.
		int code = json.optInt("code");
		if (code != 200) {
			LogRegistry.getLogger().debug(TAG, "code = " + code);
			return true;
		}
		return false;
	}

	@Override
	protected Result<?> parseResult(JSONObject json) {
		Result<OtaInfo> result = new Result<>();
		try {
			result.data = parseOtaInfo(json);
			result.code = 200;
			// The result is stored only when parsing succeeds; an exception leaves the previous
			// otaInfo in place and returns code -1.
			OtaUpdateManager.getInstance().setOtaInfo(result.data);
			LogRegistry.getLogger().debug(TAG, "升级检测：升级检测解析完成！！！");
		} catch (Exception e) {
			e.printStackTrace();
			result.code = -1;
			LogRegistry.getLogger().debug(TAG, "升级检测：升级检测解析错误！！！");
		}
		return result;
	}

	private OtaInfo parseOtaInfo(JSONObject json) {
		OtaInfo otaInfo = new OtaInfo();
		if (json == null) {
			return otaInfo;
		}
		// Without a data object, a default OtaInfo is returned with hasNewVersion false.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			otaInfo.apkVersion = data.optString("newVersionName");
			otaInfo.downloadUrl = data.optString("apkDownloadPath");
			otaInfo.apkMd5 = data.optString("apkMd5");
			otaInfo.description = data.optString("description");
			// An updateType of 1 marks a forced update; any other value, or a missing key, makes
			// it optional.
			otaInfo.forceUpdate = (1 == data.optInt("updateType"));
			if (!TextUtils.isEmpty(otaInfo.apkVersion) && !TextUtils.isEmpty(otaInfo.downloadUrl)) {
				otaInfo.hasNewVersion = true;
			}
		}
		return otaInfo;
	}
}
