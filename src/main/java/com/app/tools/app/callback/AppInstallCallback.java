/*
 * Callback with no data; onComplete is where the caller continues.
 */
package com.app.tools.app.callback;

/**
 * Told once the installer has been opened for a downloaded apk.
 */
public interface AppInstallCallback {
    void onComplete();
}
