/*
 * Hosts the settings home page. initPage inflates the root layout and takes linkValue from the
 * router URI. When the activity is being restored, it takes linkValue from the saved bundle
 * instead. It does this before super.initPage, and pageManager is only touched after that call. On
 * destroy, the shared auto-start config instance is dropped.
 */
package com.app.newsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.drawable.ResourceManager;
import app.theme2.FocusStyles;

import com.app.newsetting.helper.SettingAutoStartConfig;
import com.app.newsetting.module.home.SettingMainPageManager;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

public class SettingMainActivity extends MedusaActivity {
    private String linkValue;
    /**
     * 最外层根布局
     */
    private FocusManagerLayout rootLayout;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentView(ResourceManager.getInstance().inflateLayout(R.layout.activity_setting_home, null, false));
        rootLayout = (FocusManagerLayout) findViewById(R.id.setting_root_layout);
        linkValue = getRouterUri().getQueryParameter("linkValue");
        if (savedInstanceState != null) {
            // When state is being restored, the saved "view_manager_id" value replaces whatever
            // the router URI carried, even if it is null.
            linkValue = (String)savedInstanceState.get("view_manager_id");
        }
        super.initPage(savedInstanceState);
        if(savedInstanceState != null){
            // Only on a restore is the page manager handed the bundle, after super.initPage has
            // run.
            pageManager.onRevertBundle(savedInstanceState);
        }

        rootLayout.setBackgroundDrawable(FocusStyles.getStartBackground());
        // The home views are built here only when linkValue is null, empty or "default". Any other
        // value leaves initViews uncalled by this method.
        if (TextUtils.isEmpty(linkValue) || linkValue.equals("default")) {
            pageManager.initViews();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void initPageManager() {
        // The manager is built with linkValue as it stands at this call, so a value changed later
        // in initPage does not reach it.
        pageManager = new SettingMainPageManager(linkValue);
        pageManager.bindActivity(getSingleActivity());
        pageManager.addViewManager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPageDestroy() {
        super.onPageDestroy();
        // reset only drops the singleton instance. The next getInstance call creates a new one
        // reading the same stored value.
        SettingAutoStartConfig.reset();
    }
}
