/*
 * Process-wide singleton that broadcasts network availability to registered listeners. Callers
 * register with addListener and keep the returned id to unregister later. Whoever detects a
 * connectivity change calls notifyNetworkChanged, which logs, shows a toast on the top activity
 * when the network is down, and then passes the state to each listener.
 */
package app.monitor;

import android.widget.Toast;

import app.log.LogRegistry;
import app.monitor.MonitorListeners.NetworkStatusListener;
import app.page.PageManager;

import com.lib.baseView.toast.CustomToast;
import com.lib.control.activity.BaseActivity;
import com.star.tv.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络状态监听
 */
public class NetworkStatusMonitor {

	private static final String LOG_TAG = "NetworkStatusMonitor";
	private static NetworkStatusMonitor instance;
	/**
	 * Ids start at 0 and only grow, so a removed id is never handed out again.
	 */
	private int nextListenerId = 0;
	private Map<Integer, NetworkStatusListener> listeners = new HashMap<>();

	private NetworkStatusMonitor() {

	}

	public static synchronized NetworkStatusMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkStatusMonitor();
		}
		return instance;
	}

	/**
	 * Returns the key under which the listener is stored; pass it to removeListener, where an
	 * unknown id simply does nothing.
	 */
	public int addListener(NetworkStatusListener listener) {
		int id = nextListenerId;
		listeners.put(id, listener);
		nextListenerId++;
		return id;
	}

	public void removeListener(int id) {
		listeners.remove(id);
	}

	/**
	 * 调用后，人为将所有的监听网络状态的listener回调
	 */
	public void notifyNetworkChanged(final boolean isNetworkAvailable) {
		LogRegistry.getLogger().log(LOG_TAG,
				"network is connected? " + isNetworkAvailable);
		// 网络不可用时弹出提示
		if (!isNetworkAvailable) {
			BaseActivity currentContext = PageManager.getInstance()
					.getTopActivity();
			if (currentContext != null) {
				CustomToast.makeText(currentContext,
						R.string.tip_un_connect_network, Toast.LENGTH_SHORT).showWithDelay();
			} else {
				LogRegistry.getLogger().log(LOG_TAG,
						"onNetworkStatusChanged, context is null.");
			}
		}
		// Listeners are called in HashMap order, not registration order, and they are called
		// whether the network is up or down.
		for (Integer key : listeners.keySet()) {
			NetworkStatusListener l = listeners.get(key);
			if (l != null) {
				l.onNetworkStatusChanged(isNetworkAvailable);
			}
		}
	}
}
