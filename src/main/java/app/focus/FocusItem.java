/*
 * Contract for a focusable item: it supplies its params, item and padding rectangles and scroll
 * state, and it receives its drawer and draw item.
 */
package app.focus;

import android.graphics.Rect;

import focus.drawer.BaseFocusDrawer;

public interface FocusItem {
    FocusParams getFocusParams();

    Rect getItemRect();

    Rect getPaddingRect();

    boolean isScrolling();

    void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item);

    boolean canInside();
}
