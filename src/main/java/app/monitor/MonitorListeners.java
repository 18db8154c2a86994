/*
 * Callback interfaces for network availability and OTA update status changes, implemented by
 * monitor subscribers.
 */
package app.monitor;

public class MonitorListeners {
	public interface NetworkStatusListener {
		public void onNetworkStatusChanged(boolean isNetworkAvailable);
	}
	public interface OtaStatusListener {
		public void onOtaStatusChanged(boolean isUpdating);
	}
}
