/*
 * Two callbacks, one when the view is scrapped and one when it is reused.
 */
package com.lib.view.widget.recommend;

/**
 * An item view of {@link HorizontalScrollListView} that is told when it goes to the recycle bin
 * and when it is shown again.
 */
public interface RecycleListener {
    void onRecycle();

    void onShow();
}
