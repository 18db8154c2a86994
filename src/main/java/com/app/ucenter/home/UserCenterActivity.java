/*
 * Builds the user-centre screen. It inflates the shared channel layout, gives the root a start
 * background, and binds left, right and menu view managers to their regions. Those managers are
 * registered with the UCenterPageManager created in initPageManager. Saved state is handed to the
 * page manager before its views are initialised.
 */
package com.app.ucenter.home;

import android.os.Bundle;

import app.drawable.ResourceManager;
import app.theme2.FocusStyles;
import app.ucenter.UCenterRecords;

import com.app.ucenter.home.manager.UCenterMenuViewManager;
import com.app.ucenter.home.manager.UCenterPageManager;
import com.app.ucenter.home.manager.UserCenterLeftViewManager;
import com.app.ucenter.home.manager.UserCenterRightViewManager;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

/**
 * 用户中心
 */
public class UserCenterActivity extends MedusaActivity {

    private FocusManagerLayout rootLayout;

    @Override
    protected void initPage(Bundle arg0) {
        super.initPage(arg0);

        // Inflation goes through ResourceManager rather than the activity's inflater, with no
        // parent and no attach.
        setContentView(ResourceManager.getInstance().inflateLayout(R.layout.activity_channel, null,
                false));
        rootLayout = (FocusManagerLayout) findViewById(R.id.poster_root);
        rootLayout.setAnimationMode(16);
        // The menu manager is bound to the whole root layout, while the side managers get only
        // their own child views.
        rootLayout.setBackgroundDrawable(FocusStyles.getStartBackground());
        UserCenterLeftViewManager leftViewManager = new UserCenterLeftViewManager();
        leftViewManager.bindView(findViewById(R.id.poster_left_view));
        UserCenterRightViewManager rightViewManager = new UserCenterRightViewManager();
        rightViewManager.bindView(findViewById(R.id.poster_right_content_layout));
        UCenterMenuViewManager menuManager = new UCenterMenuViewManager();
        menuManager.bindView(rootLayout);
        pageManager.addViewManager(leftViewManager,rightViewManager,menuManager);
        pageManager.bindActivity(getSingleActivity());
        // Restoring from the saved Bundle happens before initViews, so the managers build their
        // views from the restored state. On a fresh start, with a null Bundle, this step is
        // skipped.
        if (arg0 != null) {
            pageManager.onRevertBundle(arg0);
        }
        // The records user id is set before initViews, so any record loading triggered by view
        // setup already sees pageId.
        UCenterRecords.setUserId(pageId);
        pageManager.initViews();

    }

    @Override
    public void initPageManager() {
        pageManager = new UCenterPageManager();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
