/*
 * Builds the detail screen. It inflates the layout into a FocusManagerLayout, binds the info,
 * minor and main view managers to it, and registers all three with the page manager. It then
 * either initializes the views fresh or restores them from saved state. On resume it refreshes the
 * app order on the main manager, and it ignores back presses unless this activity is the current
 * page.
 */
package com.app.detail;

import android.os.Bundle;
import android.view.View;

import app.page.PageManager;
import app.page.PageRecord;
import app.drawable.ResourceManager;

import com.app.detail.manager.DetailHomePageManager;
import com.app.detail.manager.DetailInfoViewManager;
import com.app.detail.manager.DetailMainViewManager;
import com.app.detail.manager.DetailMinorViewManager;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

public class DetailHomeActivity extends MedusaActivity {
    private DetailMainViewManager mainViewManager;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);
        FocusManagerLayout detail = new FocusManagerLayout(this.getSingleActivity());
        View detailView = ResourceManager.getInstance().inflateLayout(R.layout.activity_detail, detail, true);
        setContentView(detail);

        DetailInfoViewManager infoViewManager = new DetailInfoViewManager();
        infoViewManager.bindView(detailView);

        DetailMinorViewManager detailMinorViewManager = new DetailMinorViewManager();
        detailMinorViewManager.bindView(detailView);

        // The main manager is given the other two managers, so they are created and bound before
        // it.
        mainViewManager = new DetailMainViewManager(infoViewManager, detailMinorViewManager);
        mainViewManager.bindView(detailView);

        pageManager.addViewManager(infoViewManager, mainViewManager, detailMinorViewManager);
        // The managers are added before the activity is bound, so all three are registered before
        // binding.
        pageManager.bindActivity(this.getSingleActivity());

        // A saved bundle means the activity is being recreated, so the views are restored from it
        // instead of built fresh.
        if (savedInstanceState == null) {
            pageManager.initViews();
        } else {
            pageManager.onRevertBundle(savedInstanceState);
        }
    }

    @Override
    public void initPageManager() {
        // initPage relies on pageManager, so it must be set before initPage runs.
        pageManager = new DetailHomePageManager();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // mainViewManager is assigned in initPage, so this assumes initPage has already run.
        mainViewManager.updateAppOrder();
    }

    @Override
    public void onBackPressed() {
        PageRecord curPage = PageManager.getInstance().getCurrentPage();
        // A null current page does not block the back press; only a current page that belongs to
        // another activity does.
        if (null != curPage && curPage.getActivity() != this) {
            return;
        }
        super.onBackPressed();
    }
}
