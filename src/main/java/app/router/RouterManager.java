/*
 * Single entry point for routing: a listener may claim a URI before routing and is told after it,
 * and the rest goes to a HashRouter wrapped in a RouterProxy that is built on first use. openUri
 * falls back to the launcher when routing does not report a match.
 */
package app.router;

import android.content.Context;
import android.net.Uri;

import app.config.ConfigManager;

import com.lib.router.AppRouterUtil;

/**
 * 路由管理器，对外提供路由入口
 */
public class RouterManager {
    private static final String TAG = "RouterManager";

    private static volatile RouterManager instance;
    BaseRouter baseRouter;
    RouterProxy routerProxy;

    private RouterManager() {
        //no instance
    }

    public static RouterManager getInstance() {

        if (instance == null) {
            synchronized (RouterManager.class) {

                if (instance == null) {
                    instance = new RouterManager();
                }
            }
        }

        return instance;
    }

    /**
     * 初始化路由
     */
    public void initRouters() {
        // Clears the config's module list, which only BaseRouter.match reads; HashRouter resolves
        // routes from the page maps instead.
        setBaseRouter(new HashRouter());
        if (ConfigManager.getInstance().getConfig().router != null) {
            ConfigManager.getInstance().getConfig().router.modules = null;
        }
    }

    public synchronized int route(Context context, Uri uri) {
        if (listener != null) {
            // A listener answer of RESULT_MATCHED ends routing at once, and afterRoute is then not
            // called.
            int result = listener.intercept(uri);
            if (result == BaseRouter.RESULT_MATCHED) {
                return result;
            }
        }

        // The first call without a router set builds the default HashRouter.
        if (baseRouter == null) {
            initRouters();
            routerProxy = new RouterProxy(baseRouter);
        }

        // Covers a router given through setBaseRouter before the first route. Once made, the proxy
        // keeps its router, so a later setBaseRouter call does not change routing.
        if (routerProxy == null) {
            routerProxy = new RouterProxy(baseRouter);
        }

        int result = routerProxy.route(context, uri);

        if (listener != null) {
            listener.afterRoute(uri);
        }

        return result;
    }

    /**
     * Opens uri in a newly started SingleActivity. A route that fails opens the home page
     * (linkType 98) instead, so the activity is not left empty.
     */
    public int openUri(Context context, Uri uri) {
        int result = route(context, uri);
        if (result != BaseRouter.RESULT_MATCHED) {
            result = AppRouterUtil.routeToLauncher(context);
        }
        return result;
    }

    private RouteListener listener;

    public void setListener(RouteListener listener) {
        this.listener = listener;
    }

    public void setBaseRouter(BaseRouter baseRouter) {
        this.baseRouter = baseRouter;
    }

    public interface RouteListener {

        /**
         * 路由匹配之前需要拦截的路由
         */
        <P> int intercept(P uri);

        /**
         * 路由完成之后的回调
         */
        <P> void afterRoute(P uri);
    }
}
