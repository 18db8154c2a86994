/*
 * Process-wide singleton that routes a layer id and a URI to a module. route reads the module
 * config on every call. When useCenterModule is set, every enabled layer goes to the single center
 * module, which must be registered first with setModuleCenter or route throws. Otherwise
 * openLocalModule builds the class named in config by reflection, caches it by id, runs its
 * onCreate, onStart and onResume, and calls its openScreen. destroyModules stops and destroys
 * every cached module and empties the cache.
 */
package com.lib.core.module;

import android.content.Context;
import android.net.Uri;

import app.config.AppConfig.ModuleConfig;
import app.config.AppConfig.ModuleConfig.ModuleInfo;
import app.config.ConfigManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
	private static final String TAG = "ModuleManager";
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile ModuleManager instance = null;

	/**
	 * Cache keyed by module id from config. Only openLocalModule fills it and only destroyModules
	 * empties it.
	 */
	private Map<Integer, BaseModule> modules;

	BaseModule moduleCenter;
	
	private ModuleManager() {
		modules = new HashMap<Integer, BaseModule>();
	}

	public static ModuleManager getInstance() {
		if (instance == null) {
			synchronized (ModuleManager.class) {
				if (instance == null) {
					instance = new ModuleManager();
				}
			}
		}
		
		return instance;
	}

	public void destroyModules() {
		// 销毁所有module
		for (BaseModule module : modules.values()) {
			module.onStop();
			module.onDestroy();
		}
		// 清空module集合
		modules.clear();
	}

	private int openLocalModule(int layer, Uri uri, Context context, String mainActivity) {

		BaseModule m = null;

		// 从集合中根据layer查询路由模块实例
		if (modules.get(layer) != null) {
			m = modules.get(layer);
		} else {
			// 若集合中不存在,则构建
			try {
				ModuleInfo info = ConfigManager.getInstance().getConfig().module.moduleById.get(layer);
				// A disabled or unknown layer builds nothing and ends as RESULT_NOT_FOUND. It is
				// not cached, so config is read again on the next call.
				if (info != null && info.enabled) {

					Class<?> clazz = Class.forName(info.className);

					// Uses the no-argument constructor, made accessible so a private one also
					// works. The cast requires the class to extend BaseModule.
					Constructor<?> cd = clazz.getDeclaredConstructor();
					cd.setAccessible(true);
					m = (BaseModule) cd.newInstance();

					// 设置layer
					m.setLayer(info.id);
					// 设置tag
					m.setTag(info.name);
					// 存放模块是否可用
					m.setEnabled(info.enabled);

					// 将构造装换的的module缓存起来
					modules.put(info.id, m);
				}
				
			} catch (ClassNotFoundException e) {
				// Each reflection failure is printed and leaves m null, which gives
				// RESULT_NOT_FOUND.
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

		if (m != null) {
			// The three lifecycle hooks run on every route, including for a cached module, not
			// only when it is first created.
			m.onCreate();
			m.onStart();
			m.onResume();
			
			// 打开页面
			return m.openScreen(uri, context, mainActivity);
		}

		return BaseModule.RESULT_NOT_FOUND;
	}

	public void setModuleCenter(BaseModule moduleCenter) {
		// A null argument is ignored, keeping any center module already registered.
		if (null == moduleCenter) {
			return;
		}
		
		this.moduleCenter = moduleCenter;
	}

	public int route(int layer, Uri uri, Context context, String mainActivity) {

		ModuleConfig moduleConfig = ConfigManager.getInstance().getConfig().module;
		if (moduleConfig.useCenterModule) {
			
			if (moduleCenter == null) {
				throw new RuntimeException("please register the module center for router!!");
			}
			
			ModuleInfo item = moduleConfig.moduleById.get(layer);
			if (item == null) {
				return BaseModule.RESULT_NOT_FOUND;
			}
			if (item.enabled) {
				// The center module receives the configured name as its packageName argument.
				return moduleCenter.openScreen(context, uri, layer, item.name, mainActivity);
			}
			
			return BaseModule.RESULT_DISABLED;
		} else {
			return openLocalModule(layer, uri, context, mainActivity);
		}
	}

}
