/*
 * Singleton that holds settings for the shared-resource feature: a cached ShareConfig chosen by
 * screen orientation and alpha use, an enabled flag, a flag for whether another activity is open,
 * a completion callback and an exit listener. exitApp runs the exit listener, finishes every
 * activity and then kills the process.
 */
package app.share;

import android.os.Process;
import android.util.Log;

import app.page.PageManager;
import app.share.config.ShareConfigList;
import app.share.config.ShareConfigList.ShareConfig;

/**
 * 共享资源管理类
 */
public class AppShareManager {
	
	private static final String LOG_TAG="AppShareManager";
	
	private static AppShareManager instance = null;
	
	private ShareConfig configCache = null;//缓存配置
	private ShareCallback callback = null;
	private boolean openOtherActivity=false;
	public boolean shareFlag=false;
	private boolean enabled=true;
	private ExitListener closeListener = null;//退出回调
	
	private AppShareManager(){
		
	}

	public static AppShareManager getInstance() {
		if (instance == null) {
			synchronized (AppShareManager.class) {
				if (instance == null) {
					instance = new AppShareManager();
				}
			}
		}		
		return instance;
	}

	/**获取当前环境下的配置，首次获取后缓存
	 * @param portraitScreen 是否竖屏
	 */
	public ShareConfig getShareConfig(boolean portraitScreen,boolean useAlpha) {
		// Only the first call's arguments matter: after (true, false) yields maxItems 8 and
		// speedFactor 2, a later (false, true) call still returns that same config.
		if(configCache == null) {
			configCache = buildConfig(portraitScreen, useAlpha);
		}
		return configCache;
	}
	
	public ShareCallback getCallback() {
		return callback;
	}
	
	public ShareConfigList createConfigList() {
		return new ShareConfigList();
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isOpenOtherActivity() {
		return openOtherActivity;
	}

	/**
	 * 清空回调
	 */
	public void clearCallback() {
		callback = null;
	}

	public void setCloseListener(ExitListener listener) {
		closeListener = listener;
	}
	
	public void exitApp() {
		// The listener runs before activities are finished, and nothing after killProcess
		// executes, so any cleanup must happen in onExit.
		if(closeListener != null) {
			closeListener.onExit();
		}
		PageManager.getInstance().finishAllActivities();
		Process.killProcess(Process.myPid());
	}
	

	private ShareConfig buildConfig(boolean portraitScreen,boolean useAlpha) {
		ShareConfigList shareConfigList = new ShareConfigList();
		// ShareConfig is an inner class, so it must be created through a ShareConfigList instance;
		// this list is then dropped and the config is never added to it.
		ShareConfig config = shareConfigList.new ShareConfig();
		// The four branches cover every combination; portrait is true only for portrait plus
		// alpha, and baseScale is 1.0 in all of them.
		if(portraitScreen && useAlpha) {
			config.enabled = true;
			config.portrait = true;
			config.maxItems = 50;
			config.speedFactor = 8f;
			config.baseScale=1.0f;
		} else if(portraitScreen && !useAlpha) {
			config.enabled = true;
			config.portrait = false;
			config.maxItems = 8;
			config.speedFactor = 2f;
			config.baseScale=1.0f;
		} else if(!portraitScreen && useAlpha) {
			config.enabled = true;
			config.portrait = false;
			config.maxItems = 30;
			config.speedFactor = 5f;
			config.baseScale=1.0f;
		} else if(!portraitScreen && !useAlpha) {
			config.enabled = true;
			config.portrait = false;
			config.maxItems = 8;
			config.speedFactor = 1f;
			config.baseScale=1.0f;
		}
		return config;
	}
	
	public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
	
	public void setCallback(ShareCallback callback) {
		this.callback = callback;
	}
	
	public void setOpenOtherActivity(boolean isOpenOtherActivity) {
		// The new Exception only adds a stack trace to the error log, showing which caller changed
		// the flag; it is not thrown.
		Log.e(LOG_TAG,"setOpenOtherActivity isOpenOtherActivity:"+isOpenOtherActivity,new Exception());
		this.openOtherActivity = isOpenOtherActivity;
	}

	public interface ShareCallback {
		/**共享资源使用完成时回调
		 */
		public void onComplete();
	}

	
	public interface ExitListener {
		public void onExit();
	}
}
