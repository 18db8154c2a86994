/*
 * Receives the results of table loading: a failure with its settings, an updated element, a fresh
 * load with an animate flag, or a cached load.
 */
package com.app.launcher.viewpresenter.base;

import launcher.table.TableSettings;

public interface DataCallback<T> {
    void onLoadFailed(TableSettings data);

    void onElementUpdated(T data);

    void onTableLoaded(T data, boolean animate);

    void onCachedTableLoaded(T data);
}
