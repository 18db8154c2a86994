/*
 * Builds a FocusListView or a FocusGridView over the Items adapter and puts it in a
 * FocusManagerLayout at a fixed width and a height of 400 px, as an activity's content view. Key
 * presses are sent as down and up pairs straight to the layout, and the main looper is idled 1 s
 * after each pair so scrolling and focus moves finish. With items of 100 px, the 400 px view shows
 * exactly four rows. The tests check the selected position, the first and last visible positions,
 * the selected view's bottom, and that the layout's focused view is the selected child.
 */
package com.telvino.lib.uisdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A FocusListView and a FocusGridView inside a FocusManagerLayout, over 20 or 30 items of 100 px in
 * a 400 px high view, moved with D-pad keys sent to the layout as the activity would.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusListNavigationTest {

    /** Items of 100 x 100 px that FocusManagerLayout can focus. */
    static class Items extends BaseAdapter {
        /**
         * The item count; getItem and getItemId both return the position itself.
         */
        final int count;

        Items(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when one is offered; the size is set on every call, so each
            // row is exactly 100 px and item n sits at n × 100 minus the scroll.
            View view = convertView != null ? convertView : new FocusView(parent.getContext());
            view.setFocusable(true);
            view.setLayoutParams(new AbsListView.LayoutParams(100, 100));
            return view;
        }
    }

    private FocusManagerLayout layout;

    /**
     * Replaces the layout field on every call, and press sends keys to that field, so show must
     * run before any press.
     */
    private void show(AbsListView list, int width) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new FocusManagerLayout(activity);
        layout.addView(list, new FrameLayout.LayoutParams(width, 400));
        activity.setContentView(layout);
        idle();
    }

    private void press(int keyCode) {
        // Keys go to the layout rather than the list because the layout moves the focus; a down
        // and an up make one full press.
        layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() {
        // Advances the paused main looper clock by 1 s and runs every task due by then, including
        // delayed animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listSelectionMovesOneItemAndScrollsAtTheEdgesOnly() {
        FocusListView list = new FocusListView(Robolectric.buildActivity(Activity.class).get());
        list.setAdapter(new Items(20));
        show(list, 100);
        // Item 0 is selected and focused before any key is pressed.
        assertEquals(0, list.getSelectedItemPosition());
        assertSame(list.getChildAt(0), layout.getFocusedView());

        // UP on the first item keeps the selection at 0 and does not wrap.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(0, list.getSelectedItemPosition());

        // Items 1 to 3 lie inside 0 to 400 px, so the selection moves without any scroll and the
        // first visible position stays 0.
        for (int i = 1; i <= 3; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(i, list.getSelectedItemPosition());
        }
        assertEquals(0, list.getFirstVisiblePosition());

        // Item 4 starts below the window: the list scrolls it in, up to the bottom edge.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(4, list.getSelectedItemPosition());
        assertEquals(1, list.getFirstVisiblePosition());
        // Item 4 was at 400 to 500 px; a scroll of exactly 100 px puts it at 300 to 400, so the
        // first visible item is 1 and the bottom is 400.
        assertEquals(400, list.getSelectedView().getBottom());
        assertSame(list.getSelectedView(), layout.getFocusedView());

        // Twenty presses from item 4 would reach 24, but the selection stops at the last item, 19,
        // with items 16 to 19 in view.
        for (int i = 0; i < 20; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(19, list.getSelectedItemPosition());
        assertEquals(19, list.getLastVisiblePosition());
        assertEquals(400, list.getSelectedView().getBottom());
        assertSame(list.getSelectedView(), layout.getFocusedView());

        // Item 18 is already fully visible, so UP does not scroll and the first visible position
        // stays 16.
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(18, list.getSelectedItemPosition());
        assertEquals(16, list.getFirstVisiblePosition());
    }

    @Test
    public void gridSelectionMovesByARowAndStaysAtTheEnds() {
        // Three fixed 100 px columns with no stretch fill the 300 px width, so each row holds
        // three items.
        FocusGridView grid = new FocusGridView(Robolectric.buildActivity(Activity.class).get());
        grid.setNumColumns(3);
        grid.setColumnWidth(100);
        grid.setStretchMode(FocusGridView.NO_STRETCH);
        grid.setAdapter(new Items(30));
        show(grid, 300);
        assertEquals(0, grid.getSelectedItemPosition());
        // Four visible rows of three items give 12 children.
        assertEquals(12, grid.getChildCount());

        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1, grid.getSelectedItemPosition());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // DOWN moves by one row, which is three positions: 1 + 3 = 4.
        assertEquals(4, grid.getSelectedItemPosition());
        assertSame(grid.getSelectedView(), layout.getFocusedView());

        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // 4 → 7 → 10: row 3 (items 9 to 11) is the last fully visible row, so nothing has scrolled
        // yet.
        assertEquals(0, grid.getFirstVisiblePosition());
        // Row 4 (items 12-14) lies below the window: one row scrolls in.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        // 10 + 3 = 13 is in row 4 (items 12 to 14); one row scrolls in, so the first visible row
        // now starts at item 3.
        assertEquals(13, grid.getSelectedItemPosition());
        assertEquals(3, grid.getFirstVisiblePosition());
        assertEquals(400, grid.getSelectedView().getBottom());

        for (int i = 0; i < 10; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // From 13 the presses reach 16, 19, 22, 25 and 28; 31 does not exist, so the selection
        // stays at 28 instead of jumping to 29. The last row, items 27 to 29, ends at 400 px.
        assertEquals(28, grid.getSelectedItemPosition());
        assertEquals(29, grid.getLastVisiblePosition());
        assertEquals(400, grid.getSelectedView().getBottom());

        for (int i = 0; i < 12; i++) {
            press(KeyEvent.KEYCODE_DPAD_UP);
        }
        // From 28, nine UP presses reach 1 (28 − 27); the remaining three find no row above and
        // leave the selection there, with the grid scrolled back to its top.
        assertEquals(1, grid.getSelectedItemPosition());
        assertEquals(0, grid.getFirstVisiblePosition());
        assertEquals(0, grid.getChildAt(0).getTop());
        assertSame(grid.getSelectedView(), layout.getFocusedView());
    }
}
