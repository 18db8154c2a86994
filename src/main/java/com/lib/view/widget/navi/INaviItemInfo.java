/*
 * Read-only accessors: implementations supply the tab text and two image URLs.
 */
package com.lib.view.widget.navi;

/**
 * Data of one navigation tab: its title and the images shown unfocused and focused.
 */
public interface INaviItemInfo {
    String getTitle();

    String getDefaultUrl();

    String getFocusUrl();
}
