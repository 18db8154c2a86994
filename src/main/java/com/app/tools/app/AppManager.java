/*
 * Tracks app installs by package name in a process-wide singleton. startInstall records an
 * AppInstallInfo and runs an ApkDownloadTask that reports through internalListener, which forwards
 * events to the listener set for that package and clears both maps when the install ends or fails.
 * installApk posts the system package installer to the main thread. getInstallState answers from
 * the task map first and from the installed packages otherwise. init must run before the other
 * calls, since it sets the context and handler they rely on.
 */
package com.app.tools.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import app.log.LogRegistry;

import com.app.tools.app.callback.AppInstallCallback;
import com.app.tools.app.model.AppInstallInfo;
import com.app.tools.app.model.AppInstallState;
import com.app.tools.app.download.ApkDownloadTask;
import com.app.tools.app.listener.AppStatusListener;
import com.lib.trans.event.EventHelper;
import com.lib.trans.event.EventParams;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppManager {
    public static final String RECOMMEND_SOURCE = "rec";
    static final String LOG_TAG = "AppManager";
    private static AppManager instance;
    public Context context;
    /**
     * KEY:应用包名
     */
    public Map<String, AppInstallInfo> installInfoMap = Collections.synchronizedMap(new HashMap<String, AppInstallInfo>());//应用安装信息Map
    public Map<String, AppStatusListener> listenerMap = Collections.synchronizedMap(new HashMap<String, AppStatusListener>());//对应安装监听器
    private AppInstallerReceiver installReceiver;
    boolean initialized = false;
    private Handler handler;
    /**
     * One-shot: InstallApkRunnable calls it after starting the installer and then clears it.
     */
    AppInstallCallback pendingCallback;
    /**
     * Passed to every download task, so the events for every package go through this one proxy.
     */
    final AppManagerCallbackProxy internalListener = new AppManagerCallbackProxy(this);

    private AppManager() {
    }

    /**
     * 获取对象的单例模式
     *
     * @return
     */
    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    private void registerInstallReceiver(Context context) {
        installReceiver = new AppInstallerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(installReceiver, filter);
    }

    private boolean isInstalled(String packageName) {
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : list) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }


    public void cancelInstall(String packageName) {
        /**
         * 暂停下载了
         */
        internalListener.onCancelled(packageName);
        installInfoMap.remove(packageName);
        listenerMap.remove(packageName);
    }

    public boolean launchApp(String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public synchronized void installApk(String packageName) {
        // Runs on the main looper about 10 ms later, so it needs init to have created the handler.
        // The runnable reads the file path from installInfoMap at that later time, not now.
        handler.postDelayed(new InstallApkRunnable(this, packageName), 10);
    }

    public synchronized void init(Context context) {
        // Later calls are ignored, so the first context passed stays in use.
        if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;
        // Bound to the main looper, so the installer activity is started from the main thread
        // whatever thread calls installApk.
        handler = new Handler(this.context.getMainLooper());
        installReceiver = new AppInstallerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // The "package" data scheme is needed because package-added broadcasts carry a package
        // URI, and a filter without a scheme does not match intents that have data.
        context.registerReceiver(installReceiver, filter);
    }

    private boolean needsUpdate(String packageName, int versionCode) {
        // Starts at true, so a package that cannot be found counts as needing an update.
        boolean needsUpdate = true;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                if (versionCode <= info.versionCode) {//已经为最新版本了
                    needsUpdate = false;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogRegistry.getLogger().error(LOG_TAG, e.getMessage());
        }
        return needsUpdate;
    }

    /**
     * 设置应用状态监听器
     *
     * @param packageName
     * @param listener
     */
    public void setListener(String packageName, AppStatusListener listener) {
        if (listener != null) {
            listenerMap.put(packageName, listener);
        } else {
            listenerMap.remove(packageName);
        }
    }

    public synchronized void startInstall(AppInstallInfo installInfo) {
        // Keyed by package name, so a second install of the same package replaces the earlier
        // entry.
        installInfoMap.put(installInfo.packageName, installInfo);
        EventParams linkParams = new EventParams(null, null, EventParams.EventPriority.NORMAL, new ApkDownloadTask(installInfo.packageName, internalListener));
        EventHelper.getInstance().executeLinkedWork(linkParams);

    }


    public AppInstallState getInstallState(String packageName, int versionCode) {
        // A tracked task takes precedence over the real install state, and a key mapped to null
        // reads as NOT_INSTALLED.
        if (installInfoMap.containsKey(packageName)) {
            AppInstallInfo installInfo = installInfoMap.get(packageName);
            if (installInfo == null) {
                return AppInstallState.NOT_INSTALLED;
            } else {
                return installInfo.state;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            boolean installed = false;
            List<ApplicationInfo> packages = pm.getInstalledApplications(0);
            for (ApplicationInfo packageInfo : packages) {
                if (packageName.equals(packageInfo.packageName)) {
                    installed = true;
                    break;
                }
            }
            // Example: with versionCode 5 installed, a request with 6 gives TO_UPDATE, and a
            // request with 5 or 4 gives LATEST.
            if (installed) {
                if (needsUpdate(packageName, versionCode)) {
                    return AppInstallState.TO_UPDATE;
                } else {
                    return AppInstallState.LATEST;
                }
            }
            return AppInstallState.NOT_INSTALLED;
        }

    }

    /**
     * 直接移除安装任务
     *
     * @param packageName
     */
    public void removeTask(String packageName) {
        // Unlike cancelInstall, this sends no cancel notice to the listener.
        installInfoMap.remove(packageName);
        listenerMap.remove(packageName);
    }

    private static void dispatchEvent(EventParams params) {
        EventHelper.getInstance().executeLinkedWork(params);
    }

}
