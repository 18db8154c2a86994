/*
 * Drives the app through AppDriver against a local ContentServer on a 960x540 screen. The home
 * page opens a card of link type 17, the router shows VodActivity, and the test walks it by key
 * presses. The first test covers the first site's recommendation rows, the left column, a paged
 * program grid whose second page loads as focus nears its end, opening a detail page, and coming
 * back to load another site. The second asks for a tree site the server lacks and expects the
 * failure dialog, whose OK returns to the launcher.
 */
package com.app.channel.vod;

import static com.star.android.AppDriver.all;
import static com.star.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import app.model.AppModels;

import com.app.channel.rec.widget.RecGifWidget;
import com.app.channel.rec.widget.RecVerticalWidget;
import com.app.channel.vod.channel.VodLeftWidget;
import com.app.detail.DetailHomeActivity;
import com.app.launcher.activity.LauncherActivity;
import com.lib.baseView.channel.view.ChannelLeftListHeadItemView;
import com.lib.baseView.dialog.view.DialogRootLayout;
import com.lib.baseView.widget.FocusExtGridView;
import com.lib.view.widget.navi.NaviTabLayout;
import com.star.android.AppDriver;
import com.star.daldadex.baseview.FocusRowRecycleView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.content.ContentServer;

/**
 * The channel page as the home page opens it: a card of linkType 17 through the router.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VodActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // The server is handed to AppDriver before launching, so the app's first requests already
        // reach it.
        AppDriver.useServer(server);
        driver = new AppDriver().launchHome();
    }

    @After
    public void tearDown() {
        // setUp starts a new server for every test.
        server.stop();
    }

    @Test
    public void channelShowsItsSitesRecommendationRowsAndPagedGrids() {
        // The link value is key:value pairs joined by &, naming the tree site and the content
        // type.
        driver.openCard(17, "treeSite:site_movie&contentType:movie");
        // The first site is of type 36: its recommendation rows, and focus moves into them.
        driver.until(() -> !all(driver.window(), RecGifWidget.class).isEmpty() && !(driver.focused() instanceof NaviTabLayout));
        assertEquals(VodActivity.class, AppDriver.currentPage().pageClass);
        FocusRowRecycleView rows = all(driver.window(), FocusRowRecycleView.class).get(0);
        assertTrue(texts(rows).containsAll(Arrays.asList("本周推荐", "更多好片")));
        assertEquals(1, all(rows, RecGifWidget.class).size());
        assertTrue(all(rows, RecVerticalWidget.class).size() >= 2);
        // Focus has moved from the site tabs into the recommendation rows.
        assertTrue(all(rows, View.class).contains(driver.focused()));
        // On the left, the head items (filter, then search) above the list of the other sites.
        VodLeftWidget left = all(driver.window(), VodLeftWidget.class).get(0);
        List<String> heads = new ArrayList<>();
        for (ChannelLeftListHeadItemView head : all(left, ChannelLeftListHeadItemView.class)) {
            heads.addAll(texts(head));
        }
        assertEquals(Arrays.asList("筛选", "搜索"), heads);
        List<String> sites = new ArrayList<>();
        // Sites are read as the titles of the NaviTabLayouts in the left list.
        for (NaviTabLayout tab : all(left.getListView(), NaviTabLayout.class)) {
            sites.add(tab.getItemInfo().getTitle());
        }
        assertEquals(Arrays.asList("精选", "全部电影", "科幻", "喜剧"), sites);

        // Back to the sites and down to the next one: its grid of 65 programs, the first page.
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        // A count of 65 with position 64 still null means the adapter is sized to the total while
        // the last position waits for the second page.
        driver.until(() -> grid() != null && grid().getAdapter().getCount() == 65);
        assertEquals("全部电影", focusedSite());
        FocusExtGridView grid = grid();
        assertEquals(65, grid.getAdapter().getCount());
        assertEquals("星际远航", ((AppModels.RouterEntry) grid.getAdapter().getItem(0)).title);
        assertNull(grid.getAdapter().getItem(64));
        // Each poster of its rows lies within the screen, the six of a row side by side.
        assertEquals(6, grid.getNumColumns());
        // At least one full row of six posters is laid out.
        assertTrue(grid.getChildCount() >= 6);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect poster = AppDriver.onScreen(grid.getChildAt(i));
            // onScreen gives window coordinates, and each poster must lie between 0 and the
            // window's width.
            assertTrue("poster " + i + " at " + poster, poster.left >= 0 && poster.right <= driver.window().getWidth());
        }

        // Into the grid and down to its end: the second page is asked for and fills the last row.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // 65 items in rows of six fill 11 rows, so at most 14 presses reach position 64; the loop
        // stops early once it is visible.
        for (int i = 0; i < 14 && grid.getLastVisiblePosition() < 64; i++) {
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // The second page arrives asynchronously.
        driver.until(() -> grid.getAdapter().getItem(64) != null);
        assertNotNull(grid.getAdapter().getItem(64));

        // OK on a poster opens its detail page.
        AppModels.RouterEntry poster = (AppModels.RouterEntry) grid.getAdapter().getItem(grid.getSelectedItemPosition());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> AppDriver.currentPage().pageClass == DetailHomeActivity.class);
        assertEquals(DetailHomeActivity.class, AppDriver.currentPage().pageClass);
        // The detail page receives the program as the sid query parameter.
        assertEquals(poster.sid, AppDriver.currentPage().getUri().getQueryParameter("sid"));

        // Back on the channel, the next site (type 4, its list from the other endpoint) loads too.
        driver.press(KeyEvent.KEYCODE_BACK);
        driver.until(() -> AppDriver.currentPage().pageClass == VodActivity.class);
        // Lets the restored channel page finish pending work before keys are sent.
        driver.settle(1000);
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        // This site's list holds two programs.
        driver.until(() -> grid() != null && grid().getAdapter().getCount() == 2);
        assertEquals("科幻", focusedSite());
        assertEquals("星际远航", ((AppModels.RouterEntry) grid().getAdapter().getItem(0)).title);
    }

    @Test
    public void channelWithoutTheAskedTreeSiteShowsTheFailureDialogAndGoesBack() {
        driver.openCard(17, "treeSite:site_gone&contentType:movie");
        // The dialog takes the place of content.
        driver.until(() -> !all(driver.window(), DialogRootLayout.class).isEmpty());
        List<String> shown = texts(all(driver.window(), DialogRootLayout.class).get(0));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.dialog_failed_get_content_try_again)));
        // The loading overlay is gone behind the dialog.
        assertNull(driver.window().findViewById(R.id.common_loading));
        // OK on the dialog leaves the channel for the launcher.
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> AppDriver.currentPage().pageClass == LauncherActivity.class);
        assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
    }

    private FocusExtGridView grid() {
        List<FocusExtGridView> grids = all(driver.window(), FocusExtGridView.class);
        // Null while no grid exists, so until conditions can call it before the grid is built.
        return grids.isEmpty() ? null : grids.get(0);
    }

    private String focusedSite() {
        View focused = driver.focused();
        // Null when focus is not on a site tab, so the following assertEquals shows null.
        return focused instanceof NaviTabLayout ? ((NaviTabLayout) focused).getItemInfo().getTitle() : null;
    }
}
