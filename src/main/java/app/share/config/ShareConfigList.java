/*
 * Holds a list of ShareConfig entries and looks one up by its enabled and portrait flags.
 */
package app.share.config;

import app.theme2.CollectionUtil;

import java.util.ArrayList;

public class ShareConfigList {
	public ArrayList<ShareConfig> configs = new ArrayList<>();

	/**
	 * Returns the first match in list order, or null when the list is empty or nothing matches.
	 */
	public ShareConfig findConfig(boolean enabled, boolean portrait) {
		if(CollectionUtil.isListEmpty(configs)) {
			return null;
		} else {
			for(ShareConfig config : configs) {
				if(config.enabled == enabled && config.portrait == portrait) {
					return config;
				}
			}
		}
		return null;
	}
	
	public class ShareConfig {
		//是否使用共享策略
		public boolean enabled;
		//是否竖屏+Alpha
		public boolean portrait;
		public int maxItems;
		//速度系数
		public float speedFactor;
		public float baseScale;
	}
}
