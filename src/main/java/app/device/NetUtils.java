package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.io.TextFiles;
import app.log.LogRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class NetUtils {

    private static final String TAG = "NetUtils";

    /**
     * These caches hold the formatted MAC strings; empty means not found yet, so getWiredMac and
     * getWirelessMac retry whenever they are empty.
     */
    private static String wiredMac = "";
    private static String wirelessMac = "";
    /**
     * The pre-GINGERBREAD Wi-Fi path treats this placeholder MAC as not real and replaces it with
     * the value read from sysfs.
     */
    private static String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getMacAddress(Context context) {
        // Tries eth0 first and uses the wireless MAC only when no wired MAC is found. That result
        // is stored in the wiredMac cache, so later calls return it without another lookup.
        getWiredMac();
        if (TextUtils.isEmpty(wiredMac)) {
            wiredMac = getWirelessMac(context);
        }
        return wiredMac;
    }

    public static String getLocalIp() {
        try {
            // Walks every interface and address in enumeration order and returns the first
            // non-loopback IPv4 address, from eth0 or wlan0, whichever comes first; IPv6 addresses
            // are skipped.
            Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
            while (e.hasMoreElements()) {
                NetworkInterface ni = e.nextElement();
                Enumeration<InetAddress> enu = ni.getInetAddresses();
                while (enu.hasMoreElements()) {
                    InetAddress ip = enu.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            LogRegistry.getLogger().debug("WifiPreference IpAdd", ex.toString());
        }
        // Reached when no such address exists or the enumeration threw.
        return "0.0.0.0";
    }

    public static String getNetworkIp(Context context) {
        String ip = "0.0.0.0";
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            LogRegistry.getLogger().warn(TAG, "info is null");
            return ip;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_ETHERNET) {
            ip = getLocalIp();
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            ip = getWifiIp(context);
            if (TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip)) {
                LogRegistry.getLogger().warn(TAG, "get wifi net false , use get Local ip");
                ip = getLocalIp();
            }
        } else {
            LogRegistry.getLogger().warn(TAG, "UnKnow net type " + type);
        }
        return ip;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Returns the active network's own type constant when one is available, and -1 when there
        // is none or it is unavailable, so callers can compare the result directly with TYPE_WIFI
        // or TYPE_ETHERNET.
        if (info != null && info.isAvailable()) {
            int type = info.getType();

            return type == ConnectivityManager.TYPE_ETHERNET ?
                    ConnectivityManager.TYPE_ETHERNET :
                    (type == ConnectivityManager.TYPE_WIFI ?
                            ConnectivityManager.TYPE_WIFI : type);
        }
        return -1;
    }

    public static String getWifiSsid(Context context) {
        String ssid = "";
        try {
            // The SSID is only looked up when the active network is Wi-Fi; otherwise it stays "".
            if (getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
                ssid = wifiinfo == null ? "" : wifiinfo.getSSID();
                // Android reports a UTF-8 SSID wrapped in double quotes, so "\"HomeNet\"" becomes
                // HomeNet by dropping the first and last characters.
                if (ssid.startsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;
    }

    public static int getWifiRssi(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Returns 0 when Wi-Fi is off or has no connection info, and otherwise the RSSI in dBm. A
        // real RSSI is normally negative, so 0 stands for "no reading".
        if (wifiMgr.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo == null) {
                return 0;
            }
            return wifiInfo.getRssi();
        }
        return 0;
    }

    public static String getWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        byte[] addressBytes = {(byte) (0xff & ipAddress), (byte) (0xff & (ipAddress >> 8)),
                (byte) (0xff & (ipAddress >> 16)), (byte) (0xff & (ipAddress >> 24))};
        String hostAddress = "";
        try {
            hostAddress = InetAddress.getByAddress(addressBytes).getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hostAddress;
    }

    public static String getWirelessMac(Context context) {
        if (TextUtils.isEmpty(wirelessMac)) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    // Before GINGERBREAD the address comes from the current Wi-Fi connection info.
                    wirelessMac = (wifiMan == null ? null : wifiMan.getConnectionInfo()).getMacAddress();
                    if (DEFAULT_MAC.equals(wirelessMac)) {
                        // The 17-character substring keeps exactly one address in the
                        // "AA:BB:CC:DD:EE:FF" form and drops the newline at the end of the sysfs
                        // file.
                        wirelessMac = TextFiles.readTextFile("/sys/class/net/wlan0/address")
                                .toUpperCase().substring(0, 17);
                    }
                    if (wirelessMac == null) {
                        wirelessMac = "";
                    }

                } else {
                    List<NetworkInterface> interfaces = Collections.list(
                            NetworkInterface.getNetworkInterfaces());
                    // Only an interface named wlan0 (case-insensitive) is used; if it has no
                    // hardware address, the cache is left "".
                    for (NetworkInterface nif : interfaces) {
                        if (nif.getName().equalsIgnoreCase("wlan0")) {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null) {
                                wirelessMac = "";
                                continue;
                            }
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                // Each byte is printed as two uppercase hex digits followed by a
                                // colon, and Formatter treats a negative byte as unsigned, so
                                // (byte) 0xAB prints "AB". For example, bytes 02 1A 11 F0 3C 7E
                                // give "02:1A:11:F0:3C:7E:" before the trailing colon is removed.
                                res1.append(String.format("%02X:", b));
                            }
                            if (res1.length() > 0) {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            wirelessMac = res1.toString();
                        }
                    }
                }
            } catch (Exception e) {
                LogRegistry.getLogger().warn(TAG, "getWirelessMac->Exception: " + e.toString());
                // Any failure clears the cache so that the next call tries again.
                wirelessMac = "";
            }
            // All-zero forms in several notations count as "no address"; clearing them leaves the
            // cache empty, so a later call retries.
            if (wirelessMac.equals("00:00:00:00:00:00")
                    || wirelessMac.equals("0:0:0:0")
                    || wirelessMac.equals("00.00.00.00.00.00")
                    || wirelessMac.equals("0.0.0.0")
                    || wirelessMac.equals("000000000000")) {
                wirelessMac = "";
            }
        }
        // Upper-casing here makes a lower-case pre-GINGERBREAD value match the upper-case form
        // built from interface bytes.
        return wirelessMac.toUpperCase();
    }

    private static String getWifiGateway(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            DhcpInfo dhcpInfo = wm.getDhcpInfo();
            // A missing DhcpInfo or WifiManager gives "" rather than an address.
            return dhcpInfo == null ? "" : ipToString(dhcpInfo.gateway);
        }
        return "";
    }

    private static String ipToString(long ipLong) {
        int[] ip = new int[4];
        ip[3] = (int) (ipLong & 0xff);
        ip[2] = (int) ((ipLong >> 8) & 0xff);
        ip[1] = (int) ((ipLong >> 16) & 0xff);
        ip[0] = (int) ((ipLong >> 24) & 0xff);
        return ip[3] + "." + ip[2] + "." + ip[1] + "." + ip[0];
    }

    private static String getDefaultGatewayFromRoute() {
        BufferedReader reader = null;
        String line = null;
        try {
            Process process = Runtime.getRuntime().exec("ip route");
            InputStream in = process.getInputStream();
            InputStreamReader inr = new InputStreamReader(in);
            reader = new BufferedReader(inr);
            for (; (line = reader.readLine()) != null; ) {
                if (line.startsWith("default")) {
                    return line.split(" ")[2];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns null when there is no default route or the command fails; getGateway treats that
        // the same as an empty result.
        return null;
    }

    public static String[] getDnsServers() {
        String dnsServer[] = new String[2];
        dnsServer[0] = "";
        dnsServer[1] = "";
        try {
            // Queries net.dns1 and then net.dns2 with getprop, each into its own slot, and
            // concatenates every output line for that property into the slot.
            for (int i = 1; i <= 2; i++) {
                Process process = java.lang.Runtime.getRuntime().exec(
                        "getprop net.dns" + i);
                InputStream in = process.getInputStream();
                InputStreamReader inr = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(inr);
                String str;
                while ((str = reader.readLine()) != null) {
                    dnsServer[i - 1] += str;
                }
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException turns the whole result into null rather than two empty strings, so
            // callers must check for null.
            dnsServer = null;
        }
        return dnsServer;
    }

    private static String getGatewayFromProps() {
        BufferedReader reader = null;
        String gateway = "";
        try {
            Process process = Runtime.getRuntime().exec("getprop ");
            InputStream in = process.getInputStream();
            InputStreamReader inr = new InputStreamReader(in);
            reader = new BufferedReader(inr);
            // Lists every property; the lines look like "[name]: [value]". For a line containing
            // both "gateway" and "eth", the part after the first colon is trimmed and stripped of
            // brackets. The last matching line wins.
            for (String s = ""; (s = reader.readLine()) != null; ) {
                if (s.contains("gateway") && s.contains("eth")) {
                    LogRegistry.getLogger().debug(TAG, s);
                    gateway = s.split(":")[1].trim().replace("[", "")
                            .replace("]", "");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gateway;
    }

    public static String getGateway(Context context) {
        // The routing table is tried first. Only when it gives nothing does the active network
        // type choose the fallback: Ethernet reads getprop, and anything else reads Wi-Fi DHCP
        // info.
        String gway = getDefaultGatewayFromRoute();
        if (TextUtils.isEmpty(gway)) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) {
                LogRegistry.getLogger().warn(TAG, "Network Info is null");
                return "0.0.0.0";
            }
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                LogRegistry.getLogger().warn(TAG, "TYPE_ETHERNET");
                gway = getGatewayFromProps();
            } else {
                LogRegistry.getLogger().warn(TAG, "TYPE_OTHER");
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                if (wm != null) {
                    DhcpInfo dhcpInfo = wm.getDhcpInfo();
                    if (dhcpInfo != null) {
                        gway = ipToString(dhcpInfo.gateway);
                    } else {
                        gway = "";
                    }
                } else {
                    gway = "";
                }
            }
        }
        if ("eth0".equals(gway) || "wlan0".equals(gway) || "".equals(gway)) {
            gway = "0.0.0.0";
        }
        return gway;
    }

    public static String getWiredMac() {
        // The value is cached once non-empty. An exception leaves the cache as it was, so an empty
        // value retries on the next call.
        if (TextUtils.isEmpty(wiredMac)) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    // Before GINGERBREAD the address is read from eth0's sysfs file, and the
                    // substring keeps the 17-character colon-separated form.
                    wiredMac = TextFiles.readTextFile("/sys/class/net/eth0/address")
                            .toUpperCase().substring(0, 17);
                } else {
                    List<NetworkInterface> interfaces = Collections.list(
                            NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface nif : interfaces) {
                        // Uses the same formatting as the wlan0 path: uppercase two-digit hex
                        // octets joined by colons. If eth0 has no hardware address, the cache is
                        // left "".
                        if (nif.getName().equalsIgnoreCase("eth0")) {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null) {
                                wiredMac = "";
                                continue;
                            }
                            StringBuilder res1 = new StringBuilder();
                            for (byte b : macBytes) {
                                res1.append(String.format("%02X:", b));
                            }
                            if (res1.length() > 0) {
                                res1.deleteCharAt(res1.length() - 1);
                            }
                            wiredMac = res1.toString();
                        }
                    }
                }
            } catch (Exception e) {
                LogRegistry.getLogger().warn(TAG, "getWiredMac IOException: " + e.toString());
            }
        }
        return wiredMac;
    }
}
