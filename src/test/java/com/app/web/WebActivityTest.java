/*
 * Opens the web page from a home card of linkType 12, then again through AppRouterUtil with a
 * file: link, and checks what each WebView was asked to load. Robolectric's WebView shadow records
 * the last URL that was loaded, so the test reads that value instead of rendering the page. The
 * second page is told apart from the first by WebView object identity, since both pages hold one.
 */
package com.app.web;

import static com.star.android.AppDriver.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.star.android.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.content.ContentServer;

/**
 * The web page (linkType 12) as the home page's web card and the router open it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebActivityTest {
    private ContentServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        AppDriver.useServer(server);
        driver = new AppDriver().launchHome();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void webPageLoadsAnHttpLinkAndNotAnotherScheme() {
        // The home card's link: the stand-in server's web page.
        String url = server.baseUrl() + "/files/web/index.html";
        // The link is an http URL served by the test's own ContentServer.
        driver.openCard(12, url);
        driver.until(() -> !all(driver.window(), WebView.class).isEmpty());
        assertEquals(WebActivity.class, AppDriver.currentPage().pageClass);
        assertEquals(url, shadowOf(webView()).getLastLoadedUrl());

        // A link of another scheme opens a web page that loads nothing.
        WebView first = webView();
        // Routed from the top activity with a file: link, without going through a card.
        AppRouterUtil.routerTo(driver.top(), new BasicRouterInfo.Builder()
                .setLinkType(12).setLinkValue("file:///sdcard/index.html").build());
        // Waits until the WebView found is a new object; otherwise the first page's WebView would
        // already meet the condition.
        driver.until(() -> !all(driver.window(), WebView.class).isEmpty() && webView() != first);
        assertEquals(WebActivity.class, AppDriver.currentPage().pageClass);
        assertEquals("file:///sdcard/index.html", AppDriver.currentPage().getUri().getQueryParameter("sid"));
        // Null means the new WebView was never given a URL, even though the page received the link
        // as its sid.
        assertNull(shadowOf(webView()).getLastLoadedUrl());
    }

    /**
     * The first WebView in the top window, which is the current page's WebView.
     */
    private WebView webView() {
        return all(driver.window(), WebView.class).get(0);
    }
}
