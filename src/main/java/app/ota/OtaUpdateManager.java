/*
 * Singleton holding the latest list of update package entries, which stays null until setOcpInfos
 * is called.
 */
package app.ota;

import app.theme2.CommonUtil;

import com.app.tools.app.AppManager;

import java.util.List;

/**
 * 升级管理类
 */
public class OtaUpdateManager {
	private static final String LOG_TAG = "OTA-OtaUpdateManager";
	private static OtaUpdateManager instance;
	private int pendingCount =0;
	private List<OcpInfo> ocpInfos;
	/**
	 * Initialises AppManager with the application context only when CommonUtil already has one;
	 * otherwise that init is skipped.
	 */
	private OtaUpdateManager() {
		if(CommonUtil.getContext()!=null){
			AppManager.getInstance().init(CommonUtil.getContext());
		}
	}
	
	public static OtaUpdateManager getInstance() {
		if(instance == null) {
			instance = new OtaUpdateManager();
		}
		return instance;
	}

	public List<OcpInfo> getOcpInfos() {
		return ocpInfos;
	}

	public void setOcpInfos(List<OcpInfo> ocpInfos) {
		this.ocpInfos = ocpInfos;
	}
}
