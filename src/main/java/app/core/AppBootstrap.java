package app.core;

import android.content.Context;

import app.config.AppConfig;
import app.config.ConfigManager;
import app.image.StorageManager;
import app.imageloader.CacheSettings;
import app.imageloader.ImageLoaderHelper;
import app.router.RouterManager;

import com.lib.core.module.ModuleManager;
import com.lib.trans.event.EventHelper;

/**
 * Init entry point and accessors for app-wide singletons. Every method is static, so no instance
 * is ever needed.
 */
public class AppBootstrap {
	private static boolean sInit = false; // 初始化标志位，防止应用被多次初始化
	/**
	 * 应用初始化工作<br>
	 * <li>1.加载控制平面配置字符串{@link #loadConfig(Context, String)}<br>
	 * <li>2.应用控制平面配置{@link #applyConfig(Context)}: ImageLoader初始化<br>
	 * <li>3.StorageManager初始化
	 * 
	 * @param context
	 *            Application context
	 * @param configJson
	 *            控制平面配置字符串
	 */
	public static void initApp(Context context,String configJson) {
		// The flag is set before any step runs, so if a later step throws, another call still
		// returns at once without retrying.
		if (sInit) {
			return;
		} else {
			sInit = true;
		}
		// Order matters: applyConfig reads the image section that loadConfig parses, and
		// configJson is config text, not a path.
		loadConfig(context , configJson);
		applyConfig(context);
		StorageManager.getInstance().init(context);
	}
	
	/**
	 * 解析并加载应用控制平面配置字符串
	 * 
	 * @param context
	 *            Application context
	 * @param configJson
	 *            控制平面配置字符串
	 */
	private static void loadConfig(Context context,String configJson) {
		ConfigManager.getInstance().setContextAndParse(context, configJson);

	}

	/**
	 * 应用控制平面配置项到应用，比如ImageLoader配置
	 * 
	 * @param context
	 *            Application context
	 */
	private static void applyConfig(Context context) {
		// 配置ImageLoader
		AppConfig.ImageConfig imgcfg = ConfigManager.getInstance().getConfig().img;
		CacheSettings.Builder settings = new CacheSettings.Builder();
		settings.setCacheInMemory(imgcfg.cacheInMemory);
		settings.setCacheOnDisc(imgcfg.cacheOnDisc);
		settings.setMemoryCacheSize(imgcfg.memoryCacheSize);
		settings.setDiscCacheSize(imgcfg.discCacheSize);
		settings.setCornerRadius(imgcfg.roundPixels);
		settings.setRounded(imgcfg.roundEnabled);
		settings.setResetBeforeLoadForPause(imgcfg.useBackground);
		settings.setEmptyUriResId(imgcfg.emptyUriResId);
		settings.setLoadingResId(imgcfg.loadingResId);
		settings.setFailResId(imgcfg.failResId);
		// After this call the image section is set to null, so later reads of getConfig().img get
		// null.
		ImageLoaderHelper.getInstance().initialize(context,
				settings.build());

		// 图片配置使用完后清空
		ConfigManager.getInstance().getConfig().img = null;
	}

	/**
	 * 获取服务管理器
	 * 
	 * @return RouterManager instance
	 */
	public static RouterManager getRouterManager() {
		return RouterManager.getInstance();
	}

	/**
	 * 获取存储管理器
	 * 
	 * @return StorageManager
	 */
	public static StorageManager getStorageManager() {
		return StorageManager.getInstance();
	}

	/**
	 * 获取模块管理器
	 * 
	 * @return ModuleManager instance
	 */
	public static ModuleManager getModuleManager() {
		return ModuleManager.getInstance();
	}

	public static EventHelper getEventHelper() {
		return EventHelper.getInstance();
	}
}
