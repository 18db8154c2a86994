/*
 * One callback that returns true when the layout should draw its own bar for this focus change.
 */
package com.lib.view.widget.navi;

/**
 * Decides whether a {@link NaviTabLayout} animates its own focus bar for a focus change.
 */
public interface INaviTabCalcDrawer {
    boolean calcDrawStatus(boolean gainFocus, int direction, int naviPath, int keyCode, int position);
}
