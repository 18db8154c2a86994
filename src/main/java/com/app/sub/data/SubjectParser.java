/*
 * Turns a subject-detail JSON response into an AppModels.ListInfo and caches it. isJsonInvalid
 * rejects any status other than 200. parseResult wraps parseSubjectData in a Result with code 200,
 * or with code -1 and the exception message when parsing throws. parseSubjectData copies the
 * header fields and reads layout from the first subject page. It builds one Group per subjectItems
 * entry through parseItems, collects positionItems as ProgSite children, and stores the result in
 * the subject cache under the prefix plus the code, so setPrefix must be called before parsing.
 */
package com.app.sub.data;

import android.text.TextUtils;
import android.util.SparseArray;

import app.request.JsonRequestTask;
import app.log.LogRegistry;
import app.model.AppModels;
import app.theme2.CommonUtil;

import com.app.sub.util.SubjectHelper;
import com.lib.trans.event.http.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectParser extends JsonRequestTask {
	private static final String TAG = "SubjectParser";
	private String prefix=null;
	@Override
	protected boolean isJsonInvalid(JSONObject jsonObject) {
		// optInt gives 0 when status is missing, so such responses count as invalid too.
		int status = jsonObject.optInt("status");
		return status != 200;
	}

	@Override
	public Result<AppModels.ListInfo> parseResult(JSONObject jsonObject) {
		Result<AppModels.ListInfo> result=new Result<>();

		try{
			result.data= parseSubjectData(jsonObject);
			result.code=200;
		}catch(Exception e){
			result.message=e.getMessage();
			result.code=-1;
			result.data=null;
			e.printStackTrace();
			LogRegistry.getLogger().info(TAG,"专题详情页数据解析失败！");
		}
		return result;
	}

	public void setPrefix(String prefix){
		this.prefix=prefix;
	}

	/**
	 * Any exception ends the loop but keeps the entries already added, so a failure at the fourth
	 * element returns the first three; a null array gives an empty list.
	 */
	private ArrayList<AppModels.RouterEntry> parseItems(JSONArray jsonArray) {
		ArrayList<AppModels.RouterEntry> list = new ArrayList<>();
		AppModels.RouterEntry baseItem;
		if (jsonArray != null) {
			try {
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject json = jsonArray.optJSONObject(i);
					baseItem = new AppModels.RouterEntry();
					baseItem.title = json.optString("title");
					baseItem.imgUrl = json.optString("verticalIcon");
					baseItem.extraSecond = json.optString("horizontalIcon");
					baseItem.sid = json.optString("sid");
					baseItem.linkType = json.optInt("linkType");
					baseItem.linkValue = json.optString("linkValue");
					baseItem.score = json.optString("score");
					baseItem.contentType=json.optString("contentType");
					baseItem.cover = json.optString("information");
					if (!TextUtils.isEmpty(baseItem.cover)) {
						// Turns literal backslash-n, backslash-r and backslash-t pairs into real
						// newline, carriage return and tab characters.
						baseItem.cover = baseItem.cover.replace("\\n", "\n").replace("\\r", "\r").replace("\\t", "\t");
					}
					baseItem.tag = json.optString("subhead");
					baseItem.poster= json.optString("location");
					baseItem.position= json.optInt("sign");
					baseItem.programInfo= json.optString("programInfo");
					baseItem.subtitle= json.optString("timeline");
					baseItem.parentSid= json.optString("parentSid");
					// itemType is set only when subType is present, so a missing key keeps the
					// RouterEntry default instead of becoming 0.
					if(json.has("subType")){
						baseItem.itemType=json.optInt("subType");
					}
					list.add(baseItem);
				}
			} catch (Exception e) {
				LogRegistry.getLogger().info(TAG, "getBaseItem -- " + e);
			}
		}
		return list;
	}

	private AppModels.ListInfo parseSubjectData(JSONObject jsonData){
		AppModels.ListInfo listInfo = null;
		if (jsonData != null) {
			listInfo = new AppModels.ListInfo();
			JSONObject baseObj=jsonData.optJSONObject("data");
			listInfo.listName= baseObj.optString("name");
			listInfo.keyword= baseObj.optString("title");
			listInfo.subtitle= baseObj.optString("code");
			listInfo.cover= baseObj.optString("information");
			listInfo.link= baseObj.optString("icon1");
			listInfo.tagLine= baseObj.optString("icon2");
			listInfo.source= baseObj.optString("contentType");
			listInfo.updateTime = baseObj.optLong("updateInfo");

			JSONArray subjectPages = baseObj.optJSONArray("subjectPages");
			// Only the first subject page is read; its mode, background image and alignment go
			// into pageIndex, listId and pageSize.
			if (subjectPages != null && subjectPages.length()>0){
				JSONObject firstPage = subjectPages.optJSONObject(0);
				if (firstPage != null){
					listInfo.pageIndex = firstPage.optInt("mode");
					//解析背景图地址
					listInfo.listId = firstPage.optString("backgroundImage");
                    listInfo.pageSize = firstPage.optInt("alignment");
				}
			}

			LogRegistry.getLogger().info(TAG, "mode:" + listInfo.pageIndex);

			JSONArray subjectItems = baseObj.optJSONArray("subjectItems");
			AppModels.Group gList;
			JSONObject jsonSrc;
			if(subjectItems!=null){
				SparseArray<AppModels.Group> sparseArray=new SparseArray<>();
				for(int i=0;i<subjectItems.length();i++){
					gList=new AppModels.Group();
					jsonSrc=subjectItems.optJSONObject(i);
					gList.groupId= jsonSrc.optString("groupCode");
					gList.groupName=jsonSrc.optString("name");;
					gList.state = jsonSrc.optInt("styleType");
					if (jsonSrc != null) {
						gList.items = parseItems(jsonSrc.optJSONArray("items"));
						if (gList.items == null) {
							gList.items = new ArrayList<>();
						}
					}
					// Keys are array indexes, so groups keep server order; a three-element array
					// yields keys 0, 1 and 2.
					sparseArray.put(i,gList);
				}
				listInfo.groups=sparseArray;
			}

			JSONArray ranking = baseObj.optJSONArray("positionItems");
			if(ranking != null && ranking.length() > 0) {
				int length = ranking.length();
				for (int i = 0; i < length; i++) {
					jsonSrc = ranking.optJSONObject(i);
					AppModels.ProgSite rankRecommend = new AppModels.ProgSite();
					rankRecommend.siteId = jsonSrc.optInt("linkType");
					rankRecommend.siteName = jsonSrc.optString("linkValue");
					// siteType reuses linkValue, the same string already stored in siteName.
					rankRecommend.siteType = rankRecommend.siteName;
					rankRecommend.siteUrl = jsonSrc.optString("contentType");
					rankRecommend.siteIcon = jsonSrc.optString("subType");
					rankRecommend.siteTag= jsonSrc.optString("parentSid");
					rankRecommend.siteDesc = jsonSrc.optString("imageUrl");
					rankRecommend.siteCode = jsonSrc.optString("title");
					if (listInfo.children == null){
						listInfo.children = new ArrayList<>();
					}
					listInfo.children.add(i,rankRecommend);
				}
			}

		}

		// An existing cache map is reused, so entries for other subjects stay, and the map is then
		// stored again in memory data; for prefix "a" and code "X1" the key is "a:X1".
		Map<String,Object> subjectCache= SubjectHelper.getSubjectCache();
		if(subjectCache==null){
		    subjectCache=new HashMap<>();
        }
		subjectCache.put(prefix+":"+listInfo.subtitle,listInfo);
        CommonUtil.putMemoryData("subject_detail_page_data" ,subjectCache);
		LogRegistry.getLogger().info(TAG, "专题详情页数据解析成功！");
		return listInfo;
	}
}
