/*
 * LoadCallback that ignores every notification; bindCallback does nothing either.
 */
package com.app.launcher.viewpresenter.base;

public class NoOpLoadCallback<T> implements LoadCallback {
    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart() {
    }

    public void bindCallback(DataCallback dataCallback) {
    }
}
