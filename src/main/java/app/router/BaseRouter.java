/*
 * Matches a URI against the routing table in app config, recording the module id and activity
 * class of the first hit so callers read them through getRoutePath and getModuleId after match.
 * route only reports the match result and opens nothing; subclasses override it to act on the
 * match.
 */
package app.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.config.AppConfig;
import app.config.ConfigManager;

public abstract class BaseRouter implements Router {
    /**
     * Both fields are cleared by reset at the start of each match, so they describe only the
     * latest call; -1 and null mean no match.
     */
    protected Integer moduleId = -1;
    protected String routePath = null;


    @Override
    public int route(Context context, Uri uri) {
        return match(uri);
    }

    /**
     * 验证URI是否能匹配路由表中的页面
     */
    public int match(Uri uri) {
        reset();
        List<String> handleKeyList;
        // keyScope names, separated by colons, the query parameters whose values make up the link
        // key.
        String keyScope = uri.getQueryParameter(PARAM_KEY_SCOPE);
        String page = uri.getQueryParameter(PARAM_PAGE);
        Set<String> allHandleKeys = ConfigManager.getInstance().getConfig().router.linkKeys;

        StringBuilder fastLink = new StringBuilder();
        if (!TextUtils.isEmpty(keyScope)) {
            handleKeyList = Arrays.asList(keyScope.split(":"));
            for (int idx = 0; idx < handleKeyList.size(); idx++) {
                String handleKey = handleKeyList.get(idx);
                String para = uri.getQueryParameter(handleKey);
                // Values not listed in the configured linkKeys are skipped. A colon goes in only
                // before a kept value past the first position, so with keyScope a:b:c, a=x, b
                // missing and c=z the key is x:z, and with a missing and b=y it is :y before
                // trimming.
                if (!TextUtils.isEmpty(para) && allHandleKeys.contains(para)) {
                    if (idx > 0) fastLink.append(":");
                    fastLink.append(para);
                }
            }
        }
        String handleKey = fastLink.toString();
        // At most one leading colon can appear, when the first scope parameter was skipped;
        // removing it turns :y into y.
        if (handleKey.startsWith(":")) {
            handleKey = handleKey.substring(handleKey.indexOf(":") + 1);
        }
        if (TextUtils.isEmpty(page) && TextUtils.isEmpty(handleKey)) return RESULT_EMPTY;
        // Modules and activities are scanned in config order and the first hit wins; per activity
        // the page is tried before the link key.
        for (AppConfig.RouterConfig.RouterModule module : ConfigManager.getInstance().getConfig().router.modules) {
            for (AppConfig.RouterConfig.RouterActivity activity : module.activities) {
                if (!TextUtils.isEmpty(page) && activity.pages.contains(page)) {
                    moduleId = module.moduleId;
                    routePath = activity.activityClass;
                    return RESULT_MATCHED;
                }
                if (!TextUtils.isEmpty(handleKey) && activity.links.contains(handleKey)) {
                    moduleId = module.moduleId;
                    routePath = activity.activityClass;
                    return RESULT_MATCHED;
                }
            }
        }
        return RESULT_NOT_FOUND;
    }

    protected void reset() {
        moduleId = -1;
        routePath = null;
    }

    public String getRoutePath() {
        return routePath;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void onMatched(Uri uri) {
    }

}
