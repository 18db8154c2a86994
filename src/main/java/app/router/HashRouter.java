/*
 * Routes a URI by resolving it to a module id and page class through the page maps in app config,
 * then asks ModuleManager to open that page. match builds the same colon-joined link key as
 * BaseRouter but looks up maps instead of scanning modules: the page parameter is tried first,
 * then the link key with shorter fallbacks. Results land in the inherited moduleId and routePath
 * fields, which route reads right after match.
 */
package app.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.config.ConfigManager;
import app.log.LogRegistry;
import com.lib.core.module.ModuleManager;

public class HashRouter extends BaseRouter {
    private final static String TAG = "HashRouter";

    @Override
    public int route(Context context, Uri uri) {
        int matchResult = match(uri);
        // EMPTY and NOT_FOUND from match are passed through unchanged.
        if (matchResult != RESULT_MATCHED) {
            return matchResult;
        } else {
            int moduleId = getModuleId();
            String pagePath = getRoutePath();
            // A page class found without a module id (kept as -1) is treated as not found and
            // logged.
            if (moduleId == -1 || TextUtils.isEmpty(pagePath)) {
                LogRegistry.getLogger().error(TAG, "Can not find route destination !!");
                return RESULT_NOT_FOUND;
            } else {
                long time = System.currentTimeMillis();
                // The value from ModuleManager is handed back to the caller as is; only the
                // elapsed time is logged.
                int open = ModuleManager.getInstance().route(moduleId, uri, context, pagePath);
                LogRegistry.getLogger().debug(TAG, "openModule: " + (System.currentTimeMillis() - time));
                return open;
            }
        }
    }

    /**
     * 验证URI是否能匹配路由表中的页面
     */
    @Override
    public int match(Uri uri) {
        reset();
        List<String> handleKeyList;
        String keyScope = uri.getQueryParameter(PARAM_KEY_SCOPE);
        String page = uri.getQueryParameter(PARAM_PAGE);
        Set<String> allHandleKeys = ConfigManager.getInstance().getConfig().router.linkKeys;

        StringBuilder fastLink = new StringBuilder();
        if (!TextUtils.isEmpty(keyScope)) {
            handleKeyList = Arrays.asList(keyScope.split(":"));
            for (int i = 0; i < handleKeyList.size(); i++) {
                String handleKey = handleKeyList.get(i);
                String value = uri.getQueryParameter(handleKey);
                if (!TextUtils.isEmpty(value) && allHandleKeys.contains(value)) {
                    if (i > 0) fastLink.append(":");
                    fastLink.append(value);
                }
            }
        }
        String handleKey = fastLink.toString();

        if (handleKey.startsWith(":")) {
            handleKey = handleKey.substring(handleKey.indexOf(":") + 1);
        }

        if (TextUtils.isEmpty(page) && TextUtils.isEmpty(handleKey)) return RESULT_EMPTY;
        // Looks up the page parameter directly; only when that gives nothing is the link key
        // resolved.
        routePath = ConfigManager.getInstance().getConfig().router.pageActivity.get(page);
        if (TextUtils.isEmpty(routePath)) {
            routePath = findRouteTarget(handleKey);
        } else {
            // This local shadows the field only inside this block.
            Integer moduleId = ConfigManager.getInstance().getConfig().router.pageModuleId.get(page);
            this.moduleId = moduleId == null ? -1 : moduleId;
        }
        if (TextUtils.isEmpty(routePath)) {
            return RESULT_NOT_FOUND;
        } else {
            // moduleId here is the field, which findRouteTarget may have set to null from a
            // missing map entry; null becomes -1.
            this.moduleId = moduleId == null ? -1 : moduleId;

            return RESULT_MATCHED;
        }
    }

    /**
     * Tries the full key, then shorter forms. Key x:y:z tries x:y:z, y:z, x:y and x in that order;
     * a key with one or two parts such as x:y tries x:y then x. A key with four or more parts uses
     * only its first three parts in the fallbacks.
     */
    private String findRouteTarget(String key) {
        String target;
        target = ConfigManager.getInstance().getConfig().router.pageActivity.get(key);
        String[] fastLinkKeys = key.split(":");
        if (TextUtils.isEmpty(target) && fastLinkKeys.length > 0) {
            List<String> pageKeyList = new ArrayList<>();
            if (fastLinkKeys.length >= 3) {
                pageKeyList.add(fastLinkKeys[1] + ":" + fastLinkKeys[2]);
                pageKeyList.add(fastLinkKeys[0] + ":" + fastLinkKeys[1]);
                pageKeyList.add(fastLinkKeys[0]);
            } else {
                pageKeyList.add(fastLinkKeys[0]);
            }
            for (int i = 0; i < pageKeyList.size(); i++) {
                target = ConfigManager.getInstance().getConfig().router.pageActivity.get(pageKeyList.get(i));
                // moduleId is overwritten for every candidate, so after the loop it belongs to the
                // candidate that matched, or to the last one tried.
                moduleId = ConfigManager.getInstance().getConfig().router.pageModuleId.get(pageKeyList.get(i));
                if (!TextUtils.isEmpty(target)) break;
            }
        } else {
            moduleId = ConfigManager.getInstance().getConfig().router.pageModuleId.get(key);
        }
        return target;
    }
}
