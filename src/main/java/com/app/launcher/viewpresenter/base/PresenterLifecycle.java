/*
 * Lifecycle events for a presenter: hide, update, resume, stop, and a state change with the
 * presenter kind and its shared config.
 */
package com.app.launcher.viewpresenter.base;

import app.share.config.ShareConfigList;
import launcher.table.LauncherConstants;

public interface PresenterLifecycle {
    void onHide();

    void onUpdate();

    void onResume();

    void onStateChanged(LauncherConstants.PresenterKind presenterKind, ShareConfigList.ShareConfig shareConfig);

    void onStop();
}
