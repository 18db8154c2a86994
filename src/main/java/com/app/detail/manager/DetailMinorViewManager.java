/*
 * Manages the detail page's secondary layers: a background image, a loading indicator, and two
 * overlays, the all-app list and the programme summary. Both overlays are inflated from ViewStubs
 * the first time they are shown. handleMessage shows or hides an overlay by a Boolean payload;
 * when one is shown, it takes focus and the page background is copied onto it. Download updates go
 * to the all-app list only while it is visible. The visibility queries let DetailMainViewManager
 * decide when to give focus back.
 */
package com.app.detail.manager;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import app.theme2.FocusStyles;
import app.theme2.PaletteHelper;
import app.focus.FocusParams;

import com.app.detail.DetailConstants;
import com.app.detail.model.AppDownloadInfo;
import com.app.detail.model.DetailInfo;
import com.app.detail.module.allapp.DetailAllAppView;
import com.app.detail.module.summary.DetailSummaryView;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

public class DetailMinorViewManager extends ViewManager implements DetailConstants.CodeTypes {
    private ImageView backgroundView;
    private View loadingView;

    DetailAllAppView allAppView; // 全部App列表
    DetailSummaryView summaryView;  // 节目简介、全部分集
    private ViewStub allAppStub, summaryStub;
    /**
     * Set to true by updateAppOrder when the visible all-app list receives reordered data.
     */
    boolean allAppNeedsRefresh;

    /**
     * 绑定view
     *
     * @param view 主视图
     */
    @Override
    public void bindView(View view) {
        super.bindView(view);
        /**
         * 根据主视图加载各各子视图
         */
        backgroundView = view.findViewById(R.id.detail_home_background_view);
        loadingView = view.findViewById(R.id.detail_home_loading_view);
        summaryStub = view.findViewById(R.id.detail_home_summary_viewstub); // 节目简介、全部分集
        allAppStub = view.findViewById(R.id.detail_home_all_app_viewstub); // 全部App列表
    }

    /**
     * 子视图事件分发
     */
    @Override
    public <T> void handleMessage(int msgWhat, T data) {
        switch (msgWhat) {

            case 30:
                // First show inflates the stub, which loads the data; later shows reload the
                // current DetailInfo into the existing view.
                if (allAppView == null) {
                    initAllAppView();
                } else {
                    allAppView.setAllData(DetailDataManager.getInstance().getDetailInfo());
                }

                // Any payload that is not a Boolean hides the overlay.
                boolean isShow = false;
                if (data instanceof Boolean) {
                    isShow = (boolean) data;
                }
                allAppView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    DetailDataManager.getInstance().setFocusedView(allAppView);
                    // The overlay reuses the background view's drawable, or the start background
                    // when none is set yet.
                    Drawable drawable = backgroundView.getDrawable();
                    if (drawable == null) {
                        drawable = FocusStyles.getStartBackground();
                    }
                    allAppView.setBackgroundDrawable(drawable);
                }
                break;
            case 22:
                if (data != null && data instanceof AppDownloadInfo) {
                    // Updates for a hidden or never-inflated list are dropped.
                    if (allAppView != null && isAllAppViewShow()) {
                        allAppView.setAppDownloadInfo((AppDownloadInfo) data);
                    }

                }
                break;
            case 1:
                // Unlike the all-app overlay, an existing summary view is not reloaded and keeps
                // the data from its first inflation.
                if (summaryView == null) {
                    initSummaryView();
                }
                isShow = false;
                if (data instanceof Boolean) {
                    isShow = (boolean) data;
                }
                summaryView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (isShow) {
                    DetailDataManager.getInstance().setFocusedView(summaryView);
                    Drawable drawable = backgroundView.getDrawable();
                    if (drawable == null) {
                        drawable = FocusStyles.getStartBackground();
                    }
                    summaryView.setBackgroundDrawable(drawable);
                }
                break;
            default:
                break;
        }
    }

    public boolean isAllAppViewShow() {
        // Null before the first show, so an overlay never opened counts as hidden.
        if (allAppView == null) {
            return false;
        } else {
            return allAppView.getVisibility() == View.VISIBLE;
        }
    }

    public boolean isSummaryViewShow() {
        if (summaryView == null) {
            return false;
        } else {

            return summaryView.getVisibility() == View.VISIBLE;
        }
    }

    // 背景视图
    final View getBackgroundView() {
        return backgroundView;
    }

    /**
     * 设置节目信息
     */
    @Override
    public <T> void setData(T data) {
        DetailInfo ProgramInfoData = DetailDataManager.getInstance().getDetailInfo();
        if (ProgramInfoData != null) {
            // 加载背景图片
            loadBackgroundImage(ProgramInfoData.horizontalIcon);
        }
    }

    //View.GONE / View.VISIBLE
    public void setLoadingViewVisibility(boolean visible) {
        // loadingView is assigned in bindView, so this needs bindView to have run.
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新App应用Order信息
     */
    public void updateAppOrder() {
        // Only a visible list is reloaded; a hidden one gets the new order when event 30 next
        // shows it and calls setAllData.
        if (isAllAppViewShow()) {
            allAppNeedsRefresh = true;
            allAppView.setAllData(DetailDataManager.getInstance().getDetailInfo());
        }

    }

    /**
     * 节目简介、全部分集
     */
    private void initSummaryView() {
        // A ViewStub can be inflated only once, so the inflated view is kept and later shows reuse
        // it.
        summaryView = (DetailSummaryView) summaryStub.inflate().findViewById(R.id.detail_home_summary_view);
        summaryView.setTag(R.id.detail_left_border_tag, false);
        summaryView.setOnDismissListener(new SummaryDismissListener(this));
        summaryView.setFocusParams(new FocusParams(1.0F, 1.0F, 1.0F, 1.0F));
        summaryView.setAllData(DetailDataManager.getInstance().getDetailInfo());
    }


    /**
     * 全部App列表
     */
    private void initAllAppView() {
        allAppView = (DetailAllAppView) allAppStub.inflate().findViewById(R.id.detail_home_allapp_view);
        allAppView.setTag(R.id.detail_left_border_tag, false);
        allAppView.setOnDismissListener(new AllAppDismissListener(this));
        allAppView.setFocusParams(new FocusParams(1.0F, 1.0F, 1.0F, 1.0F));
        allAppView.setAllData(DetailDataManager.getInstance().getDetailInfo());
    }


    /**
     * 加载背景
     *
     * @param url 背景图片链接
     */
    private void loadBackgroundImage(String url) {
        PaletteHelper helper = new PaletteHelper();
        // The image loads through PaletteHelper, and the result is handed to a
        // DrawableLoadCallback that holds this manager.
        helper.loadImage(url, true, new DrawableLoadCallback(this));
    }
}
