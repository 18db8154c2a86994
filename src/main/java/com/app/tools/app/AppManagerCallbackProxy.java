package com.app.tools.app;

import com.app.tools.app.callback.AppStatusListener;
import com.app.tools.app.model.AppInstallInfo;

class AppManagerCallbackProxy implements AppStatusListener {
    final AppManager owner;

    AppManagerCallbackProxy(AppManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(String packageName, double progress) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onProgress(packageName, progress);
    }

    @Override
    public void onPaused(String packageName) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onPaused(packageName);
    }

    @Override
    public void onInstalled(String packageName, String filePath) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onInstalled(packageName, filePath);
        owner.installInfoMap.remove(packageName);
        owner.listenerMap.remove(packageName);
    }

    @Override
    public void onFailed(String packageName) {
        AppStatusListener listener = owner.listenerMap.get(packageName);
        if (listener != null)
            listener.onFailed(packageName);
        AppInstallInfo installInfo = owner.installInfoMap.get(packageName);
        if (installInfo != null && installInfo.pendingInstall) {
            owner.installApk(packageName);
        } else {
            owner.installInfoMap.remove(packageName);
            owner.listenerMap.remove(packageName);
        }
    }
}
