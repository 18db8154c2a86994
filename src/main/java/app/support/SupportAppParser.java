/*
 * Parses the supported app list response and caches it under supportAppData as a map from package
 * name to ProgramDetail. isSuccess returns true in every path, so a bad status or a parse error
 * shows only in the log and leaves any earlier cache unchanged.
 */
package app.support;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.model.AppModels.ProgramDetail;
import app.request.BaseRequestTask;
import app.theme2.StorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupportAppParser extends BaseRequestTask {
	
	private static final String LOG_TAG = "SupportAppParser";

	@Override
	public boolean isSuccess() {
		try {
			JSONObject object = new JSONObject(params.getMessage());
			int status = object.optInt("status");
			LogRegistry.getLogger().log(LOG_TAG, "status: " + status);
			if(200 == status) {
				JSONArray datas = object.optJSONArray("data");
				// A missing data array leaves datas null and throws here, and the catch below logs
				// it.
				if(datas.length() > 0) {
					Map<String, ProgramDetail> appMap = new HashMap<>();
					for(int i=0; i<datas.length(); i++) {
						JSONObject json = datas.optJSONObject(i);
						// Entries without a package name are skipped; a later entry with the same
						// package name replaces an earlier one in the map.
						if(!TextUtils.isEmpty(json.optString("packageName"))) {
							ProgramDetail detail = new ProgramDetail();
							detail.programId = json.optString("sid");
							detail.title = json.optString("title");
							detail.subtitle = json.optString("subtitle");
							// ProgramDetail fields serve as slots for app data: for example
							// coverUrl holds the version, actors the package name and tags the
							// image list.
							detail.coverUrl = json.optString("version");
							detail.posterUrl = json.optString("versionName");
							detail.score = json.optString("icon1");
							detail.description = json.optString("url");
							detail.updateTime = json.optString("md5");
							detail.director = json.optString("packageSize");
							detail.actors = json.optString("packageName");
							detail.area = json.optString("description");
							detail.year = json.optString("backgroundImage");
							detail.tags = new ArrayList<String>();
							JSONArray imageArray = json.optJSONArray("imageList");
							if(imageArray != null) {
								for(int j=0; j<imageArray.length(); j++) {
									detail.tags.add(imageArray.optString(j));
								}
							}
							// 以包名为键
							appMap.put(detail.actors, detail);
						}
					}
					// Written only after the whole loop, so an exception on any element, such as a
					// non-object entry, stores nothing.
					StorageUtils.putCached("supportAppData", appMap);
				}
			}
		} catch (Exception e) {
			LogRegistry.getLogger().log(LOG_TAG, "exception: " + e.toString());
		}
		return true;
	}
}
