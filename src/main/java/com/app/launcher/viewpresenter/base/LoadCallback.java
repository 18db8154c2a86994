/*
 * Notified when a load starts, finishes or is cancelled.
 */
package com.app.launcher.viewpresenter.base;

public interface LoadCallback {
    void onFinish();

    void onCancel();

    void onStart();
}
