/*
 * View side of a presenter: attach to a parent, show, hide, set visibility, and react to theme
 * changes.
 */
package com.app.launcher.viewpresenter.base;

import android.view.ViewGroup;

import app.theme.ThemeManager;

public interface PresenterView<T> extends ThemeManager.ThemeListener {
    void show();

    void attachTo(ViewGroup parent);

    void hide();

    void setVisibility(int visibility);
}
