package com.app.ucenter.home.navi;

/**
 * Values match NaviItem.index; resolveLinkType turns each into a router link type.
 */
public interface ViewType {

    int VIEW_TYPE_1 = 1;
    int VIEW_TYPE_2 = 2;
    int VIEW_TYPE_3 = 3;

}
