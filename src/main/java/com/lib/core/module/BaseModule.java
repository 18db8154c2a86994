/*
 * Gives router modules a default way to act on a route URI. openScreen first offers the URI to
 * isRouterToThirdApp, which may launch an outside app. Otherwise it picks an operation from the
 * operateMode query parameter: it either finishes the calling Activity or starts mainActivity by
 * class name after cacheData has seen the URI. The lifecycle hooks and the five-argument
 * openScreen are empty defaults for subclasses to override. Results are int codes where 0 means
 * handled, and ModuleManager returns RESULT_NOT_FOUND and RESULT_DISABLED.
 */
package com.lib.core.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 抽象类，实现基础的跳转功能
 */

public abstract class BaseModule implements ModuleContract {

    /**
     * 未找到可用模块
     */
    public static final int RESULT_NOT_FOUND = 3;
    /**
     * 功能无效
     */
    public static final int RESULT_DISABLED = 4;
    /**
     * These are the query parameter names read from route URIs. A non-empty keyAction is what
     * sends a URI down the outside-launch path in isRouterToThirdApp.
     */
    public static final String ACTION_KEY = "keyAction";
    public static final String DATA_KEY = "Data";
    public static final String COMPONENT_NAME_KEY = "componentName";
    public static final String COMPONENT_CLASS_KEY = "componentClass";
    /**
     * 打开页面操作类型
     * 启动页面
     */
    public static final String KEY_START = "keyStart";
    /**
     * 关闭当前页面
     */
    public static final String KEY_FINISH = "keyFinish";
    public static final String OPERATE_MODE_KEY = "operateMode";
    private static final String TAG = "BaseModule";

    public BaseModule(){

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 关闭页面
     */
    public int finishActivity(Context context){
        ((Activity)context).finish();
        // Always reports 0 after finish(), and the cast above requires the context to be an
        // Activity.
        return 0;
    }

    /**
     * 跳转模块中从页面搜集数据
     */
    public void cacheData(Uri uri){}

    /**
     * Empty default that returns 0. ModuleManager.route calls this overload on the center module,
     * and PluginModule overrides it.
     */
    public int openScreen(Context context, Uri uri, int layer, String packageName, String mainActivity) {
        return 0;
    }

    /**
     * 各模块，判断并跳转到大屏原生处理器所处理的页面处理，以及第三方
     */
    public int openScreen(Uri uri, Context context, String mainActivity){
        // Read before the third-party check, but that check ignores it, so a URI with keyAction
        // launches externally whatever its operateMode.
        String operateMode = uri.getQueryParameter(OPERATE_MODE_KEY);

        if(isRouterToThirdApp(context, uri)){
            return 0;
        }

        // A missing operateMode maps to the empty string so the switch never sees null. It and any
        // unknown mode fall to the default start, so only keyFinish closes the page.
        switch (operateMode == null ? "" : operateMode) {
            case KEY_START:
                return startActivity(uri, context, mainActivity);
            case KEY_FINISH:
                return finishActivity(context);
            default:
                return startActivity(uri, context, mainActivity);
        }
    }

    /**
     * 检测是否跳转到第三方用户应用，如果不需要跳转则什么也不做
     * @param uri uri，如果需要跳转只传componentName、keyAction、data
     * @return  true：已跳转到第三方用户应用
     */
    public boolean isRouterToThirdApp(Context context,Uri uri){

        // An empty keyAction means the URI targets an in-app page, so false lets openScreen go on
        // to its own modes.
        String keyAction = uri.getQueryParameter(ACTION_KEY);
        //判断url是否是跳转第三方应用
        if(TextUtils.isEmpty(keyAction)){
            return false;
        }

        String componentName = uri.getQueryParameter(COMPONENT_NAME_KEY);
        String componentClass = "";
        Intent intent = new Intent();
        if(!TextUtils.isEmpty(componentName)){
            // componentClass is read only when componentName is present. Otherwise it stays empty,
            // no explicit component is set, and the intent resolves by action alone.
            componentClass = uri.getQueryParameter(COMPONENT_CLASS_KEY);
        }

        String data = uri.getQueryParameter(DATA_KEY);
        if(!TextUtils.isEmpty(componentName) && !TextUtils.isEmpty(componentClass)){
            ComponentName component = new ComponentName(componentName, componentClass);
            intent.setComponent(component);
        }

        if(!TextUtils.isEmpty(keyAction)){
            intent.setAction(keyAction);
        }
        if(!TextUtils.isEmpty(data)){
            // A data value containing the text key_from_path also adds that extra with the value
            // vod, next to the full data string under the Data key.
            if(data.contains("key_from_path")){
                intent.putExtra("key_from_path", "vod"); // 支持来源路径
            }
            intent.putExtra(DATA_KEY, data);
        }
        // NEW_TASK is needed because context may not be an Activity, and CLEAR_TASK clears the
        // target task before the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A non-exported Activity of this same app is not launched here. Returning false makes
        // openScreen fall back to its own handling.
        if(isPrivateActivity(context, intent)){
            return false;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no Activity matches, this is treated as not routed, so openScreen continues
            // with its own modes instead of failing.
            return false;
        }
        return true;
    }

    /**
     * 目标页面属于本应用且未对外开放时返回true
     */
    private boolean isPrivateActivity(Context context, Intent intent){
        // Resolves with MATCH_DEFAULT_ONLY, the category matching startActivity uses. A null
        // result counts as not private, which leaves the failure to the launch attempt and its
        // catch.
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(),
                PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && context.getPackageName().equals(info.packageName) && !info.exported;
    }

    /**
     * 跳转的模块为内部原生页面(即本apk或业务包中的页面)
     */
    public int startActivity(Uri uri, Context context, String mainActivity){

        // cacheData runs before the launch so a subclass can collect data from the URI first.
        cacheData(uri);

        Intent intent = new Intent();
        // mainActivity is used as a class name inside the context's own package.
        intent.setClassName(context,mainActivity);
        context.startActivity(intent);

        return 0;
    }
}
