/*
 * Passes the domain client's result to HttpDownloadTask, marking it successful only when the state
 * code is 200.
 */
package app.download;

import app.domain.ResultCallback;
import app.domain.ResultInfo;

class StatusListener implements ResultCallback {
    final HttpDownloadTask task;

    StatusListener(HttpDownloadTask httpDownloadTask) {
        this.task = httpDownloadTask;
    }

    @Override
    public void onResult(ResultInfo resultInfo) {
        task.success = resultInfo.getStateCode() == 200;
    }
}
