/*
 * Handles package-install broadcasts. It acts only for packages AppManager holds an install record
 * for: it tells AppManager's internal listener and removes the downloaded apk.
 */
package com.app.tools.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.tools.app.model.AppInstallInfo;

import java.io.File;

/**
 * A package was installed: if AppManager downloaded its apk, the install is reported and the apk
 * deleted.
 */
class AppInstallerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        // For a package: URI the scheme-specific part is the bare package name, the key
        // installInfoMap uses.
        String packageName = intent.getData().getSchemeSpecificPart();
        AppInstallInfo installInfo = AppManager.getInstance().installInfoMap.get(packageName);
        if (installInfo == null) {
            return;
        }
        // The record is only read here and stays in installInfoMap.
        AppManager.getInstance().internalListener.onInstallFinished(packageName);
        // Without a filePath nothing was placed on disk, so only the report is made.
        if (installInfo.filePath != null) {
            new File(installInfo.filePath).delete();
        }
    }
}
