/*
 * Opens the filter page the way a channel does and checks that every filter choice reloads the
 * results. The test launches home, opens a movie channel card, waits for its rows, then walks the
 * focus to the filter item so the router opens FilterActivity with the channel's content type. It
 * reads the filter head's rows and the poster grid, then picks a type and an area. Each pick
 * reissues the first-page query, which PageStateHolder.lastQuery records, updates the result count
 * and moves focus to the grid, and an empty result shows the no-result layout.
 */
package com.app.search.filter;

import static com.star.android.AppDriver.all;
import static com.star.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.pagestate.PageStateHolder;

import com.app.search.filter.view.FilterGridView;
import com.app.search.filter.view.FilterHeadLinearLayout;
import com.app.search.filter.view.FilterHeadWidget;
import com.lib.view.widget.navi.NaviTabLayout;
import com.star.android.AppDriver;
import com.star.daldadex.baseview.FocusRowRecycleView;
import com.star.tv.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.content.ContentServer;

/**
 * The filter page as a channel opens it: the channel's filter head item (itemType 6) through the
 * router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterActivityTest {
    /**
     * Started before and stopped after every test, like the other page tests.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        AppDriver.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void filterChoicesReloadTheFirstPageAndAnEmptyResultShowsNoResult() {
        AppDriver driver = new AppDriver().launchHome();
        // linkType 17 with a value naming the site and the content type; the type comes back as
        // the filter page's contentType parameter.
        driver.openCard(17, "treeSite:site_movie&contentType:movie");
        // Waits until the recommendation rows exist and focus has left the tab bar; before that
        // the key presses would land on the tabs.
        driver.until(() -> !all(driver.window(), FocusRowRecycleView.class).isEmpty() && !(driver.focused() instanceof NaviTabLayout));
        // From the recommendation rows back to the sites, up past search to the filter item.
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> !all(driver.window(), FilterHeadWidget.class).isEmpty());
        assertEquals(FilterActivity.class, AppDriver.currentPage().pageClass);
        assertEquals("movie", AppDriver.currentPage().getUri().getQueryParameter("contentType"));

        View page = driver.window();
        // The head's rows are types, areas and years in that order, each starting with its "all"
        // choice.
        List<FilterHeadLinearLayout> rows = all(page, FilterHeadWidget.class).get(0).getHeadLayoutList();
        assertEquals(Arrays.asList("全部类型", "科幻", "动作", "爱情", "喜剧", "经典"), texts(rows.get(0)));
        assertEquals(Arrays.asList("全部地区", "内地", "美国", "香港", "法国"), texts(rows.get(1)));
        assertEquals("全部年代", texts(rows.get(2)).get(0));
        FilterGridView grid = all(page, FilterGridView.class).get(0);
        // The adapter count includes the grid's header views, so subtracting them leaves the
        // posters: 65 before any filter is picked.
        assertEquals(65, grid.getAdapter().getCount() - grid.getHeaderViewsCount());
        TextView count = page.findViewById(R.id.filter_result_num);

        // RIGHT to the second type and OK: page 1 again, of that type only, and its count shown.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // The count text changes only when the reload is done, so the wait is on it rather than on
        // the grid.
        driver.until(() -> "2".contentEquals(count.getText()));
        assertTrue(PageStateHolder.lastQuery, PageStateHolder.lastQuery.contains("&tag=scifi"));
        assertEquals(2, grid.getAdapter().getCount() - grid.getHeaderViewsCount());
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        // The focus leaves the head for the updated grid's first poster.
        assertEquals(grid.getHeaderViewsCount(), grid.positionOfChild(driver.focused()));

        // Up to the head, down to the areas and over to France, which has none: the no-result view.
        driver.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        // Focus starts on the row's "all" choice at index 0, so four RIGHTs reach index 4, the
        // fifth choice.
        for (int i = 0; i < 4; i++) {
            driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> "0".contentEquals(count.getText()));
        assertTrue(PageStateHolder.lastQuery, PageStateHolder.lastQuery.contains("&area=faguo"));
        assertEquals("0", count.getText().toString());
        // The no-result layout shows together with a visible count of "0".
        assertEquals(View.VISIBLE, page.findViewById(R.id.filter_search_no_result_layout).getVisibility());
    }
}
