/*
 * Request step for the update check. isJsonInvalid rejects responses whose code is not 200.
 * parseResult turns the data array into OcpInfo entries and stores them in the OtaUpdateManager
 * imported from com.lib.ota, returning a Result whose code reports success or failure.
 */
package app.ota;

import app.log.LogRegistry;
import app.request.JsonRequestTask;

import com.lib.ota.OtaUpdateManager;
import com.lib.trans.event.http.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级检测解析
 */
public class QueryCpBagUpdateParser extends JsonRequestTask {
	
	private static final String LOG_TAG = "QueryCPBagUpdateParserTask";
	/**
	 * Returns an empty list, never null, when the object or its data array is missing.
	 */
	private List<OcpInfo> parseOcpInfos(JSONObject pjsonObj) {
		List<OcpInfo> programs = new ArrayList<>();
		if(pjsonObj == null){
			return programs;
		}
		JSONArray array = pjsonObj.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			// An element that is not an object makes getJSONObject throw; it is logged and
			// skipped, so later elements are still parsed.
			try {
				OcpInfo program = new OcpInfo();
                JSONObject jsonObject=array.getJSONObject(i);
				if(array!=null){
                    // optString yields an empty string for missing keys, so absent fields keep
                    // OcpInfo's empty default.
                    program.channelCode=jsonObject.optString("channelCode");
                    program.applyName=jsonObject.optString("applyName");
                    program.versionCode=jsonObject.optString("versionCode");
                    program.downloadAddress=jsonObject.optString("downloadAddress");
                    program.md5=jsonObject.optString("md5");
                    program.manufacturerName=jsonObject.optString("manufacturerName");
                    program.defaultName=jsonObject.optString("defaultName");
                    program.releaseStatus=jsonObject.optString("releaseStatus");
                    program.remark=jsonObject.optString("remark");
                }

				programs.add(program);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return programs;
	}
	@Override
	protected boolean isJsonInvalid(JSONObject jsonObj) {
		boolean flag = true;
		int code = -1;
		if (jsonObj != null) {
			// optInt returns 0 for a missing code, so such a response is logged as code = 0 and
			// treated as invalid.
			code = jsonObj.optInt("code");
			if (200 == code) {
				flag = false;
			}else {
				LogRegistry.getLogger().log(LOG_TAG, "code = " + code);
			}
		}
		return flag;
	}

	@Override
	protected Result<?> parseResult(JSONObject jsonObj) {
		Result result = new Result();
		try {
			// Success is set first and changed to -1 only if storing throws; JSON errors inside
			// parseOcpInfos are handled there and never reach this catch.
			result.code = 200;
			OtaUpdateManager.getInstance().setOcpInfos( parseOcpInfos(jsonObj));
			LogRegistry.getLogger().log(LOG_TAG,"升级检测：升级检测解析完成！！！");

		} catch (Exception e) {
			e.printStackTrace();
			result.code = -1;
			LogRegistry.getLogger().log(LOG_TAG,"升级检测：升级检测解析错误！！！");
		}
		return result;
	}
	
}
