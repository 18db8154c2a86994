/*
 * Entry activity that starts loading the home page and then routes once. It goes to the link's
 * query when the launch intent carries one, otherwise to the default home route. Last, it starts
 * the update checks.
 */
package com.star.android;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.launcher.homedata.LauncherInitHelper;

import com.lib.control.activity.BaseActivity;
import com.lib.ota.OtaRequest;
import com.lib.ota.OtaUpdateManager;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;

/**
 * The entry activity (launcher icon and boot). It starts loading the home page, then routes to it,
 * or to the page an external link names (the query of the intent's data, e.g.
 * "page=detail&sid=..."). It stays under SingleActivity, which closes itself when it is alone.
 */
public class StartActivity extends BaseActivity {
    private static final String TAG = "StartActivity";

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Both loading calls come before routing, so the target page finds the home data already
        // under way.
        LauncherInitHelper.getInstance().startPresenter();
        LauncherInitHelper.getInstance().preLoad(this);

        Uri link = getIntent().getData();
        // No data URI, or one with an empty query, falls through to the default route.
        if (link != null && !TextUtils.isEmpty(link.getQuery())) {
            AppRouterUtil.externalRouterTo(this, link.getQuery());
        } else {
            AppRouterUtil.routerTo(this, new BasicRouterInfo.Builder().setLinkType(98).build());
        }

        // The update checks start after routing has been requested, whichever route was taken.
        OtaUpdateManager.getInstance().startAutoCheck();
        OtaRequest.requestCpBag();
    }
}
