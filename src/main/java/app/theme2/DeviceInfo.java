/*
 * Collects device identity and environment details (brand, model, OS version, an identifier, a MAC
 * address, installed packages) through stateless static helpers. getDeviceId needs the phone-state
 * permission; it returns the telephony id before Android Q and the UUID from getDeviceUuid from Q
 * on. getDeviceUuid derives a stable UUID from ANDROID_ID and falls back to a hash of Build fields
 * and the serial. getMacAddress tries the wlan0 network interface first and asks WifiManager only
 * when that yields nothing. Permission checks, null contexts and exceptions in getDeviceId,
 * getMacAddress and getAndroidId give an empty string rather than an error.
 */
package app.theme2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class DeviceInfo {

    private static final String EMPTY_TEXT = "";
    private static final String DEFAULT_TEXT = "";
    private static String sFallbackUuid;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Returns "" for a null context, a missing READ_PHONE_STATE grant, a null TelephonyManager or
     * any exception. The grant is checked before the Q branch, so on Q and later the UUID is still
     * withheld when the permission is missing.
     */
    public static String getDeviceId(Context ctx) {
        if (ctx == null) {
            return EMPTY_TEXT;
        }
        try {
            int per = ctx.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (per != PackageManager.PERMISSION_GRANTED) {
                return EMPTY_TEXT;
            }
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return getDeviceUuid(ctx);
            }
            if (tm == null) {
                return EMPTY_TEXT;
            }
            String deviceId = tm.getDeviceId();
            TextUtils.isEmpty(deviceId);
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY_TEXT;
    }

    /**
     * Asks for the wlan0 hardware address first. Only if that is null or empty does it need
     * ACCESS_WIFI_STATE; without that grant the result is "".
     */
    @RequiresApi(api = 9)
    public static String getMacAddress(Context ctx) {
        String mac = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mac = getWlanMacAddress();
        }
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        int per = ctx.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
        if (per != PackageManager.PERMISSION_GRANTED) {
            return EMPTY_TEXT;
        }
        WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    /**
     * Builds a name-based (MD5, version 3) UUID from the UTF-8 bytes of ANDROID_ID, so the same
     * ANDROID_ID always gives the same UUID.
     */
    public static String getDeviceUuid(Context context) {
        String uuid = null;
        String ssaid = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID and one specific fixed value are both skipped, and that case uses
        // the Build-based fallback.
        if (!TextUtils.isEmpty(ssaid) && !"9774d56d682e549c".equals(ssaid)) {
            try {
                UUID tempUuid = UUID.nameUUIDFromBytes(ssaid.getBytes("utf8"));
                uuid = tempUuid.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(uuid)) {
            uuid = generateFallbackUuid();
        }

        // Generate random UUID last
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }

        return uuid;
    }

    /**
     * Unlike the other getters, this returns the raw ANDROID_ID string and does not hash it.
     */
    public static String getAndroidId(Context content) {
        if(content == null) {
            Log.e("Context" , "getAndroidId: ");
            return "";
        }
        return Settings.Secure.getString(content.getContentResolver() , Settings.Secure.ANDROID_ID);
    }
    

    /**
     * 获取用户下载的app列表
     */
    public static JSONArray getUserAppList(Context context) {
        // getInstalledPackages(0) returns only basic package info. The result order is the order
        // PackageManager gives.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> appInfos = new ArrayList<>();

        for (PackageInfo packageInfo : packageInfos) {
            //非系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appInfos.add(packageInfo.packageName);
                System.out.println("MainActivity.getAppList, packageInfo=" + packageInfo.packageName);
            }
        }

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < appInfos.size(); i++) {
            jsonArray.put(appInfos.get(i));
        }

        return jsonArray;
    }


    /**
     * Collects every installed package name and then does an exact, case-sensitive List.contains
     * match, so each call scans the full package list.
     */
    public static boolean isPackageInstalled(Context con, String packageName) {
        PackageManager pm = con.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> appInfos = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                String appId = packageInfo.packageName;
                appInfos.add(appId);
            }
        }
        return appInfos.contains(packageName);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The UUID's high half is the hashCode of a digit string and its low half is the hashCode of
     * the serial. Each int hash is widened to long.
     */
    @SuppressLint("MissingPermission")
    private static String generateFallbackUuid() {
        // Each Build field adds one digit: its length modulo 10. For example, a BRAND of "google"
        // (length 6) adds "6", so devices with equal field lengths share this string.
        String buildSpecs = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        try {
            String serial;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            return new UUID(buildSpecs.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(buildSpecs.hashCode(), "serial".hashCode()).toString();
        }
    }

    /**
     * Scans the network interfaces for one named wlan0, ignoring case, and formats the first
     * match. It returns null when there is no match, no hardware address, or an exception.
     */
    @RequiresApi(api = 9)
    private static String getWlanMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = new byte[0];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    macBytes = nif.getHardwareAddress();
                }
                if (macBytes == null) {
                    return null;
                }

                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two uppercase hex digits, and negative bytes wrap
                    // into 80–FF. For example, bytes {0x0A, (byte)0xFF} become "0A:FF:" before the
                    // trailing colon is removed.
                    builder.append(String.format("%02X:", b));
                }

                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
