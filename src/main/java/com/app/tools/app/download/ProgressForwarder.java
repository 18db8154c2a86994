/*
 * Relays download progress from the HTTP layer to the owning task's listener, tagged with the
 * package name of the task's current item, and does nothing when there is no listener.
 */
package com.app.tools.app.download;

import app.net.http.HttpApi;

class ProgressForwarder implements HttpApi.ProgressListener {
    final ApkDownloadTask owner;

    ProgressForwarder(ApkDownloadTask apkDownloadTask) {
        this.owner = apkDownloadTask;
    }

    @Override
    public void onProgress(double d) {
        if (this.owner.callback != null) {
            this.owner.callback.onProgressChanged(owner.item.packageName, d);
        }
    }
}
