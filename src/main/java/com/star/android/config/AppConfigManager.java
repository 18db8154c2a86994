/*
 * Supplies the app's configuration JSON through a lazily created singleton. setContext must run
 * first, because both the asset read in getConfig and deleteConfigFile use the stored context.
 * getConfig caches the text in configJson, so once a read gives a non-empty string, the same
 * string is returned without touching storage again. deleteConfigFile removes any app_config.json
 * kept in the app's private "config" directory.
 */
package com.star.android.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.config.AppConfig;
import app.config.ConfigParser;
import app.device.DeviceInfo;
import app.theme2.CommonUtil;
import com.star.android.config.util.ConfigFiles;

import java.io.File;

public class AppConfigManager {
    public static final String TAG_NAME = "AppConfigManager";
    static final String TAG = TAG_NAME;

    private AppConfigManager() {

    }

    static AppConfigManager instance;

    /**
     * The instance is built once, under the class lock, on the first call; later calls return it
     * without taking the lock.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    private Context context;

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public Context getContext() {
        return this.context;
    }

    String configJson = "";

    /**
     * Synchronized so only one caller at a time runs the load and fills configJson. If the asset
     * read gives an empty string, the next call tries again. Any exception is printed and the
     * current, possibly empty, value is returned.
     */
    public synchronized String getConfig() {
        try {
            if (TextUtils.isEmpty(configJson)) {
                boolean parsed = false;
                // not taken while configJson is still empty
                if (!TextUtils.isEmpty(configJson)) {
                    AppConfig dynConfig = new AppConfig();
                    parsed = ConfigParser.parse(dynConfig, configJson);
                    if (parsed) {
                        String currentVersion = "" + DeviceInfo.getVersionCode(CommonUtil.getContext());
                        if (!dynConfig.version.endsWith(currentVersion)) {
                            //delete the specified configFilePath file
                            configJson = "";
                            deleteConfigFile();
                        }
                    }
                }
                //load file from assets
                if (TextUtils.isEmpty(configJson)) {
                    Log.v(TAG, "using the assets config file");
                    configJson = ConfigFiles.readDefaultConfig(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configJson;
    }


    public static void deleteConfigFile(){
        Context context = AppConfigManager.getInstance().getContext();
        File dir = context.getDir("config", Context.MODE_PRIVATE);
        File file = new File(dir,"app_config.json");
        if(file.exists()){
            file.delete();
        }
    }
}
