/*
 * Receives download-task events for every package and forwards each one to the AppStatusListener
 * registered in the owner's listenerMap, skipping packages that have none. A finished install or
 * an error notifies first and then drops the package from both maps. The end of a download starts
 * installation when the package's info has pendingInstall set.
 */
package com.app.tools.app;

import com.app.tools.app.listener.AppStatusListener;
import com.app.tools.app.model.AppInstallInfo;

class AppManagerCallbackProxy implements AppStatusListener {
    final AppManager owner;

    AppManagerCallbackProxy(AppManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(String packageName, double progress) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onProgressChanged(packageName, progress);
    }

    @Override
    public void onCancelled(String packageName) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onCancelled(packageName);
    }

    @Override
    public void onInstallFinished(String packageName) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onInstallFinished(packageName);
        // Removed after notifying, so the listener is still found for this last call.
        owner.installInfoMap.remove(packageName);
        owner.listenerMap.remove(packageName);
    }

    @Override
    public void onDownloadEnd(String packageName) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onDownloadEnd(packageName);
        AppInstallInfo installInfo = owner.installInfoMap.get(packageName);
        // The entry may already be gone after a cancel or an error, in which case nothing is
        // installed.
        if (installInfo != null && installInfo.pendingInstall) {
            owner.installApk(packageName);
        }
    }

    @Override
    public void onError(String packageName, String errorMsg) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onError(packageName, errorMsg);
        owner.installInfoMap.remove(packageName);
        owner.listenerMap.remove(packageName);
    }
}
