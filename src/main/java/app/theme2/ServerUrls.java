/*
 * Joins the stored server base and a module name with "/".
 */
package app.theme2;

import app.image.StorageManager;

/**
 * Base URL of a server module ("vod", "u"): the server base kept in the app's settings
 * (SharedPreferences "sharePreferenceInfo", key "key_server_url", e.g. "http://127.0.0.1:8080")
 * + "/" + module.
 */
public class ServerUrls {

    public static final String KEY_SERVER_URL = "key_server_url";

    public static String getServerUrl(String module) {
        // With no stored base, module "vod" gives just "/vod".
        return StorageManager.getInstance().getPref(KEY_SERVER_URL, "") + "/" + module;
    }
}
