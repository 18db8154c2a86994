/*
 * Base for launcher presenters. It holds the view, the context, a refresh listener and the last
 * shared config, and gives empty defaults for the lifecycle and data callbacks, so subclasses
 * override only what they need. attach sets the view and the context. onStateChanged alone marks
 * the presenter attached and stores the state, so before the first state change getState returns
 * null and isAttached returns false.
 */
package com.app.launcher.viewpresenter.base;

import android.content.Context;
import android.view.View;

import app.share.config.ShareConfigList;
import launcher.table.LauncherConstants;
import launcher.table.LauncherTableInfos;
import launcher.table.TableSettings;

public abstract class BasePresenter<T> implements PresenterLifecycle, DataCallback {
    protected View view;
    /**
     * Becomes true only in onStateChanged; attach does not set it, and no shown member resets it.
     */
    private boolean isAttached;
    private Context context;
    private UiRefreshCallback listener;
    private ShareConfigList.ShareConfig state;

    public void attach(Context context, View contentView) {
        this.view = contentView;
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    public ShareConfigList.ShareConfig getState() {
        return state;
    }

    public Context getContext() {
        return context;
    }

    public UiRefreshCallback getListener() {
        return listener;
    }

    public View getView() {
        return view;
    }

    public boolean isAttached() {
        return isAttached;
    }

    /**
     * Presenters do not auto-focus unless a subclass returns true.
     */
    public boolean canAutoFocus() {
        return false;
    }

    public void onPresenterStart() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStateChanged(LauncherConstants.PresenterKind component, ShareConfigList.ShareConfig state) {
        // Subclasses that override this must call super, or isAttached and getState keep their
        // defaults.
        isAttached = true;
        this.state = state;
    }

    @Override
    public void onStop() {
    }

    public void onRecycle() {

    }

    @Override
    public void onLoadFailed(TableSettings data) {

    }

    @Override
    public void onElementUpdated(Object data) {
    }

    public void setListener(UiRefreshCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onTableLoaded(Object data, boolean animate) {

    }

    public void onEvent(LauncherTableInfos data) {

    }

    @Override
    public void onCachedTableLoaded(Object data) {
    }

}
