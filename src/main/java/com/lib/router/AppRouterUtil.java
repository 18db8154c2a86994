/*
 * Turns a link description into a navigation action: opening another installed app, installing a
 * cached package, opening an in-app page, or falling back to the launcher page. externalRouterTo
 * parses an &-separated parameter string into a SimpleRouterInfo, routeExternalInfo maps it onto a
 * BasicRouterInfo with routerLauncherActivity set, and routerTo does the routing. routerTo first
 * tries a third-party launch, then checks the network, builds RouterParams and a Uri from the
 * info, offers that Uri to the registered handlers, and otherwise starts SingleActivity or hands
 * the Uri to the router manager. Two static fields are shared across calls: extraReturnMode, set
 * while parsing or by callers and reset by the launcher route, and launcherFirstOnCreate, which
 * decides whether launcher routes get operateMode "keyStart".
 */
package com.lib.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.device.NetUtils;
import app.core.AppBootstrap;
import app.drawable.ResourceManager;
import app.io.Md5Util;
import app.log.LogRegistry;
import app.page.PageManager;
import app.share.AppShareManager;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;

import com.app.tools.app.AppManager;
import com.lib.baseView.alert.AnimatedDialog;
import com.lib.baseView.toast.CustomToast;
import com.lib.control.activity.SingleActivity;
import com.lib.data.table.CardInfo;
import com.lib.ota.OtaUpdateManager;
import com.star.tv.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppRouterUtil {
    private static final String TAG = "AppRouterUtil";
    /**
     * Consulted in list order by routerTo; the first handler returning 0 claims the Uri. When the
     * list is null or empty, routerTo goes straight to the SingleActivity or router-manager step.
     */
    private static List<RouterUriHandler> routerHandlers;

    /**
     * Starts at -1 and is reset to -1 by routeToLauncher; it is set from a ReturnMode parameter or
     * from canReorder during external parsing, and callers read it through getExtraReturnMode.
     */
    private static int extraReturnMode = -1;
    /**
     * While true, every route with linkType 98 gets operateMode "keyStart" in applyKeyStartMode;
     * it stays true until setLauncherFirstOnCreate changes it.
     */
    private static boolean launcherFirstOnCreate = true;

    /**
     * A return of 0 means the Uri was handled and stops the loop in routerTo; any other value lets
     * the next handler try.
     */
    public interface RouterUriHandler {
        int handleUri(Uri uri);
    }

    /**
     * Callbacks forwarded to the click and cancel listeners attached to the "cannot open" dialog.
     */
    public interface RouterDialogListener {
        void onUpdateClick();

        void onBackClick();

        void onDismiss();
    }

    /**
     * Does nothing unless info asks for the launcher fallback. In routerTo it is only reached when
     * notLauncherActivity is false, so there the flag is set and the launcher route always runs.
     */
    private static void routeToLauncher(Context context, BasicRouterInfo info) {
        if (info != null && info.routerLauncherActivity) {
            routeToLauncher(context);
        }
    }

    /** The launcher fallback itself, also taken by a SingleActivity whose route failed. */
    public static int routeToLauncher(Context context) {
        // Clears any return mode left by an earlier external link, so the launcher page does not
        // inherit it.
        setExtraReturnMode(-1);
        LogRegistry.getLogger().debug("AppRouterUtil", "routerToLauncher");
        // Only linkType 98 is set; when routerTo runs this info, applyKeyStartMode may give it
        // operateMode "keyStart".
        BasicRouterInfo basicRouterInfo = new BasicRouterInfo.Builder()
                .setLinkType(98)
                .build();
        return AppRouterUtil.routerTo(context, basicRouterInfo);
    }

    /**
     * Returns true when the route was consumed, either by starting something or by showing a
     * toast, and false to let routerTo continue with in-app routing. Only linkType 65 is handled;
     * every other type returns false at once.
     */
    private static boolean tryOpenThirdPartyApp(Context context, BasicRouterInfo info) {
        // 尝试开启软件的逻辑
        if (info.linkType == 65) {
            try {
                // True means a cached installer package was launched, which ends the route.
                if (checkInstallApk(info.packageName, info.packageVersion, info.packageMd5)) {
                    return true;
                }
                try {
                    // Each named-app branch builds its own intent, sets shareFlag and returns
                    // true; an exception in any branch falls to the launch-intent fallback below.
                    if ("银河奇异果".equals(info.appName)) {
                        // The action is the package name plus ".action.ACTION_DETAIL"; five query
                        // values from jumpParameter are copied into a new "gala" Uri along with
                        // backstrategy=launcher.
                        Intent intent = new Intent(info.packageName + ".action.ACTION_DETAIL");
                        Uri mUri = Uri.parse(info.jumpParameter);
                        String videoId = mUri.getQueryParameter("videoId");
                        String episodeId = mUri.getQueryParameter("episodeId");
                        String history = mUri.getQueryParameter("history");
                        String chnId = mUri.getQueryParameter("chnId");
                        String customer = mUri.getQueryParameter("customer");
                        Uri uri = new Uri.Builder()
                                .scheme("gala")
                                .authority("page")
                                .appendQueryParameter("videoId", videoId)
                                .appendQueryParameter("episodeId", episodeId)
                                .appendQueryParameter("history", history)
                                .appendQueryParameter("chnId", chnId)
                                .appendQueryParameter("customer", customer)
                                .appendQueryParameter("backstrategy", "launcher")
                                .build();
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK,
                        // since that context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.getApplicationContext().startActivity(intent);
                        AppShareManager.getInstance().shareFlag = true;
                        return true;
                    } else if ("南瓜电影".equals(info.appName)) {
                        Uri mUri = Uri.parse(info.jumpParameter);
                        String albumId = mUri.getQueryParameter("ALBUM_ID");
                        Intent intent = new Intent();
                        intent.setPackage(info.packageName);
                        intent.putExtra("TYPE", 11);
                        intent.putExtra("SHORT_PATH", "WSWE");
                        // Integer.parseInt throws when ALBUM_ID is missing or not numeric; the
                        // catch below then tries the package's launch intent.
                        intent.putExtra("ALBUM_ID", Integer.parseInt(albumId));
                        intent.putExtra("VIEW_SOURCE", 24);
                        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.getApplicationContext().startActivity(intent);
                        AppShareManager.getInstance().shareFlag = true;
                        return true;
                    }
                    // This branch also requires a launch intent for the package; it rebuilds a
                    // custom-scheme Uri from the cover_id parameter.
                    if (info.packageName.equals("com.ktcp.tvvideo") && isAppInstalled(context, info.packageName)) {
                        Uri mUri = Uri.parse(info.jumpParameter);
                        String videoId = mUri.getQueryParameter("cover_id");
                        Uri uri = Uri.parse("tenvideo2://?action=1&cover_id=" + videoId + "&stay_flag=0&video_name=腾讯视频");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setAction("com.tencent.qqlivetv.open");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(info.packageName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                        AppShareManager.getInstance().shareFlag = true;
                        return true;
                    }

                    if ("云视听极光".equals(info.appName)) {
                        // Mutates info itself, so the appended stay_flag=0 stays on the object for
                        // the rest of the route.
                        info.jumpParameter += "&stay_flag=0";
                    }

                    // Generic path: ACTION_VIEW on jumpParameter, limited to the target package.
                    // If no activity matches, startActivity throws and the fallback below runs.
                    Uri uri = Uri.parse(info.jumpParameter);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(info.packageName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppRouterUtil.showToast(context, R.string.enter_other_app);
                    context.getApplicationContext().startActivity(intent);
                    AppShareManager.getInstance().shareFlag = true;
                    return true;
                } catch (Exception e) {
                    try {
                        // Fallback: the package's launch intent. For a package without one this
                        // returns null, setFlags throws, and the inner catch lets control fall
                        // through to the sid check.
                        Intent intent = context.getApplicationContext().getPackageManager()
                                .getLaunchIntentForPackage(info.packageName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppRouterUtil.showToast(context, R.string.enter_other_app);
                        context.getApplicationContext().startActivity(intent);
                        AppShareManager.getInstance().shareFlag = true;
                        return true;
                    } catch (Exception ex) {
                        // 无法启动，继续后续处理
                    }
                }
            } catch (Exception e) {
                // 安装包检查失败时不再尝试启动
            }
            // Reached only when every launch attempt failed. An empty sid leaves nothing to route
            // in-app, so a toast is shown and the route counts as consumed; a non-empty sid
            // returns false and routerTo continues.
            if (TextUtils.isEmpty(info.sid)) {
                AppRouterUtil.showToast(context, R.string.app_not_found);
                return true;
            }
        }
        return false;
    }

    /**
     * True when info is null or lacks routerLauncherActivity; such routes report failures to the
     * user instead of falling back to the launcher.
     */
    private static boolean isNotLauncherActivity(BasicRouterInfo info) {
        return info == null || !info.routerLauncherActivity;
    }

    /**
     * 查询本地已安装软件，查询到则返回true
     */
    public static boolean checkApkInstalled(String packageName) {
        // Counts any installed package, even one with no launch intent, unlike isAppInstalled.
        List<ApplicationInfo> list = CommonUtil.getContext().getPackageManager()
                .getInstalledApplications(0);
        boolean isRun = false;
        for (ApplicationInfo info : list) {
            if (packageName.equals(info.packageName)) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    /**
     * Returns false at once if the package is installed. Otherwise it looks for a cached file
     * <filesDir>/rec/<package>-<version>.apk, e.g. package "a.b" with version 3 gives "a.b-3.apk",
     * and launches the installer only when the file's MD5 matches packageMd5.
     */
    public static boolean checkInstallApk(String packageName, int packageVersion, String packageMd5) {
        List<ApplicationInfo> list = CommonUtil.getContext().getPackageManager()
                .getInstalledApplications(0);
        for (ApplicationInfo appInfo : list) {
            if (packageName.equals(appInfo.packageName)) {
                // An installed package yields false, so tryOpenThirdPartyApp goes on to open it
                // instead of reinstalling.
                return false;
            }
        }
        String apkFileName = packageName + "-" + packageVersion + ".apk";
        File updateApk = new File(AppManager.getInstance().context.getFilesDir() + File.separator + "rec" + File.separator + apkFileName);
        LogRegistry.getLogger().debug("checkInstallApk", updateApk.getAbsolutePath());

        if (!updateApk.exists()) {
            return false;
        }
        try {
            String apkMd5 = Md5Util.md5File(updateApk);
            // The hash comparison ignores case; a mismatch returns false, and a hashing error is
            // printed and also ends in false.
            if (apkMd5.equalsIgnoreCase(packageMd5)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + updateApk.toString()), "application/vnd.android.package-archive");
                CommonUtil.getContext().startActivity(intent);
                AppShareManager.getInstance().shareFlag = true;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only linkType 98 with launcherFirstOnCreate still true is changed; any other info keeps its
     * operateMode.
     */
    private static void applyKeyStartMode(BasicRouterInfo info) {
        if (info != null && info.linkType == 98
                && launcherFirstOnCreate) {
            info.operateMode = "keyStart";
        }
    }

    /**
     * @param url 链接地址
     */
    public static int externalRouterTo(Context context, String url) {
        // "sid" is the sidType, so a "sid=" parameter is split on that token and keeps later '='
        // or ':' characters; for example "sid=a=b" stores "a=b".
        SimpleRouterInfo routerInfo = parseExternalRouterInfo(url, "sid");
        return routeExternalInfo(context, routerInfo);
    }

    public static Uri getCurrPageRouteUri() {
        // Prefers the current page's Uri; when there is no page or it has no Uri, the value stored
        // under the loader key is returned, which may also be null.
        Uri uri = null;
        if (PageManager.getInstance().getCurrentPage() != null) {
            uri = PageManager.getInstance().getCurrentPage().getUri();
        }
        if (uri != null) {
            return uri;
        }
        return (Uri) AppBootstrap.getStorageManager().get("com.jigsaw.loader.adapter.KEY_ROUTER_URI");
    }

    public static int getExtraReturnMode() {
        return extraReturnMode;
    }

    /**
     * Installed here means the package has a launch intent, which is stricter than
     * checkApkInstalled.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Returns 0 when the route was handled, including a launcher fallback, and -1 for failures
     * reported here; a non-zero code from the router manager is passed back unchanged after the
     * dialog.
     */
    public static int routerTo(Context context, BasicRouterInfo info) {
        int code = -1;
        applyKeyStartMode(info);
        // Copying linkValue into an empty sid means tryOpenThirdPartyApp's sid check also sees a
        // linkValue.
        if (TextUtils.isEmpty(info.sid)) {
            info.sid = info.linkValue;
        }
        RouterParams routerParams = null;
        if (tryOpenThirdPartyApp(context, info)) {
            return 0;
        }
        boolean notLauncherActivity = isNotLauncherActivity(info);
        // When offline, only linkType 78 and 98 go on; every other type gets a toast or the
        // launcher fallback.
        if (!NetUtils.isNetworkAvailable(context)) {
            if (info == null) {
                AppRouterUtil.showToast(context, R.string.network_connection_unusual);
                return -1;
            }
            if (info.linkType != 78 && info.linkType != 98) {
                if (notLauncherActivity) {
                    AppRouterUtil.showToast(context, R.string.network_connection_unusual);
                    return -1;
                }
                routeToLauncher(context, info);
                return 0;
            }
        }
        if (context == null || info == null) {
            if (notLauncherActivity) {
                AppRouterUtil.showRouterNotSupportDialog(context);
                return -1;
            }
            routeToLauncher(context, info);
            return 0;
        } else {
            // A CardInfo flagged isDefault is refused with the content-empty toast instead of
            // being routed.
            if (info instanceof CardInfo && ((CardInfo) info).isDefault) {
                if (notLauncherActivity) {
                    AppRouterUtil.showToast(context, R.string.content_empty_try_again);
                    return -1;
                }
                routeToLauncher(context, info);
                return 0;
            } else if (info.linkType == 28) {
                if (notLauncherActivity) {
                    AppRouterUtil.showToast(context, R.string.current_content_not_support);
                    return -1;
                }
                routeToLauncher(context, info);
                return 0;
            } else {
                // buildUri returns null when keyScope or keyValues is empty, e.g. a negative
                // linkType with an empty linkValue.
                routerParams = buildRouterParams(info);
                Uri routerUri = buildUri(routerParams);
                if (routerUri == null) {
                    if (notLauncherActivity) {
                        AppRouterUtil.showRouterNotSupportDialog(context);
                        return -1;
                    }
                    routeToLauncher(context, info);
                    return 0;
                }
                LogRegistry.getLogger().debug("AppRouterUtil", "routerTo uri=" + routerUri);
                // Each handler sees the same Uri; code keeps the last handler's return value when
                // none returns 0.
                if (!CollectionUtil.isListEmpty(routerHandlers)) {
                    for (RouterUriHandler handler : routerHandlers) {
                        code = handler.handleUri(routerUri);
                        if (code == 0) {
                            break;
                        }
                    }
                }
                // When no handler claimed the Uri and the top activity is not SingleActivity,
                // SingleActivity is started with the Uri rebuilt from info and the route counts as
                // done; otherwise the router manager routes inside the existing SingleActivity.
                if (code != 0) {
                    if (PageManager.getInstance().getTopActivity() == null ||
                            !(PageManager.getInstance().getTopActivity() instanceof SingleActivity)) {
                        LogRegistry.getLogger().debug("AppRouterUtil", "currentActivity not SingleActivity");
                        startActivity(context, SingleActivity.class.getName(), info);
                        code = 0;
                    } else {
                        code = AppBootstrap.getRouterManager().route(context, routerUri);
                    }
                }
                // Still unhandled: show the dialog and keep the failing code, or fall back to the
                // launcher and report success.
                if (code != 0) {
                    if (notLauncherActivity) {
                        AppRouterUtil.showRouterNotSupportDialog(context);
                    } else {
                        routeToLauncher(context, info);
                        code = 0;
                    }
                }
                return code;
            }
        }
    }

    public static void setExtraReturnMode(int extraReturnMode) {
        AppRouterUtil.extraReturnMode = extraReturnMode;
    }

    public static void setLauncherFirstOnCreate(boolean launcherFirstOnCreate) {
        AppRouterUtil.launcherFirstOnCreate = launcherFirstOnCreate;
    }

    public static void showRouterNotSupportDialog(Context context) {
        showRouterNotSupportDialog(context, null);
    }

    /**
     * URL-decodes the whole string, then splits it on '&' and ':'; for example "a%3A1%26b%3A2"
     * decodes to "a:1&b:2" and gives {a=1, b=2}. Empty input yields an empty map.
     */
    public static HashMap<String, String> speAttributeConvertToMap(String speAttributes) {
        HashMap<String, String> speAttributeMap = new HashMap<>();
        if (TextUtils.isEmpty(speAttributes)) {
            return speAttributeMap;
        }
        return parseKeyValues(URLDecoder.decode(speAttributes), ":", null);
    }

    public static void startActivity(Context context, String name, BasicRouterInfo info) {
        // Rebuilds the Uri the same way routerTo does, which runs buildRouterParams on info again;
        // when the Uri is null nothing is started.
        Uri uri = buildUri(buildRouterParams(info));
        if (uri != null) {
            Intent intent = new Intent();
            intent.putExtra("uri", uri);
            intent.setClassName(context, name);
            context.startActivity(intent);
        }
    }

    public static void showRouterNotSupportDialog(Context context, RouterDialogListener listener) {
        showRouterNotSupportDialog(context, false, listener);
    }

    /**
     * A non-Activity context is swapped for the top activity because the dialog builder takes an
     * Activity. With a pending OTA version the dialog shows back and update buttons, and
     * shouldFinish goes only to the update listener; otherwise it shows a single back button.
     */
    public static void showRouterNotSupportDialog(Context context, boolean shouldFinish,
                                                  RouterDialogListener listener) {
        if (context == null) {
            return;
        }

        if (!(context instanceof Activity)) {
            Activity activity = PageManager.getInstance().getTopActivity();
            context = activity;
        }

        boolean hasNewVersion = OtaUpdateManager.getInstance().hasNewVersion();
        if (hasNewVersion) {
            new AnimatedDialog.Builder(
                    (Activity) context)
                    .setTitle(ResourceManager.getInstance().getString(R.string.title_router_open_fail))
                    .setMessage(ResourceManager.getInstance()
                            .getString(R.string.current_version_not_supported_update))
                    .setNegativeButton(ResourceManager.getInstance().getString(R.string.dialog_back_btn),
                            new ConfirmClickListener(listener))
                    .setPositiveButton(ResourceManager.getInstance().getString(R.string.dialog_update_btn),
                            new UpgradeClickListener(listener, shouldFinish))
                    .setOnCancelListener(new RouterCancelListener(listener))
                    .show();
        } else {
            new AnimatedDialog.Builder((Activity) context)
                    .setTitle(ResourceManager.getInstance().getString(R.string.title_router_open_fail))
                    .setMessage(ResourceManager.getInstance()
                            .getString(R.string.current_version_not_supported_update))
                    .setPositiveButton(ResourceManager.getInstance().getString(R.string.dialog_back_btn),
                            new DialogConfirmListener(listener)).setOnCancelListener(
                    new DialogCancelListener(listener))
                    .show();
        }
    }

    /**
     * Null context shows nothing; a non-Activity context is replaced by the top activity, as in
     * the dialog method.
     */
    private static void showToast(Context context, int msg) {
        if (context != null) {
            if (!(context instanceof Activity)) {
                Activity activity = PageManager.getInstance().getTopActivity();
                context = activity;
            }
            CustomToast.makeText((Activity) context, msg,
                    CustomToast.DURATION_SHORT).showWithDelay();
        }
    }

    /**
     * Maps a named linkType to a numeric one: "list" to 17, "subject" to 4, "detail" to 1,
     * "webPage" to 12. Without a name, the numeric jumpModel is used and canReorder becomes the
     * return mode.
     */
    private static int routeExternalInfo(Context context, SimpleRouterInfo routerInfo) {
        if (context == null) {
            return -1;
        }
        if (routerInfo == null) {
            AppRouterUtil.showRouterNotSupportDialog(context);
            return -1;
        }
        BasicRouterInfo basicRouterInfo = new BasicRouterInfo();
        if (!TextUtils.isEmpty(routerInfo.linkType)) {
            if ("list".equals(routerInfo.linkType)) {
                basicRouterInfo.linkType = 17;
                // For contentType "movie" and a null or "null" siteCode this yields
                // "treeSite:site_movie&contentType:movie&siteCode:", which buildRouterParams later
                // parses back with ':' as the separator.
                basicRouterInfo.linkValue = String.format("treeSite:%s" + '&'
                        + "contentType:%s" + '&' + "siteCode:%s", "site_" + routerInfo.contentType,
                        routerInfo.contentType, "null".equalsIgnoreCase(routerInfo.siteCode) || routerInfo.siteCode == null
                                ? "" : routerInfo.siteCode);
                LogRegistry.getLogger().debug("AppRouterUtil", "list page " +
                        "basicRouterInfo.linkValue:" + basicRouterInfo.linkValue);
                basicRouterInfo.title = routerInfo.keyword;
            } else if ("subject".equals(routerInfo.linkType)) {
                basicRouterInfo.linkType = 4;
                basicRouterInfo.linkValue = routerInfo.linkValue;
            } else if ("detail".equals(routerInfo.linkType)) {
                basicRouterInfo.linkValue = routerInfo.sid;
                basicRouterInfo.linkType = 1;
            } else if ("webPage".equals(routerInfo.linkType)) {
                basicRouterInfo.linkType = 12;
                basicRouterInfo.linkValue = routerInfo.sid;
            }
        } else {
            int jumpModel = routerInfo.jumpModel;
            basicRouterInfo.linkType = jumpModel;
            setExtraReturnMode(routerInfo.canReorder);
            basicRouterInfo.linkValue = routerInfo.sid;
        }
        // 0 is the unset int, e.g. from an unknown name or no linkType parameter; -1000 is
        // negative, so buildRouterParams adds no routerPageType part.
        if (basicRouterInfo.linkType == 0) {
            basicRouterInfo.linkType = -1000;
        }
        basicRouterInfo.sid = routerInfo.sid;
        basicRouterInfo.contentType = routerInfo.contentType;
        // keyword receives routerInfo.linkValue, the parsed "keyword" parameter, not
        // routerInfo.keyword.
        basicRouterInfo.keyword = routerInfo.linkValue;
        // External routes always fall back to the launcher instead of showing errors.
        basicRouterInfo.routerLauncherActivity = true;
        basicRouterInfo.siteCode = routerInfo.siteCode;
        return routerTo(context, basicRouterInfo);
    }

    /**
     * @param url     链接地址
     * @param sidType 需要整体取值的参数名，可为空
     */
    private static SimpleRouterInfo parseExternalRouterInfo(String url, String sidType) {
        String sid;
        String jumpType;
        String keyword;
        String contentType;
        String siteCode;
        HashMap<String, String> keyValues = parseKeyValues(url, "=", sidType);
        SimpleRouterInfo info = new SimpleRouterInfo();
        String channelName = keyValues.get("channelName");
        jumpType = keyValues.get("page");
        sid = keyValues.get("keyword");
        String linkType = keyValues.get("linkType");
        if (!TextUtils.isEmpty(linkType)) {
            try {
                // A non-numeric linkType is only logged; jumpModel keeps its default.
                info.jumpModel = Integer.valueOf(linkType);
            } catch (Exception e) {
                LogRegistry.getLogger().info("AppRouterUtil",
                        "parseExternalRouterInfo error:" + e);
            }
        }
        contentType = keyValues.get("contentType");
        if (!TextUtils.isEmpty(channelName)) {
            keyword = channelName;
        } else {
            keyword = keyValues.get("title");
        }
        String sidValue = keyValues.get("sid");
        siteCode = keyValues.get("siteCode");
        String returnModeString = keyValues.get("ReturnMode");
        // ReturnMode changes the shared extraReturnMode here, before any routing happens; a bad
        // number is logged, the mode is left unchanged and the log shows -1.
        int returnMode = -1;
        if (!TextUtils.isEmpty(returnModeString)) {
            try {
                returnMode = Integer.parseInt(returnModeString);
                setExtraReturnMode(returnMode);
            } catch (NumberFormatException e) {
                LogRegistry.getLogger().info(TAG, "parseExternalRouterInfo ReturnMode error:" + e);
            }
            LogRegistry.getLogger().info(TAG, "parseExternalRouterInfo setExtraReturnMode:" + returnMode);
        }
        info.linkType = jumpType;
        info.linkValue = sid;
        info.contentType = contentType;
        info.keyword = keyword;
        info.sid = sidValue;
        info.siteCode = siteCode;
        return info;
    }

    /**
     * First derives channelType, treeSite and siteCode from linkValue, then builds keyScope and
     * keyValues. A linkType-17 value such as "site_movie" without ':' gives treeSite "site_movie"
     * and channelType "movie".
     */
    private static RouterParams buildRouterParams(BasicRouterInfo info) {
        if (info.linkType == 17
                && !TextUtils.isEmpty(info.linkValue) && info.linkValue.contains("site_")
                && !info.linkValue.contains(":")) {
            info.treeSite = info.linkValue;
            info.channelType = info.treeSite.replace("site_", "");
        } else {
            try {
                // Other values are read as "k:v&k:v" pairs; a plain value without ':' yields an
                // empty map and leaves the fields untouched, while a non-empty map overwrites all
                // three, possibly with null.
                HashMap<String, String> valuesHashMap = AppRouterUtil.parseKeyValues(info.linkValue, ":", null);
                if (valuesHashMap.size() > 0) {
                    info.channelType = valuesHashMap.get("contentType");
                    info.treeSite = valuesHashMap.get("treeSite");
                    info.siteCode = valuesHashMap.get("siteCode");
                }
            } catch (Exception e) {
                // 解析失败时保留原有取值
            }
        }

        int itemType;
        int linkType = info.linkType;
        String linkValue = info.linkValue;
        StringBuilder keyScopeBuilder = new StringBuilder();
        StringBuilder keyValueBuilder = new StringBuilder();
        // A negative linkType adds no routerPageType part. itemType 2 or 6 maps to a fixed page
        // type, any other positive itemType adds no value, and an itemType of 0 or less uses
        // linkType itself.
        if (linkType >= 0) {
            keyScopeBuilder.append("routerPageType");
            if (linkType == 1) {
                // For linkType 1 the sid follows linkValue, overriding any sid set earlier.
                info.sid = info.linkValue;
            }
            itemType = info.itemType;
            if (itemType > 0) {
                if (itemType == 2) {
                    keyValueBuilder.append("routerPageType");
                    keyValueBuilder.append("=");
                    keyValueBuilder.append(80);
                } else if (itemType == 6) {
                    keyValueBuilder.append("routerPageType");
                    keyValueBuilder.append("=");
                    keyValueBuilder.append(100036);
                }
            } else {
                keyValueBuilder.append("routerPageType");
                keyValueBuilder.append("=");
                keyValueBuilder.append(linkType);
            }
        }
        if (!TextUtils.isEmpty(linkValue)) {
            LogRegistry.getLogger().debug(TAG, "pageLinkValue=" + linkValue);
            // The page value comes from channelType and treeSite, not from linkValue, whose text
            // only decides whether this block runs; with both fields empty the value is empty.
            linkValue = buildChannelValue(info);
            LogRegistry.getLogger().debug(TAG, "after pageLinkValue=" + linkValue);
            // 去掉分隔符
            Matcher m = Pattern.compile("[=:&：]").matcher(linkValue);
            linkValue = m.replaceAll("").trim();
            // When a page type part is already present, ':' joins the scope names and '&' joins
            // the values.
            if (!TextUtils.isEmpty(keyValueBuilder.toString())) {
                keyScopeBuilder.append(":");
                keyScopeBuilder.append("routerPageValue");
                keyValueBuilder.append("&");
                keyValueBuilder.append("routerPageValue");
                keyValueBuilder.append("=");
                keyValueBuilder.append(linkValue);
            } else {
                keyScopeBuilder.append("routerPageValue");
                keyValueBuilder.append("routerPageValue");
                keyValueBuilder.append("=");
                keyValueBuilder.append(linkValue);
            }
            LogRegistry.getLogger().debug(TAG, "pattern pageLinkValue=" + linkValue);
        }
        RouterParams result = new RouterParams();
        result.keyScope = keyScopeBuilder.toString();
        result.keyValues = keyValueBuilder.toString();
        // An empty operateMode keeps the RouterParams default "keyStart".
        if (!TextUtils.isEmpty(info.operateMode)) {
            result.operateMode = info.operateMode;
        }
        // linkType 65 uses the conversionToParams overload that takes the link type.
        if (info.linkType == 65) {
            result.extraParams = info.conversionToParams(info.linkType);
        } else {
            result.extraParams = info.conversionToParams();
        }
        return result;
    }

    /**
     * @param url     以&分隔的参数串
     * @param key     键值分隔符
     * @param sidType 需要整体取值的参数名，可为空
     */
    private static HashMap<String, String> parseKeyValues(String url, String key, String sidType) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        if (!TextUtils.isEmpty(url)) {
            String[] params = url.split("&");
            for (int i = 0; i < params.length; i++) {
                if (!TextUtils.isEmpty(params[i])) {
                    // A part containing sidType + "=" is split on that whole token, so the value
                    // keeps its own '=' and ':' characters.
                    if (TextUtils.isEmpty(sidType) || !params[i].contains(sidType + "=")) {
                        String[] param = params[i].split(key);
                        if (param != null && param.length == 2) {
                            map.put(param[0], param[1]);
                        }
                        if (param != null && param.length == 3 && param[1].contains("http")) {
                            map.put(param[0], param[1] + ":" + param[2]);
                        }
                    } else {
                        String[] param = params[i].split(sidType + "=");
                        if (param != null && param.length == 2) {
                            LogRegistry.getLogger().debug(TAG, "externalRouterTo sid value:" + param[1]);
                            map.put(sidType, param[1]);
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * The two pairs are appended with no separator between them; either is skipped when its field
     * is empty.
     */
    private static String buildChannelValue(BasicRouterInfo info) {
        StringBuilder channelValue = new StringBuilder();
        if (!TextUtils.isEmpty(info.channelType)) {
            channelValue.append("channelType");
            channelValue.append(":");
            channelValue.append(info.channelType);
        }
        if (!TextUtils.isEmpty(info.treeSite)) {
            channelValue.append("treeSite");
            channelValue.append(":");
            channelValue.append(info.treeSite);
        }
        return channelValue.toString();
    }

    private static Uri buildUri(RouterParams params) {
        if (params == null) {
            return null;
        }
        return buildUriFromParts(params.keyScope, params.keyValues, params.extraParams, params.operateMode);
    }

    /**
     * Returns null when keyScope or keyValues is empty. Otherwise it builds "<fixed http
     * host>?keyScope=<scope>&<keyValues>[&<extraParams>]&operateMode=<mode>", e.g. scope
     * "routerPageType:routerPageValue" with "routerPageType=1&routerPageValue=abc". The values are
     * not URL-encoded.
     */
    private static Uri buildUriFromParts(String keyScope, String keyValues, String extraParams,
                                         String operateMode) {
        if (TextUtils.isEmpty(keyScope) || TextUtils.isEmpty(keyValues)) {
            return null;
        }
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("http://medusa.com" + '?');
        uriBuilder.append("keyScope");
        uriBuilder.append("=");
        uriBuilder.append(keyScope);
        uriBuilder.append("&");
        uriBuilder.append(keyValues);
        if (!TextUtils.isEmpty(extraParams)) {
            uriBuilder.append("&");
            uriBuilder.append(extraParams);
        }
        uriBuilder.append("&");
        uriBuilder.append("operateMode");
        uriBuilder.append("=");
        uriBuilder.append(operateMode);
        return Uri.parse(uriBuilder.toString());
    }

    /**
     * Holds the pieces buildUriFromParts joins; the fields start empty, except operateMode, which
     * defaults to "keyStart".
     */
    private static class RouterParams {
        public String keyScope = "";
        public String keyValues = "";
        public String extraParams = "";
        public String operateMode = "keyStart";
    }
}
