/*
 * A listener that can be told to release what it holds.
 */
package com.app.launcher.viewpresenter.base;

public interface ReleasableListener {
    void release();
}
