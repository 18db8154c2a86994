/*
 * Completes a transfer: takes the step chain's feedback, notifies everyone waiting on the
 * request's URL, then calls the request's own callback.
 */
package app.download;

import com.lib.trans.event.EventParams;

import java.util.Set;

final class DownloadEventListener implements EventParams.EventFeedback {
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onFeedback(int step, String stepName, boolean success,
			T data) {
		if (data != null && data instanceof DownloadRequest) {
			DownloadRequest downloadRequest = (DownloadRequest) data;
			// Removing the entry first lets a later request for this URL start a new transfer
			// instead of joining the finished one.
			Set<DownloadListener> listeners = FileDownloader.pendingListeners
					.remove(downloadRequest.getUrl());
			if (listeners != null) {
				for (DownloadListener listener : listeners) {
					if (listener != null) {
						listener.onComplete(success, downloadRequest);
					}
				}
				// Every listener gets onComplete before any listener gets onRelease.
				for (DownloadListener listener : listeners) {
					if (listener != null) {
						listener.onRelease(success, downloadRequest);
					}
				}

			}

			if (downloadRequest.getCallback() != null) {
				downloadRequest.getCallback().onFinished(success, downloadRequest.getChecksum(),
						downloadRequest.getFilePath());
			}
		}
	}
}
