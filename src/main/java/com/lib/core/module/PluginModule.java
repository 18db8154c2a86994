/*
 * Module that routes URIs to PageActivity pages through PageManager. openScreen first lets
 * isRouterToThirdApp launch an outside app, then maps operateMode to start, finish, back-to or
 * finish-and-start. The page class is loaded by name from mainActivity and must extend
 * PageActivity. When the module is built with notifyLoader true, each successful class lookup
 * stores the route URI under KEY_ROUTER_URI before PageManager is called. Results are 0 when
 * handled, 2 when the class is not found, and RESULT_UNHANDLED for a missing or unknown mode.
 */
package com.lib.core.module;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.core.AppBootstrap;
import app.page.PageManager;

import com.lib.control.page.PageActivity;

public class PluginModule extends BaseModule {

    static final String LOG_TAG = "PluginProvider";

    public static final String KEY_FINISH_AND_START = "keyFinishAndStart";
    public static final String KEY_BACK_TO = "keyBackto";
    /**
     * Storage key under which notifyLoaderChanged saves the route URI.
     */
    public static final String KEY_ROUTER_URI = "com.jigsaw.loader.adapter.KEY_ROUTER_URI";

    public static final int RESULT_PENDING = 5;
    public static final int RESULT_UNHANDLED = 6;

    /**
     * Set only by the constructor. It is false with the no-argument constructor, which is the one
     * ModuleManager's reflection uses.
     */
    private boolean notifyLoader = false;

    public PluginModule() {
    }

    public PluginModule(boolean notifyLoader){
        this.notifyLoader = notifyLoader;
    }

    @Override
    public String getPluginName() {
        return null;
    }

    @Override
    public void setLayer(int layer) {

    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    /**
     * Overrides the five-argument overload that ModuleManager.route calls on a center module.
     * layer and packageName are not read here.
     */
    @Override
    public int openScreen(final Context context, final Uri uri, int layer, String packageName, String mainActivity) {
        // Router
        String operateMode = uri.getQueryParameter(OPERATE_MODE_KEY);

        if(isRouterToThirdApp(context, uri)){
            return 0;
        }

        // Unlike BaseModule.openScreen, a missing or unknown operateMode starts no page and yields
        // RESULT_UNHANDLED.
        if (!TextUtils.isEmpty(operateMode)) {
            switch (operateMode) {
                case KEY_START: {
                    return startPluginActivity(context, uri, mainActivity);
                }
                case KEY_FINISH: {
                    // Finishing goes through PageManager with the URI and returns 0 without
                    // loading any class.
                    PageManager.getInstance().finishPage(context, uri);
                    return 0;
                }
                case KEY_BACK_TO:{
                    return backToPluginActivity(context, uri, mainActivity);
                }
                case KEY_FINISH_AND_START: {
                    return finishAndStartPlugin(context, uri, mainActivity);
                }
            }
        } else {
            return RESULT_UNHANDLED;
        }

        return RESULT_UNHANDLED;
    }

    /**
     * 返回一个页面
     */
    private int backToPluginActivity(Context context, Uri uri, String activityName){
        Class<? extends PageActivity> klass;
        try {
            // asSubclass throws ClassCastException when the class is not a PageActivity. Only
            // ClassNotFoundException is caught, which gives 2.
            klass = Class.forName(activityName).asSubclass(PageActivity.class);
            // The URI is stored before navigation, so it is recorded even if PageManager then
            // fails.
            notifyLoaderChanged(uri);
            PageManager.getInstance().backToPage(context, uri, klass);
            return 0;
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return 2;
    }

    private int startPluginActivity(Context context, Uri uri, String activityName) {
        Class<? extends PageActivity> klass;
        try {
            klass = Class.forName(activityName).asSubclass(PageActivity.class);
            notifyLoaderChanged(uri);
            PageManager.getInstance().startPage(context, uri, klass);
            return 0;
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return 2;
    }

    private int finishAndStartPlugin(Context context, Uri uri, String activityName) {
        Class<? extends PageActivity> klass;
        try {
            klass = Class.forName(activityName).asSubclass(PageActivity.class);
            notifyLoaderChanged(uri);
            PageManager.getInstance().finishAndStartPage(context, uri, klass);
            return 0;
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return 2;
    }

    /**
     * Does nothing unless notifyLoader is true, and always writes under the same key.
     */
    private void notifyLoaderChanged(Uri routerUri) {
        if(notifyLoader) {
            AppBootstrap.getStorageManager().put(KEY_ROUTER_URI, routerUri);
        }
    }

}
