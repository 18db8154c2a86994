package com.star.android;

import android.app.Application;
import android.content.Context;

import app.drawable.AndroidResourceSource;
import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.logging.AndroidLogger;
import app.theme2.CommonUtil;
import app.ui.theme.DimenUtil;

/**
 * The application: sets up what every page relies on before the first activity starts.
 */
public class AppApplication extends Application {

    public static AppApplication instance;
    public static Context context;
    /**
     * Set when the user leaves the app from the home screen.
     */
    public static boolean firstLaunch;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();

        // The logger first, then the resource source: classes read colours as they load.
        LogRegistry.register(LogRegistry.LOGGER_ID, new AndroidLogger());
        ResourceManager.getInstance().registerProvider(0x7f, new AndroidResourceSource(this, getResources()));
        CommonUtil.init(this);
        DimenUtil.init(this);
    }
}
