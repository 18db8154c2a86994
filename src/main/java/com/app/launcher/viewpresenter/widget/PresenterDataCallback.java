/*
 * Passes data-layer results to LauncherWidgetPresenter. Full and cached table loads go to
 * handleDataUpdate. Element updates are posted to the presenter's handler, and load failures go to
 * widgetView.onRequestFailed. Full loads also use the presenter's lifecycleState to decide whether
 * to post a delayed message now or only set pendingDelayedRefresh.
 */
package com.app.launcher.viewpresenter.widget;

import android.os.Message;

import app.log.LogRegistry;
import launcher.table.TableRequest;
import launcher.table.TableSettings;

import com.app.launcher.viewpresenter.base.DataCallback;
import com.lib.data.table.ElementInfo;

/**
 * Data-layer callback that forwards CMS/data events to the presenter.
 */
class PresenterDataCallback implements DataCallback {

    final LauncherWidgetPresenter presenter;

    PresenterDataCallback(LauncherWidgetPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTableLoaded(Object ob, boolean applyAnimation) {
        LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onSuccess");
        // A null result is only logged, and cmsDataListener is left untouched.
        if (ob == null) {
            LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onSuccess ob is null");
            return;
        }
        // Here the listener is optional: it is released if present, and the data is handled either
        // way.
        if (presenter.cmsDataListener != null) {
            LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onSuccess onReceive");
            presenter.cmsDataListener.release();
        }
        presenter.handleDataUpdate((TableRequest) ob, false);
        // In lifecycle state 1, message 7 is posted after 1000 ms and the pending flag is cleared.
        // In any other state, only pendingDelayedRefresh is set.
        if (presenter.lifecycleState == 1) {
            Message msg = Message.obtain();
            msg.what = 7;
            presenter.messageHandler.sendMessageDelayed(msg, 1000);
            presenter.pendingDelayedRefresh = false;
        } else {
            presenter.pendingDelayedRefresh = true;
        }
    }

    @Override
    public void onCachedTableLoaded(Object ob) {
        LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onSuccessCacheData");
        if (ob == null) {
            LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onSuccessCacheData ob is null");
            return;
        }
        // Unlike onTableLoaded, cached data is applied only when a CMS listener is present.
        // Otherwise it is dropped.
        if (presenter.cmsDataListener != null) {
            LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onSuccessCacheData onReceive");
            presenter.cmsDataListener.release();
            presenter.handleDataUpdate((TableRequest) ob, false);
        }
    }

    @Override
    public void onLoadFailed(TableSettings tableSettings) {
        // A failure skips cmsDataListener and goes straight to the widget view.
        presenter.widgetView.onRequestFailed();
    }

    @Override
    public void onElementUpdated(Object t) {
        try {
            // Only ElementInfo values are posted, as message 1 after 200 ms, which
            // PresenterHandler turns into showElement. Any exception, including one from reading
            // data.styleType for the log, is swallowed, and then nothing is posted.
            if (t != null && t instanceof ElementInfo) {
                LogRegistry.getLogger().debug(LauncherWidgetPresenter.TAG, "initEvent onStyleTypeElementUpdate" +
                        ((ElementInfo) t).data.styleType);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = t;
                presenter.messageHandler.sendMessageDelayed(msg, 200);
            }
        } catch (Exception e) {
        }
    }
}
