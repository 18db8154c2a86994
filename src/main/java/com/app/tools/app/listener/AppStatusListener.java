/*
 * Callback for one package's progress. Only progress, end and error must be implemented, and the
 * other three do nothing by default.
 */
package com.app.tools.app.listener;

/**
 * Progress of one package's apk download and install, as AppManager reports it to the listener
 * set for that package.
 */
public interface AppStatusListener {
    void onProgressChanged(String packageName, double progress);

    void onDownloadEnd(String packageName);

    void onError(String packageName, String errorMsg);

    default void onDownloadStart(String packageName) {
    }

    default void onInstallFinished(String packageName) {
    }

    default void onCancelled(String packageName) {
    }
}
