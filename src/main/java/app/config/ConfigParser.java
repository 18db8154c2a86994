/*
 * Fills a given AppConfig from a JSON string and reports success as a boolean. Keys read with getX
 * are required: a missing or mistyped one throws, the exception is caught and logged, and parse
 * returns false with appCfg only partly filled. Keys read with optX fall back to defaults such as
 * false, "" or -1. The router section is optional and is flattened into lookup maps keyed by page
 * or link string.
 */
package app.config;

import android.text.TextUtils;

import app.log.LogRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigParser {
	public static boolean parse(AppConfig appCfg, String cfgStr) {
		try {
			JSONObject resultJson = new JSONObject(cfgStr);

			appCfg.version = resultJson.getString("version");
			// optString returns "" when code is absent, unlike the required version.
			appCfg.code = resultJson.optString("code");

			JSONObject moduleObj = resultJson.getJSONObject("module");
			appCfg.module.useCenterModule = moduleObj.getBoolean("useCenterModule");

			//module
			JSONArray moduleArry = moduleObj.getJSONArray("modules");
			for (int i = 0; i < moduleArry.length(); ++i) {
				JSONObject module = moduleArry.getJSONObject(i);
				AppConfig.ModuleConfig.ModuleInfo moduleInfo = new AppConfig.ModuleConfig.ModuleInfo();
				moduleInfo.id = module.getInt("id");
				moduleInfo.name = module.getString("name");
				moduleInfo.className = module.getString("className");
				moduleInfo.icon = module.getInt("icon");
				// A missing isEnabled or isDefault reads as false.
				moduleInfo.enabled = module.optBoolean("isEnabled");
				moduleInfo.isDefault = module.optBoolean("isDefault");
				
				// A repeated id overwrites the earlier entry.
				appCfg.module.moduleById.put(moduleInfo.id, moduleInfo);
			}

			//图片配置
			JSONObject imgObj = resultJson.getJSONObject("img");
			appCfg.img.useBackground = imgObj.getBoolean("isUseBackGround");
		    appCfg.img.cacheInMemory = imgObj.getBoolean("isCacheInMemory");
		    appCfg.img.cacheOnDisc = imgObj.getBoolean("isCacheOnDisc"); 
			appCfg.img.memoryCacheSize = imgObj.getInt("memoryCacheSize");
		    appCfg.img.discCacheSize = imgObj.getInt("discCacheSize");
		    appCfg.img.roundPixels = imgObj.getInt("roundPixels");
		    // Unlike the other image flags, this one is optional, and its absence sets
		    // roundEnabled to false.
		    appCfg.img.roundEnabled = imgObj.optBoolean("isEnabledRound");

		    //File配置
			JSONObject fileObj = resultJson.getJSONObject("file");
			appCfg.file.path = fileObj.getString("path");

			//日志配置
			JSONObject logObj = resultJson.getJSONObject("log");
			appCfg.log.consoleAppender = logObj.getBoolean("consoleAppender");
			appCfg.log.fileAppender = logObj.getBoolean("fileAppender");
			appCfg.log.developModel = logObj.getInt("developModel");
			appCfg.log.fileCount = logObj.getInt("fileCount");
			appCfg.log.outLogFormat = logObj.getInt("outLogFormat");
			appCfg.log.outputDateFormat = logObj.getString("outputDateFormat");
			// isShowAllInfo is optional and defaults to false.
			appCfg.log.showAllInfo = logObj.optBoolean("isShowAllInfo");

			//Router配置
		    JSONArray routerArry = resultJson.optJSONArray("router");
		    // The null check lets a config without "router" parse successfully, leaving the
		    // routing tables empty.
		    for (int i = 0; routerArry != null && i < routerArry.length(); i++ ) {
		        JSONObject moduleJson = routerArry.getJSONObject(i);
                AppConfig.RouterConfig.RouterModule rmModule = new AppConfig.RouterConfig.RouterModule();
                rmModule.moduleId = moduleJson.optInt("moduleId", -1);

                JSONArray activityArray = moduleJson.optJSONArray("activities");
                if (activityArray != null) {
                    for (int j = 0; j < activityArray.length(); j++) {
                        AppConfig.RouterConfig.RouterActivity ra = new AppConfig.RouterConfig.RouterActivity();
                        JSONObject activityJson = activityArray.getJSONObject(j);

                        ra.activityClass = activityJson.optString("activityClass", "");
                        String activityClass = ra.activityClass;

                        // Pages come as one "|"-separated string. For example, "home|detail" maps
                        // both "home" and "detail" to this activity class and module id. If two
                        // activities list the same page, the later one wins in both maps.
                        String value = activityJson.optString("pages", "");
                        if (!TextUtils.isEmpty(value)) {
                            // split takes a regex, so the bar has to be escaped.
                            String[] pageArray = value.split("\\|");
                            for (int k = 0; k < pageArray.length; k++) {
                                ra.pages.add(pageArray[k]);
                                appCfg.router.pageActivity.put(pageArray[k], activityClass);
                                appCfg.router.pageModuleId.put(pageArray[k], rmModule.moduleId);
                            }
                        }

                        value = activityJson.optString("links", "");
                        if (!TextUtils.isEmpty(value)) {
                            String[] pageArray = value.split("\\|");
                            for (int k = 0; k < pageArray.length; k++) {
                                ra.links.add(pageArray[k]);
                                appCfg.router.pageActivity.put(pageArray[k], activityClass);
                                appCfg.router.pageModuleId.put(pageArray[k], rmModule.moduleId);

                                // Each link is also split on ":" and every piece is added to
                                // linkKeys. For example, "shop:item" adds "shop" and "item", while
                                // "shop" alone adds only itself.
                                String[] linkKeys = pageArray[k].split(":");
                                for (int l = 0; l < linkKeys.length; l++) {
                                    appCfg.router.linkKeys.add(linkKeys[l]);
                                }
                            }
                        }

                        rmModule.activities.add(ra);
                    }
                }

                appCfg.router.modules.add(rmModule);
            }

		} catch (Exception e) {
			// The catch covers JSONException from required keys and from array entries that are
			// not objects.
			e.printStackTrace();
			LogRegistry.getLogger().log("ConfigManager", "解析配饰失败 " + e.getMessage());
			return false;
		}

		return true;
	}
}
