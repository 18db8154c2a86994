package app.theme2;

import android.content.Context;

/**
 * Base URL of a server module ("vod", "u"): the server base from the app settings
 * ("sharePreferenceInfo", key "key_server_url", e.g. "http://127.0.0.1:8080") + "/" + module.
 */
public class ServerUrls {

    public static final String PREF_NAME = "sharePreferenceInfo";

    public static final String KEY_SERVER_URL = "key_server_url";

    public static String getServerUrl(String module) {
        String base = CommonUtil.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, "");
        return base + "/" + module;
    }
}
