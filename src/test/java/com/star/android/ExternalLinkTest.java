/*
 * Both tests start a ContentServer, point AppDriver at it through the static useServer, launch the
 * app with a hand-built link URI and check the page class that AppDriver.currentPage reports. The
 * first test also reads the route URI the app built for the detail page and then presses BACK. The
 * second test checks only which page the app falls back to. Each server is stopped in finally, so
 * a failed assertion still releases it.
 */
package com.star.android;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.KeyEvent;

import com.app.detail.DetailHomeActivity;
import com.app.launcher.activity.LauncherActivity;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * Job 16: a link handed to the start activity opens the page it names, and with ReturnMode 1 BACK
 * from there goes home; a linkType that no page has opens the home page (a link that names no
 * page: HomeFallbackTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class ExternalLinkTest {

    @Test
    public void linkOpensThePageItNames() throws IOException {
        ContentServer server = ContentServer.start();
        try {
            AppDriver.useServer(server);
            // The link's page=detail and sid m001 must come out as a route with routerPageType 1
            // and the same sid, which the checks below read back.
            AppDriver driver = new AppDriver().launch(Uri.parse("startv://open?page=detail&sid=m001&ReturnMode=1"));

            assertEquals(DetailHomeActivity.class, AppDriver.currentPage().pageClass);
            Uri route = AppDriver.currentPage().getUri();
            assertEquals("1", route.getQueryParameter("routerPageType"));
            assertEquals("m001", route.getQueryParameter("sid"));

            // ReturnMode 1: BACK from the linked page goes to the home page.
            driver.press(KeyEvent.KEYCODE_BACK);
            // Gives the app 3000 ms to reach the home page before currentPage is read, so the
            // check does not see the detail page while it is still closing.
            driver.settle(3000);
            assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        } finally {
            server.stop();
        }
    }

    @Test
    public void linkToAnUnknownLinkTypeOpensTheHomePage() throws IOException {
        ContentServer server = ContentServer.start();
        try {
            AppDriver.useServer(server);
            // linkType 999 matches no page, so the launch must end on LauncherActivity even though
            // a sid is given.
            new AppDriver().launch(Uri.parse("startv://open?linkType=999&sid=x"));

            assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        } finally {
            server.stop();
        }
    }
}
