/*
 * Builds the filter screen: it inflates the layout, shows a loading overlay and gives the focus
 * layout its animation style. It then wires a FilterViewManager into the FilterPageManager and
 * starts loading. The page manager drives requests and state restore, and the view manager owns
 * the widgets.
 */
package com.app.search.filter;

import android.os.Bundle;
import android.view.View;

import app.drawable.ResourceManager;
import app.focus.FocusStyle;
import app.theme2.FocusStyles;
import app.ui.anim.CubicBezierInterpolator;

import com.app.search.filter.manager.FilterPageManager;
import com.app.search.filter.manager.FilterViewManager;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.LoadingOverlay;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

public class FilterActivity extends MedusaActivity {
    @Override
    protected void initPage(Bundle savedInstanceState) {
        super.initPage(savedInstanceState);

        View view=ResourceManager.getInstance().inflateLayout(R.layout.activity_filter,null,false);
        view.setBackgroundDrawable(FocusStyles.getStartBackground());
        setContentView(view);
        // The overlay stays up until FilterPageManager.loadData hides it after issuing the filter
        // request.
        LoadingOverlay.showLoading(getSingleActivity());

        FocusManagerLayout fl=(FocusManagerLayout)findViewById(R.id.filter_focusmanager);
        CubicBezierInterpolator hideInterolator=new CubicBezierInterpolator(0.53f,0.33f,0.35f,0.97f);
        CubicBezierInterpolator showInterolator=new CubicBezierInterpolator(0.48f,0.46f,0.59f,1f);
        FocusStyle fs=new FocusStyle(15,250,1.0f,1.0f,0.0f,1.0f,showInterolator,hideInterolator);
        fl.setAnimationSetter(fs);

        FilterViewManager fvm=new FilterViewManager();
        fvm.bindView(fl);
        // Order matters here. The activity must be bound before initViews, because loadData reads
        // strings through it. The view manager must be added before onRevertBundle, because that
        // call forwards the bundle to it.
        pageManager.bindActivity(getSingleActivity());
        pageManager.addViewManager(fvm);

        if(savedInstanceState!=null){
            pageManager.onRevertBundle(savedInstanceState);
        }

        pageManager.initViews();

    }

    @Override
    public void initPageManager() {
        pageManager = new FilterPageManager();
    }
}
