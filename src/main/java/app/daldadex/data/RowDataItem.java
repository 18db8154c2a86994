package app.daldadex.data;

import android.graphics.Rect;

/**
 * One item in a row: its view type string keys the pool's item-view cache, and its rect places it.
 */
public interface RowDataItem {
    String getViewType();

    Rect getRect();
}
