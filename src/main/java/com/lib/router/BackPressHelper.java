/*
 * Handles the back key by finishing the current page and then deciding whether the app should exit
 * or jump to a launcher route. handleBackPressed finishes the page first, so the page count that
 * the next two methods read already excludes it. handleExtraReturnMode acts only on an empty page
 * stack, choosing by AppRouterUtil's extra return mode. exitAppIfNoActivities is the fallback when
 * that mode neither exited nor routed.
 */
package com.lib.router;

import app.log.LogRegistry;
import app.page.PageManager;
import app.share.AppShareManager;
import app.theme2.CommonUtil;

/**
 * @Description 处理返回和退出APP
 **/
public class BackPressHelper {

    /**
     * 处理返回键   直接结束当前activity，在退出app
     */
    public static void handleBackPressed() {
        PageManager.getInstance().finishCurrentPage();
        // Returning here stops a case that was already handled from falling through to the exit
        // check below.
        if (handleExtraReturnMode()) {
            return;
        }
        exitAppIfNoActivities();
    }

    /**
     * 当额外的退出模式启用时，退出app。否则进入首页
     *
     * @return true=已处理
     */
    public static boolean handleExtraReturnMode() {
        if (PageManager.getInstance().getPageCount() == 0) {
            try {
                // Mode 0 exits. Mode 1 routes once and then resets. Any other value returns false.
                if (AppRouterUtil.getExtraReturnMode() == 0) {
                    LogRegistry.getLogger().debug("MedusaActivity", "ExtraReturnMode==0&exitApp");
                    AppShareManager.getInstance().exitApp();
                    return true;
                } else if (AppRouterUtil.getExtraReturnMode() == 1) {
                    LogRegistry.getLogger().debug("MedusaActivity", "ExtraReturnMode==1&routerTo Launcher");
                    BasicRouterInfo routerInfo = new BasicRouterInfo.Builder().setLinkType(98).setOperateMode("keyStart").build();
                    AppRouterUtil.routerTo(CommonUtil.getContext(), routerInfo);
                    // After the reset to -1, the next empty stack returns false, so the caller
                    // exits.
                    AppRouterUtil.setExtraReturnMode(-1);
                    return true;
                }
            } catch (Exception ex) {
                // Failures while reading the mode or routing end in false, which lets
                // handleBackPressed still exit on an empty stack.
                LogRegistry.getLogger().info("MedusaActivity", "extraBackPressed Exception");
            }
        }
        return false;
    }

    /**
     * 当没有activity存在时，退出app
     */
    public static void exitAppIfNoActivities() {
        int noExitAppCount = 0;
        // The comparison target is zero, so the app exits only when no pages remain.
        if (PageManager.getInstance().getPageCount() == noExitAppCount) {
            LogRegistry.getLogger().info("PageRouterProxy", "activity size is "  + noExitAppCount + "，exitApp!");
            AppShareManager.getInstance().exitApp();
        }
    }

}
