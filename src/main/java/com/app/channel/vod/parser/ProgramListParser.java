/*
 * Parses one page of a program-list response for a site code and content type, then stores the
 * results in the session cache under two shared keys. "KEY_LIST_INFO" maps siteCode+contentType to
 * a TaskInfo holding the item count, page count, page size and current page. "KEY_LIST_PROG" maps
 * the same key to a map from page number to the parsed entries. The response shape and image field
 * names depend on the type passed in. The output is the site code, so a caller can read the cached
 * page that the parse just wrote.
 */
package com.app.channel.vod.parser;

import app.request.BaseRequestTask;
import app.log.LogRegistry;
import app.model.AppModels;
import app.theme2.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramListParser extends BaseRequestTask {
	private static final String TAG = "ProgramListParser";
	private String siteCode;
	private String contentType;
	private int type;
	public ProgramListParser(int type, String siteCode, String contentType) {
		this.type = type;
		this.siteCode = siteCode;
		this.contentType = contentType;
	}

	/**
	 * Types 0, 1 and 3 read an object-shaped "data" with "positionItems"; every other type, such
	 * as 4 sent by loadProgramListByFormat, reads the first element of a "data" array and its
	 * "items".
	 */
	private boolean isType(int type){
		return type == 0 || type == 1 || type == 3 ? true : false;
	}
	
	/**
	 * Returns false on a non-200 HTTP code, a non-200 body "status", a failed loadToken, a zero
	 * "count" on first load, or any exception. It returns true only after both caches have been
	 * written back.
	 */
	public boolean isSuccess() {
		int statusCode = params.getCode();
		if (statusCode != 200) {
			return false;
		}

		try {
			JSONObject json = new JSONObject(params.getMessage());
			int status = json.optInt("status");
			if (status != 200) {
				return false;
			}

			if (!loadToken()) {
				return false;
			}
			json = new JSONObject(params.getMessage());
			// If the expected "data" object or array is absent, the null dereference below is
			// caught and the method returns false.
			JSONObject dataObj = isType(type) ? json.optJSONObject("data") : json.optJSONArray("data").optJSONObject(0);

			// 列表数据以siteCode和contentType为键值缓存在一个Map中
			String key = siteCode + contentType;
			// 更新页面缓存信息
			@SuppressWarnings("unchecked")
			Map<String, AppModels.TaskInfo> infoMap = StorageUtils.getTyped(session,
					"KEY_LIST_INFO", Map.class);
			// The first parse in a session creates the map; later parses reuse the one already
			// stored.
			if (infoMap == null) {
				infoMap = new HashMap<String, AppModels.TaskInfo>();
			}
			// 当前页
			int pageNum = dataObj.optInt("currentPage");
			// 页面信息缓存以每种类型的页面为键值缓存在一个Map中
			if (!infoMap.containsKey(key)) {
				// Page info is created only the first time a key is seen, so count, pageCount and
				// pageSize come from that first page; later pages update only priority.
				AppModels.TaskInfo pageInfo = new AppModels.TaskInfo();
				pageInfo.progress = dataObj.optInt("count");
				// A list with zero items is reported as a failure and nothing is cached for it.
				if (pageInfo.progress == 0) {
					return false;
				}
				pageInfo.url = "";
				pageInfo.total = dataObj.optInt("pageCount");
				pageInfo.retries =dataObj.optInt("pageSize");
				//把当前页赋值给priority
				pageInfo.priority = pageNum;
				infoMap.put(key, pageInfo);
				StorageUtils.putInHolder(session, "KEY_LIST_INFO", infoMap);
			}
			// 更新当前页
			AppModels.TaskInfo pageInfo = infoMap
					.get(key);
			// Loading page 2 after page 1, for example, moves priority from 1 to 2 while the other
			// fields are kept.
			pageInfo.priority = pageNum;
			StorageUtils.putInHolder(session, "KEY_LIST_INFO", infoMap);
			
			// 具体的列表内容以每种页面的每页为键值缓存在一个Map中
			@SuppressWarnings("unchecked")
			Map<String, Map<Integer, ArrayList<AppModels.RouterEntry>>> progMap = StorageUtils.getTyped(
					session, "KEY_LIST_PROG", Map.class);
			if (progMap == null) {
				progMap = new HashMap<String, Map<Integer, ArrayList<AppModels.RouterEntry>>>();
			}
			if (!progMap.containsKey(key)) {
				progMap.put(key,
						new HashMap<Integer, ArrayList<AppModels.RouterEntry>>());
			}
			Map<Integer, ArrayList<AppModels.RouterEntry>> programMap = progMap
					.get(key);
			// Paser JSon object to Object
			JSONArray contentArray = isType(type) ? dataObj.optJSONArray("positionItems") : dataObj.optJSONArray("items");
			// Paser JSON to List
			ArrayList<AppModels.RouterEntry> dataList = parse(contentArray);
			// 将新的数据合并到列表缓存中
			programMap.put(pageNum, dataList);
			// Putting the same inner map back is redundant after the containsKey step, but it
			// keeps the nesting explicit before the write-back.
			progMap.put(key, programMap);
			StorageUtils.putInHolder(session, "KEY_LIST_PROG", progMap);
			return true;
		} catch (Exception e) {
			// Only the message is logged; any partial cache writes made before the failure stay in
			// place.
			LogRegistry.getLogger().error(TAG, e.getMessage());
			return false;
		}
	}

	/**
	 * Returns the site code, the same value VodDataLoader passes to feedback when it finds the
	 * page already cached.
	 */
	public <TResult> TResult getOutput() {
		return (TResult) this.siteCode;
	}

	/**
	 * A null array gives an empty list, and null elements are skipped. An exception ends the loop
	 * but keeps the items parsed before it.
	 */
	private ArrayList<AppModels.RouterEntry> parse(JSONArray array) {
		ArrayList<AppModels.RouterEntry> dataList = new ArrayList<AppModels.RouterEntry>();
		if (array != null) {
			try {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.optJSONObject(i);
					if (null != json) {
						AppModels.RouterEntry item = new AppModels.RouterEntry();
						item.title = json.optString("title");
						// Same type test as isType, so the field names match the response shape
						// chosen in isSuccess.
						if(isType(type)){
							item.imgUrl = json.optString("verticalIcon");
							item.extraSecond = json.optString("horizontalIcon");
						} else {
							item.imgUrl = json.optString("imgUrl");
							item.extraSecond = json.optString("horImgUrl");
						}

						item.sid = json.optString("sid");
						item.linkType = json.optInt("linkType");
						item.linkValue = json.optString("linkValue");
						item.score = json.optString("score");
						item.contentType = json.optString("contentType");
						// From here on, JSON keys are stored in fields with different names, e.g.
						// "information" in cover and "sign" in position.
						item.cover = json.optString("information");
						item.poster = json.optString("location");
						item.position = json.optInt("sign");
						item.programInfo = json.optString("programInfo");
						item.name = json.optString("iconSize");
						item.subtitle = json.optString("timeline");
						item.icon = json.optString("imgType");
						item.label = json.optString("gifUrl");
						item.extra = json.optString("gifFirstImg");
						item.desc = json.optString("isImgOrGif");
						item.parentSid = json.optString("parentSid");
						// itemType is set only when "subType" is present; otherwise the entry
						// keeps its default.
						if(json.has("subType")){
							item.itemType = json.optInt("subType");
						}
						dataList.add(item);
					}
				}
			} catch (Exception e) {
 
			}
		}
		return dataList;
	}
}
