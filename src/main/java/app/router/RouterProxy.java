/*
 * Wraps another router and logs the start time and duration of each route call, returning its
 * result unchanged. Its own inherited moduleId and routePath are never set, so read them from the
 * wrapped router.
 */
package app.router;

import android.content.Context;
import android.net.Uri;

import app.log.LogRegistry;

public class RouterProxy extends BaseRouter {
    private final static String TAG = "RouterProxy";

    private BaseRouter router;

    public RouterProxy(BaseRouter router) {
        this.router = router;
    }

    @Override
    public int route(Context context, Uri uri) {
        long startTime = System.currentTimeMillis();
        LogRegistry.getLogger().debug(TAG, "Router begin: " + startTime);
        int result = router.route(context, uri);
        long endTime = System.currentTimeMillis();
        long usedTime = endTime - startTime;
        LogRegistry.getLogger().debug(TAG, "Router end: " + usedTime);
        return result;
    }

    @Override
    public void onMatched(Uri uri) {

    }
}
