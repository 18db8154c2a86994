/*
 * Reads build and package identity for the device and app. Model, serial, display build and SDK
 * level come straight from android.os.Build, with spaces stripped or the literal "<NULL>" mapped
 * to an empty string. Version code and name are read from the PackageManager once and cached
 * together in static fields.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {
    /**
     * Both caches start null and are filled together by whichever version getter runs first, so
     * one package lookup serves both getters for the life of the process.
     */
    private static Integer versionCode;
    private static String versionName;

    public static String getModel() {
        String model = android.os.Build.MODEL.replace(" ", "");
        if (model == null || model.equalsIgnoreCase("<NULL>")) {
            model = "";
        }
        return model;
    }

    public static String getSerial() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            String serial = android.os.Build.SERIAL;
            if (serial == null || serial.equalsIgnoreCase("<NULL>")) {
                serial = "";
            }
            return serial;
        }
        // Below GINGERBREAD the serial is always reported as the fixed text "unknow".
        return "unknow";
    }

    public static String getBuildDisplay() {
        String displayName = "";
        displayName = android.os.Build.DISPLAY.replace(" ", "");
        if (displayName == null || displayName.equalsIgnoreCase("<NULL>")) {
            displayName = "";
        }
        return displayName;
    }

    public static String getSdkVersion() {
        // For example, SDK level 28 gives "Android_SDK_28".
        return "Android_SDK_" + android.os.Build.VERSION.SDK_INT;
    }

    /**
     * get app version code
     */
    public static synchronized int getVersionCode(Context context) {
        if (versionCode != null) {
            return versionCode;
        }
        // If the package lookup fails, both caches are set to "" and 0, so later calls return
        // those values without retrying.
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            versionCode = 0;
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * get app version name
     */
    public static synchronized String getVersionName(Context context) {
        if (versionName != null) {
            return versionName;
        }
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            versionCode = 0;
            e.printStackTrace();
        }
        return versionName;
    }
}
