/*
 * Drives the subject page: it reads the subject code from the current route, requests the subject
 * data, and hands the result, through DataRequestCallback, to a SubjectViewManager built over the
 * inflated root view. The code, the id and the cached page data are shared with that callback
 * through package fields. bindActivity must run before addViewManager, which inflates into the
 * focus layout it finds. Saving stores only the subject code; restoring reads the page data back
 * from the memory cache, and every failure ends in an error dialog that goes back.
 */
package com.app.sub.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.drawable.ResourceManager;
import app.focus.FocusStyle;
import app.model.AppModels;
import app.page.PageManager;

import com.app.sub.data.SubjectRequestManager;
import com.app.sub.util.SubjectHelper;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.LoadingOverlay;
import com.lib.baseView.alert.AnimatedDialog;
import com.lib.router.AppRouterUtil;
import com.lib.router.BackPressHelper;
import com.lib.trans.event.EventParams;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

/**
 * 专题页面管理器
 */
public class SubjectPageManager extends BasePageManager {

    private static final String TAG = "SubjectPageManager";
    private static final String CODE_KEY = "subject_code_key";

    private Activity activity;
    private FocusManagerLayout focusLayout;
    private View rootView;

    // 核心数据
    String subjectCode;
    /**
     * Set by the constructor; with subjectCode it forms the cache key, e.g. "12" and "abc" give
     * "12:abc".
     */
    String subjectId = "";
    AppModels.ListInfo subjectData;

    // 管理器
    SubjectViewManager viewManager;

    /**
     * 构造函数
     */
    public SubjectPageManager(String sid) {
        this.subjectId = sid;
    }

    @Override
    public void bindActivity(Activity ctx) {
        this.activity = ctx;

        // 绑定焦点布局
        focusLayout = activity.findViewById(R.id.subject_manager_layout);
        focusLayout.setAnimationSetter(new FocusStyle(15, 200, 1.03f, 1.03f, 0.0f, 1.0f));
    }

    @Override
    public void addViewManager(ViewManager[] list) {
        // Attached to focusLayout at once, so bindActivity must have run first.
        rootView = ResourceManager.getInstance().inflateLayout(R.layout.subject_content_root_view, focusLayout, true);

        viewManager = new SubjectViewManager();
        viewManager.bindView(rootView);
    }

    @Override
    public void initViews() {
        Uri router = AppRouterUtil.getCurrPageRouteUri();

        // 验证路由信息
        if (router == null) {
            LoadingOverlay.hideLoading(PageManager.getInstance().getTopActivity());
            showErrorDialog();
            SubjectHelper.reportError("005-001-0002, code is empty");
            return;
        }

        // 提取专题代码
        subjectCode = router.getQueryParameter("linkValue");
        if (TextUtils.isEmpty(subjectCode)) {
            LoadingOverlay.hideLoading(PageManager.getInstance().getTopActivity());
            showErrorDialog();
            SubjectHelper.reportError("005-001-0001, code is empty");
            return;
        }

        // 发起数据请求
        SubjectRequestManager.requestSubjectData(subjectCode, subjectId, dataListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewManager != null) {
            viewManager.onDestroy();
        }
        activity = null;
        SubjectInfoHolder.release();
        // Removes this page's entry from the shared memory cache; nothing is removed when
        // subjectCode is empty.
        SubjectHelper.removeSubjectData(subjectId, subjectCode);
    }

    @Override
    public void onRevertBundle(Object bundle) {
        super.onRevertBundle(bundle);

        LoadingOverlay.hideLoading(PageManager.getInstance().getTopActivity());

        // 尝试从 Bundle 恢复数据
        if (bundle != null && bundle instanceof Bundle) {
            // subjectCode only changes when bundle is a Bundle; otherwise any value set by
            // initViews is kept.
            subjectCode = ((Bundle) bundle).getString(CODE_KEY);
        }

        if (TextUtils.isEmpty(subjectCode)) {
            showErrorDialog();
            SubjectHelper.reportError("005-001-0001, code is empty");
            return;
        }

        AppModels.ListInfo cachedData = SubjectHelper.getSubjectData(subjectId, subjectCode);
        if (cachedData == null || viewManager == null) {
            showErrorDialog();
            SubjectHelper.reportError("005-002-0003, program list is empty");
            return;
        }

        // The view manager restores first so its pending-restore flag is set before setData below
        // replays the saved scroll and focus.
        viewManager.onRevertBundle(bundle);
        subjectData = cachedData;
        if (SubjectHelper.hasListData(subjectData)) {
            subjectData.total = 4;
        }
        if (subjectData != null) {
            viewManager.setData(subjectData);
        }
    }

    @Override
    public void onSaveBundle(Object bundle) {
        super.onSaveBundle(bundle);
        if (bundle != null && bundle instanceof Bundle) {
            ((Bundle) bundle).putString(CODE_KEY, subjectCode);
        }
        if (viewManager != null) {
            viewManager.onSaveBundle(bundle);
        }
    }

    /**
     * Field initializers run at construction, so this callback exists before initViews passes it
     * to the request even though it is declared below.
     */
    private final EventParams.EventFeedback dataListener = new DataRequestCallback(this);

    void showErrorDialog() {
        String title = ResourceManager.getInstance().getString(R.string.dialog_title_prompt);
        String message = ResourceManager.getInstance().getString(R.string.dialog_failed_get_content_try_again);
        String type = ResourceManager.getInstance().getString(R.string.dialog_back_btn);

        // Both the back button and cancelling the dialog run the back-press handler, so the page
        // is left either way.
        new AnimatedDialog.Builder(PageManager.getInstance().getTopActivity())
                .setTitle(title).setMessage(message)
                .setPositiveButton(type, (dialog, which) -> BackPressHelper.handleBackPressed())
                .setOnCancelListener(dialog -> BackPressHelper.handleBackPressed())
                .show();
    }
}
