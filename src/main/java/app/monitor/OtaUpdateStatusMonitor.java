/*
 * Singleton registry that tells subscribers whether an OTA update task exists. addListener returns
 * an increasing id for removeListener, and notifyOtaStatus calls each non-null listener with the
 * flag in HashMap key order.
 */
package app.monitor;

import app.monitor.MonitorListeners.OtaStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级状态监听
 */
public class OtaUpdateStatusMonitor {
	
	private static final String LOG_TAG = "OtaUpdateStatusMonitor";
	private static OtaUpdateStatusMonitor instance;
	/**
	 * Grows by one per registration and never reuses a removed id.
	 */
	private int nextListenerId = 0;
	private Map<Integer, OtaStatusListener> listeners = new HashMap<>();
	
	private OtaUpdateStatusMonitor() {
		
	}
	
	public static synchronized OtaUpdateStatusMonitor getInstance() {
		if(instance == null) {
			instance = new OtaUpdateStatusMonitor();
		}
		return instance;
	}
	
	public int addListener(OtaStatusListener listener) {
		int id = nextListenerId;
		listeners.put(id, listener);
		nextListenerId++;
		return id;
	}
	
	public void removeListener(int id) {
		listeners.remove(id);
	}
	
	/**
	 * 通知所有监听者当前是否有升级任务存在
	 */
	public void notifyOtaStatus(boolean isUpdating) {
		for(Integer key : listeners.keySet()) {
			OtaStatusListener l = listeners.get(key);
			if(l != null) {
				l.onOtaStatusChanged(isUpdating);
			}
		}
	}
}
