/*
 * Process-wide holder for one Listener, which is told of each finished request with its url,
 * status and duration in milliseconds.
 */
package app.net.http;

/**
 * 持有Listener实例.
 * 该类使用单例模式，即只会实例化一次，也就是说只会持有一个Listener对象的引用
 * 如果再次获取对象（调用getInstance()），获取的仍是第一次创建的对象
 */

public class ListenerHolder {
	private static ListenerHolder instance;

	private Listener listener;

	private ListenerHolder() {

	}

	public static ListenerHolder getInstance() {
		// Checked once without the lock and again inside it, so two threads racing here create
		// only one instance.
		if (instance == null) {
			synchronized (ListenerHolder.class) {
				if (instance == null)
					instance = new ListenerHolder();
			}
		}
		return instance;
	}

	public Listener getListener() {
		return listener;
	}

	public interface Listener {
		public void onRequestFinished(String url, int status, long durationMs);
	}

	public void setListener(Listener lis) {
		listener = lis;
	}
}
