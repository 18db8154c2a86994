/*
 * From home, DOWN focuses a card with linkType 17 and OK opens VodActivity. A RouteListener is
 * then set on the RouterManager singleton to record every route, and the first ToolBarView in the
 * window is found. Its children are clicked by index, and the last recorded route is checked after
 * each click. The listener is set only after the channel page has opened, so the list holds only
 * routes made from the toolbar.
 */
package com.star.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;
import android.view.KeyEvent;

import app.router.RouterManager;

import com.app.channel.vod.VodActivity;
import com.app.launcher.activity.LauncherActivity;
import com.lib.baseView.toolbar.ToolBarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * Job 17: on a channel page the toolbar's Search button routes to the search page with the
 * channel's content type, and its Home button goes back to the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ToolbarRoutingTest {

    @Test
    public void searchRoutesWithTheChannelAndHomeGoesBackHome() throws IOException {
        ContentServer server = ContentServer.start();
        try {
            AppDriver.useServer(server);
            AppDriver driver = new AppDriver().launchHome();
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals(17, driver.focusedCard().linkType);
            driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(VodActivity.class, AppDriver.currentPage().pageClass);

            List<Uri> routes = new ArrayList<>();
            // afterRoute casts each routed value to Uri and appends it, so the last element is
            // always the most recent route.
            RouterManager.getInstance().setListener(new RouterManager.RouteListener() {
                @Override
                public <P> int intercept(P uri) {
                    return -1;
                }

                @Override
                public <P> void afterRoute(P uri) {
                    routes.add((Uri) uri);
                }
            });
            List<ToolBarView> toolBars = AppDriver.all(driver.window(), ToolBarView.class);
            assertFalse(toolBars.isEmpty());
            ToolBarView toolBar = toolBars.get(0);

            // Child 1 is taken as the Search button and child 0 as the Home button; if the
            // toolbar's child order changes, these clicks hit the wrong button.
            toolBar.getChildAt(1).performClick();
            driver.settle(1000);
            // The last entry is read, so any earlier routes recorded during the settle do not
            // affect the check.
            Uri search = routes.get(routes.size() - 1);
            // The search route must carry routerPageType 80, the channel's contentType movie and
            // treeSite toolbar.
            assertEquals("80", search.getQueryParameter("routerPageType"));
            assertEquals("movie", search.getQueryParameter("contentType"));
            assertEquals("toolbar", search.getQueryParameter("treeSite"));

            toolBar.getChildAt(0).performClick();
            driver.settle(2000);
            // The Home click must route with operateMode keyBackto and end on LauncherActivity
            // within the 2000 ms settle.
            assertEquals("keyBackto", routes.get(routes.size() - 1).getQueryParameter("operateMode"));
            assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        } finally {
            server.stop();
        }
    }
}
