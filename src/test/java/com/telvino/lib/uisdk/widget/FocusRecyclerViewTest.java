/*
 * Builds a page with a focusable 200×100 view above a 200×300 FocusRecyclerView of twenty 100 px
 * items, focuses the first item, and sends D-pad presses through the FocusManagerLayout. One test
 * turns on setDisableVerticalParentFocusSearch and checks that UP stays on item 0 while DOWN moves
 * and scrolls within the list; the other leaves it off and expects UP to reach the view above.
 * Setup and every press end by running the main looper, so layout and scrolling finish before each
 * check.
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
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A focus page with a focusable view above a 300 px list of twenty 100 px items, driven with
 * D-pad keys through the FocusManagerLayout.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusRecyclerViewTest {

    private FocusManagerLayout page;
    private FocusFrameLayout above;
    private FocusRecyclerView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FocusManagerLayout(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        above = new FocusFrameLayout(activity);
        above.setFocusable(true);
        column.addView(above, new LinearLayout.LayoutParams(200, 100));
        list = new FocusRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new Items());
        list.setPreviewBottomLength(50);
        column.addView(list, new LinearLayout.LayoutParams(200, 300));
        page.addView(column);
        activity.setContentView(page, new ViewGroup.LayoutParams(400, 600));
        // The first idle lays the list out; before it no view holder exists and item(0) would give
        // null.
        idle();
        page.setFocusedView(item(0), View.FOCUS_DOWN);
        idle();
    }

    @Test
    public void aKeyThatWouldLeaveTheListKeepsFocusInsideWhereTheListLimitsIt() {
        list.setDisableVerticalParentFocusSearch(true);

        press(KeyEvent.KEYCODE_DPAD_UP);
        assertSame(item(0), page.getFocusedView());
        assertSame(item(0), page.findFocus());

        // Within the list focus moves on, and the list scrolls to keep the preview length below it
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(item(2), page.getFocusedView());
        // Unscrolled, item 2 spans 200 to 300 and ends at the list's bottom edge. Keeping 50 px of
        // preview below it takes a 50 px scroll, so its bottom becomes 300 - 50 = 250.
        assertEquals(300 - 50, item(2).getBottom());
        // Twenty presses exceed the 17 needed to go from item 2 to item 19, so the last three
        // check that DOWN at the end of the list keeps focus on item 19.
        for (int i = 0; i < 20; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertSame(item(19), page.getFocusedView());
        assertSame(item(19), list.getLastSelectedView());
    }

    @Test
    public void withoutALimitTheSameKeyLeavesTheList() {
        press(KeyEvent.KEYCODE_DPAD_UP);
        assertSame(above, page.getFocusedView());
    }

    private View item(int position) {
        FocusRecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Gives null when the list holds no view holder for that position.
        return holder == null ? null : holder.itemView;
    }

    private void press(int keyCode) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    private static void idle() {
        // Runs the main looper's tasks, including ones posted with a delay of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static final class Items extends FocusRecyclerView.Adapter<FocusRecyclerView.ViewHolder> {
        @Override
        public FocusRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FocusFrameLayout view = new FocusFrameLayout(parent.getContext());
            view.setFocusable(true);
            view.setLayoutParams(new FocusRecyclerView.LayoutParams(200, 100));
            return new FocusRecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(FocusRecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 20;
        }
    }
}
