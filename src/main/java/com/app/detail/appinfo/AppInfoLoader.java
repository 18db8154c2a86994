/*
 * Reads the installed applications through PackageManager into AppInfo objects and checks whether
 * external storage has more than about 300 MB available. loadInstalledApps builds one AppInfo per
 * package and asks shouldIncludeApp for the user-app flag. hasFreeStorage turns StatFs block
 * counts into byte sizes and judges them with isOverThreshold, which scales a size into a unit
 * before comparing.
 */
package com.app.detail.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppInfoLoader {
    /**
     * Built by the first getInstance call; the Context passed to any later call is ignored.
     */
    private static AppInfoLoader instance;
    private Context context;
    private PackageManager packageManager;
    /**
     * The index is the number of times a size was divided by 1024, so index 2 means MB.
     */
    private String[] units = {"B", "KB", "MB", "GB", "TB"};

    public AppInfoLoader(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
    }

    public static AppInfoLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoLoader.class) {
                if (instance == null) {
                    instance = new AppInfoLoader(context);
                }
            }
        }
        return instance;
    }

    public boolean hasFreeStorage() {
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockCount = sf.getBlockCount();
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        long freeCount = sf.getFreeBlocks();
        long totalSize = blockCount * blockSize;
        Log.d("statfs", "total = " + isOverThreshold(totalSize));
        long availSize = availCount * blockSize;
        Log.d("statfs", "available = " + isOverThreshold(availSize));
        long freeSize = freeCount * blockSize;
        Log.d("statfs", "free = " + isOverThreshold(freeSize));
        // Only the available size decides the result; the total and free sizes are computed for
        // the log alone.
        return isOverThreshold((float) availSize);
    }

    public List<AppInfo> loadInstalledApps() {
        List<AppInfo> installedApps = new ArrayList<>();
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (ApplicationInfo app : applications) {
            AppInfo appInfo = new AppInfo();
            appInfo.setIcon(app.loadIcon(packageManager));
            appInfo.setName(app.loadLabel(packageManager).toString());
            String packageName = app.packageName;
            appInfo.setPackageName(packageName);
            // If the lookup throws, version stays null and the app is still added to the list.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                appInfo.setVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            appInfo.setUserApp(shouldIncludeApp(app));
            installedApps.add(appInfo);
        }

        return installedApps;
    }

    /**
     * Updated system apps pass even though they also carry FLAG_SYSTEM; other apps pass only
     * without FLAG_SYSTEM.
     */
    public boolean shouldIncludeApp(ApplicationInfo app) {
        if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) { // inclde pre-install apk
            Log.e("packageName", "filterApp: " + app.packageName);
            return true;
        } else {
            return (app.flags & ApplicationInfo.FLAG_SYSTEM) == 0; // filter system apk
        }
    }

    /**
     * Divides by 1024 while the value is above 1024 and below TB, then accepts more than 300 MB.
     * For example, 524288000 bytes becomes 500 MB (count 2) and passes, while 209715200 becomes
     * 200 MB and fails. Any GB or TB value passes, and exactly 1024 is not divided.
     */
    private boolean isOverThreshold(float size) {
        int count = 0;
        float free = size;
        while (free > 1024 && count < units.length - 1) {
            free /= 1024;
            count++;
        }
        Log.d("statfs", "free = " + String.format(Locale.getDefault(), " %.2f %s", free, units[count]));
        boolean result = false;
        if (count > 2) {
            result = true;
        } else if (count == 2 && free > 300) {
            result = true;
        }
        return result;

    }

}
