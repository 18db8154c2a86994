/*
 * Parses a recommendation response into a TableInfo, runs the shared fault-tolerance pass on it,
 * and stores it in the session's "rec" map under the site code it was built with. Its output is
 * the tag string, which VodDataLoader sets to the full site code.
 */
package com.app.channel.vod.parser;

import android.text.TextUtils;

import app.request.BaseRequestTask;
import app.log.LogRegistry;
import app.theme2.StorageUtils;

import com.lib.data.table.TableDataHelp;
import com.lib.data.table.TableInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RecommendTask extends BaseRequestTask {
	private String siteCode;
	private String tag;
	static final String TAG = "HomeParserTask";

	public RecommendTask(String siteCode, String tag) {
		this.tag = tag;
		this.siteCode = siteCode;
	}

	/**
	 * Succeeds only for HTTP 200 with a non-empty body whose "status" is 200 and after loadToken
	 * passes; exceptions are logged and return false.
	 */
	public boolean isSuccess() {
		if (200 == params.getCode() 
				&& !TextUtils.isEmpty(params.getMessage())) {
			try {
				JSONObject json = new JSONObject(params
						.getMessage());
				int status = json.optInt("status");
				if (status != 200) {
					return false;
				}
				if (!loadToken()) {
					return false;
				}
				TableInfo tableInfo = new TableInfo(params.getMessage());
				// 容错处理
				TableDataHelp.getInstance().recommendDataFaultTolerance(
						tableInfo, Integer.MAX_VALUE, false);
				// 获得推荐数据列表
				@SuppressWarnings("unchecked")
				Map<String, TableInfo> tempMap = StorageUtils.getTyped(session, "rec",
						Map.class);
				if (tempMap == null) {
					// An existing map is reused so entries for other site codes are kept; an entry
					// for the same code is replaced.
					tempMap = new HashMap<String, TableInfo>();
				}
				tempMap.put(siteCode, tableInfo);
				// 数据存入缓存
				StorageUtils.putInHolder(session, "rec", tempMap);
			} catch (Exception e) {
				LogRegistry.getLogger().error(TAG, e.getMessage());
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	public <TResult> TResult getOutput() {
		return (TResult) this.tag;
	}

}
