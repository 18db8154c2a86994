/*
 * With useServer(null) no content server answers, and the link names a page that does not exist.
 * The app must therefore land on the home page built from the bundled tablesdefault.json. Its tabs
 * and first focused card differ from the server's content checked in HomeScreenTest, so the
 * assertions show which source was used.
 */
package com.star.android;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.app.launcher.activity.LauncherActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fallbacks to the home page: an external link that names no page opens the home page (Job
 * 16), and without a server answer the home page is built from the bundled tablesdefault.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeFallbackTest {

    @Test
    public void aLinkToNoPageWithoutServerShowsTheBundledHome() {
        AppDriver.useServer(null);
        AppDriver driver = new AppDriver().launch(Uri.parse("startv://open?page=nowhere&sid=x"));
        // Gives the failed fetch 5000 ms to fall back to the bundled data before the tabs and
        // focus are read.
        driver.settle(5000);

        assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        assertEquals(Arrays.asList("推荐", "我的"), driver.shownTabs());
        assertEquals("电影", driver.focusedCard().title);
    }
}
