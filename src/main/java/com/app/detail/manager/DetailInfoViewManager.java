/*
 * Manages the detail info area. bindView creates a DetailInfoView, and the first setData with
 * program info creates a BaseInfoView and adds it to that view. Later messages, bundle restores
 * and toolbar calls reach the BaseInfoView only once it exists.
 */
package com.app.detail.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.theme2.CollectionUtil;

import com.app.detail.DetailConstants;
import com.app.detail.model.AppDownloadInfo;
import com.app.detail.model.DetailInfo;
import com.app.detail.module.detailInfo.DetailInfoView;
import com.app.detail.module.detailInfo.baseInfo.BaseInfoView;
import com.lib.trans.page.bus.ViewManager;

public class DetailInfoViewManager extends ViewManager implements DetailConstants.CodeTypes {
    private Context context;
    private DetailInfoView detailInfoView;
    private BaseInfoView baseInfoView;

    /**
     * Does nothing; program info arrives through setData(DetailInfo, boolean).
     */
    @Override
    public <T> void setData(T data) {
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        context = rootView.getContext();
        detailInfoView = new DetailInfoView(context);
    }

    public DetailInfoView getDetailInfoView() {
        return detailInfoView;
    }


    @Override
    public <T> void handleMessage(int msgType, T data) {
        // Message 2 requests focus, using false for any non-Boolean data, and message 22 passes
        // AppDownloadInfo on. Both are dropped while BaseInfoView does not exist.
        switch (msgType) {
        case 2:
            if (null != baseInfoView) {
                if (data instanceof Boolean) {
                    baseInfoView.requestFocusView((Boolean) data);
                } else {
                    baseInfoView.requestFocusView(false);
                }

            }
            break;
        case 22:
            if (null != data && data instanceof AppDownloadInfo && null != baseInfoView) {
                baseInfoView.setAppDownloadInfo((AppDownloadInfo) data);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With context cleared, a later setData cannot create BaseInfoView and returns early.
        context = null;
        if (null != baseInfoView) {
            baseInfoView.pauseToolBar();
        }
    }

    @Override
    public <T> void onRevertBundle(T data) {
        super.onRevertBundle(data);
        // The cast assumes a Bundle. Base info state is restored only when
        // CollectionUtil.containsString matches the saved focus tag against base_info or
        // base_info_toolbar, and only if BaseInfoView already exists.
        Bundle bundle = (Bundle) data;
        DetailConstants.DetailPage view = null;
        String state = bundle.getString("key_focus_memory_tag", "");
        if (CollectionUtil.containsString(state, "base_info", "base_info_toolbar")) {
            view = baseInfoView;
        }
        if (null != view) {
            view.restoreState(bundle);
        }
    }

    public void resetToolbar() {
        if (null != baseInfoView) {
            baseInfoView.prepareToolBar();
        }
    }

    public void setData(DetailInfo detailInfo, boolean restoringFocus) {
        if (null == detailInfo) {
            return;
        }
        // Created once, on the first call with data after bindView; later calls reuse it.
        if (null == baseInfoView) {
            if (null == context) {
                return;
            }

            baseInfoView = new BaseInfoView(context);
            detailInfoView.addInfoView(baseInfoView, null);
        }
        baseInfoView.setData(detailInfo, restoringFocus);
    }

    public void updateAppOrder() {
        if (null != baseInfoView) {
            baseInfoView.refreshAppButtons();
        }
    }
}
