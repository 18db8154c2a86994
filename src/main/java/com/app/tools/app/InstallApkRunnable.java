/*
 * Opens the system package installer for a downloaded APK. It looks up the package's file path in
 * the manager's task map and starts an ACTION_VIEW activity with the file URI and the APK MIME
 * type. It then fires and clears the manager's one-shot pendingCallback.
 */
package com.app.tools.app;

import android.content.Intent;
import android.net.Uri;

import app.log.LogRegistry;

import com.app.tools.app.model.AppInstallInfo;

import java.io.File;

class InstallApkRunnable implements Runnable {
    final AppManager manager;
    final String packageName;

    InstallApkRunnable(AppManager manager, String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        try {
            AppInstallInfo installInfo = manager.installInfoMap.get(packageName);
            File appFile = new File(installInfo.filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the manager's context may not be an activity, and starting an
            // activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + appFile.toString()), "application/vnd.android.package-archive");
            manager.context.startActivity(intent);

            if (manager.pendingCallback != null) {
                manager.pendingCallback.onComplete();
                manager.pendingCallback = null;
            }
        } catch (Exception e) {
            LogRegistry.getLogger().error(AppManager.LOG_TAG, e.getMessage());
        }
    }
}
