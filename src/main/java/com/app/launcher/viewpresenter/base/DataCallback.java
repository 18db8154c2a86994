package com.app.launcher.viewpresenter.base;

import launcher.table.TableSettings;

/**
 * Item updates pushed to a presenter. BasePresenter implements it raw, so T becomes Object.
 */
public interface DataCallback<T> {
    void onAction(TableSettings data);

    void setItem(T data);

    void setItemAnimated(T data, boolean animate);

    void removeItem(T data);
}
