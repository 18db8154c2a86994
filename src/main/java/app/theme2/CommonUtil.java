/*
 * Static state is set up once: init stores the application context and restarts the uptime clock.
 * The other helpers read that context for package meta-data, the device MAC, the files directory
 * and the installer intent. The main handler is created on first use. Device and version values
 * come from DeviceInfo and NetUtils, memory data from MemoryStorage, and the md5 check from
 * Md5Util.
 */
package app.theme2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.device.NetUtils;
import app.image.MemoryStorage;
import app.io.Md5Util;
import app.log.LogRegistry;

import com.lib.control.activity.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Application-wide helpers: the application context (set by init at start), the main-thread
 * handler, device and version values sent with requests, and the apk install of a file that was
 * downloaded to files/rec.
 */
public class CommonUtil {
    private static final String TAG = "CommonUtil";

    /** Handed to each page's activity as its destroy listener; none is set by default. */
    public static BaseActivity.OnDestroyListener onDestroyListener;

    private static Context context;
    private static Handler mainHandler;
    /**
     * Taken at class load so uptime has a start even without init; init resets it to the moment it
     * runs.
     */
    private static long startTime = SystemClock.elapsedRealtime();

    public static void init(Context ctx) {
        // Keeping the application context means the static field never holds an activity passed
        // in; the given context is used only when it has no application context.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        startTime = SystemClock.elapsedRealtime();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Created lazily under the class lock, so every caller shares one handler bound to the main
     * looper.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getAppVersion(Context ctx) {
        return app.device.DeviceInfo.getVersionName(ctx);
    }

    /** Whole minutes since the app started. */
    public static String getRunningMinutes() {
        // Integer division rounds down: 150000 ms since start gives "2".
        return String.valueOf((SystemClock.elapsedRealtime() - startTime) / 60000);
    }

    /** The build's distribution channel: the application meta-data CHANNEL, or "" without one. */
    public static String getChannelNo() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A package without meta-data has a null bundle, and a CHANNEL given as a number comes
            // back as its text.
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSerialNo() {
        return app.device.DeviceInfo.getSerial();
    }

    /** The device's MAC address, which the update check sends as "mac". */
    public static String getDeviceId() {
        return NetUtils.getMacAddress(context);
    }

    public static void putMemoryData(String key, Object value) {
        MemoryStorage.getInstance().put(key, value);
    }

    public static Object getMemoryData(String key) {
        return MemoryStorage.getInstance().getValue(key);
    }

    public static int parseIntOr(String value, int defaultValue) {
        try {
            // parseInt throws NumberFormatException for null, "" and text such as " 5" or "5a", so
            // all of these give defaultValue.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** False when the md5 differs, is null or the file cannot be read. */
    public static boolean verifyMd5(File file, String md5) {
        try {
            // Md5Util yields lowercase hex, and the case-blind compare also accepts an expected
            // md5 written in uppercase.
            return Md5Util.md5File(file).equalsIgnoreCase(md5);
        } catch (IOException e) {
            LogRegistry.getLogger().error(TAG, "verifyMd5: " + e.getMessage());
            return false;
        }
    }

    /** Opens the system installer on files/rec/fileName, where the downloads are saved. */
    public static void installApk(String fileName) {
        File apk = new File(context.getFilesDir() + File.separator + "rec" + File.separator + fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored context is normally the application context, and starting an activity from
        // outside an activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
