/*
 * Request step for time sync: on status 200 it stores the server datestamp under time_stamp and
 * the date under time_sync_date, and it returns false for any other status or a parse error.
 */
package app.timesync;

import app.core.AppBootstrap;
import app.log.LogRegistry;
import app.request.BaseRequestTask;
import app.theme2.StorageUtils;

import org.json.JSONObject;

/**
 * 时间同步解析
 */
public class TimeSyncParser extends BaseRequestTask {
	
	private String LOG_TAG = "TimeSyncParser";
	
	@Override
	public boolean isSuccess() {
		boolean flag = true;
		try{
			JSONObject obj = new JSONObject(params.getMessage());
			int status = obj.optInt("status");
			if (200 == status) {
				JSONObject jsonObject = obj.optJSONObject("data");
				// optLong returns 0 when datestamp is missing, so "0" is stored; a missing data
				// object leaves jsonObject null and throws, which ends in false.
				String timeStamp = "" + jsonObject.optLong("datestamp");
				LogRegistry.getLogger().log(LOG_TAG, "timeStamp:" + timeStamp);
				//缓存获取到的时间戳
				AppBootstrap.getStorageManager().putString("time_stamp", timeStamp);
				StorageUtils.putStored("time_sync_date", jsonObject.optString("date"));
			} else {
				flag = false;
				LogRegistry.getLogger().log(LOG_TAG, "006-001-0001-status error, status = " + status);
			}
		}catch(Exception e) {
			LogRegistry.getLogger().log(LOG_TAG, "006-001-0002-parse error, exception: " + e.toString());
			flag = false;
		}
		return flag;
		
	}
	
}
