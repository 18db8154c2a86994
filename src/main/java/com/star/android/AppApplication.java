/*
 * Runs once per process start and wires up the global services in a fixed order: logging and
 * resources, the UI helpers, the config-driven bootstrap and module centre, storage and timers,
 * and then a connectivity receiver. It also publishes the application object and its context in
 * static fields for code that has no Context of its own.
 */
package com.star.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.core.AppBootstrap;
import app.device.NetUtils;
import app.drawable.AndroidResourceSource;
import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.logging.AndroidLogger;
import app.monitor.NetworkStatusMonitor;
import app.theme2.CommonUtil;
import app.ui.theme.DimenUtil;

import com.lib.baseView.toolbar.ToolBarConfigManager;
import com.lib.core.module.ModuleManager;
import com.lib.core.module.PluginModule;
import com.lib.storage.room.HistoryManager;
import com.star.android.config.AppConfigManager;
import com.star.android.service.time.TimeService;

/**
 * The application: sets up what every page relies on before the first activity starts.
 */
public class AppApplication extends Application {

    /**
     * Set in onCreate and null before it, so readers must not run before the application is
     * created.
     */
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
        // The application context rather than this, so holders of the static field keep no other
        // object alive.
        context = getApplicationContext();

        // The logger first, then the resource source: classes read colours as they load.
        LogRegistry.register(LogRegistry.LOGGER_ID, new AndroidLogger());
        ResourceManager.getInstance().registerProvider(0x7f, new AndroidResourceSource(this, getResources()));
        // These helpers are initialised after the resource source is registered, so any colours or
        // dimensions they read can be resolved.
        CommonUtil.init(this);
        DimenUtil.init(this);

        // app_config.json: image loader, storage, modules and the router table.
        AppConfigManager.getInstance().setContext(this);
        // The context is handed to AppConfigManager before getConfig is asked for the
        // configuration that initApp consumes.
        AppBootstrap.initApp(this, AppConfigManager.getInstance().getConfig());
        // The config routes through a centre module, which opens the pages in SingleActivity.
        ModuleManager.getInstance().setModuleCenter(new PluginModule(true));

        // History storage and the timer come after initApp, once the bootstrap has run.
        HistoryManager.getInstance().init(this);
        LogRegistry.register(LogRegistry.TIMER_ID, new TimeService(this));
        ToolBarConfigManager.getInstance().init();

        // Registered on the application, so it lasts for the whole process. CONNECTIVITY_ACTION is
        // sticky, so onReceive also runs right after registration with the current state.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // The intent's extras are ignored; availability is read fresh from NetUtils on
                // every broadcast and pushed to NetworkStatusMonitor.
                NetworkStatusMonitor.getInstance().notifyNetworkChanged(NetUtils.isNetworkAvailable(ctx));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
