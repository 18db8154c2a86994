/*
 * Contract for tab views: a container calls setData with an item and its index, switches the look
 * with setSelectStatus and resetStatus, and may attach a RowItemListener.
 */
package com.lib.view.widget.navi;

import app.daldadex.listener.RowItemListener;

/**
 * A navigation tab view: it shows an {@link INaviItemInfo} at a position and has a selected and
 * a reset look.
 */
public interface INaviItemView {
    INaviItemInfo getItemInfo();

    int getPosition();

    void resetStatus();

    void setContentListener(RowItemListener listener);

    void setData(INaviItemInfo itemInfo, int position);

    void setSelectStatus();
}
