package com.app.launcher.viewpresenter.base;

import launcher.table.LauncherConstants;

/**
 * Told which presenter kind refreshed its UI; LauncherActivity uses it to end the initial loading.
 */
public interface UiRefreshCallback {
    void refreshUICallback(LauncherConstants.PresenterKind presenterKind);
}
