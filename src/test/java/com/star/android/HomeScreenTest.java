/*
 * A single long test walks the home page. It checks the tab list and the cards, moves focus
 * between the tab column and the cards with the D-pad, opens the detail page with OK, and checks
 * that BACK returns focus to the same card. It then repeats the round trip for a card in the
 * lowest row. The server is started in a field initializer, so each test instance gets its own
 * server, and @After stops it. Every expected title, tableCode and styleType comes from the
 * content the server returns.
 */
package com.star.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.KeyEvent;

import com.app.detail.DetailHomeActivity;
import com.app.launcher.activity.LauncherActivity;
import com.lib.data.table.CardInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * Jobs 1 and 2: the launcher entry reaches the home page with the content server's tabs and
 * cards; the D-pad goes between tabs and cards; OK on a card opens the page its linkType names
 * and BACK comes back to the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeScreenTest {
    /**
     * A field initializer cannot throw a checked exception, so the start goes through startServer.
     */
    private final ContentServer server = startServer();

    private static ContentServer startServer() {
        try {
            return ContentServer.start();
        } catch (java.io.IOException e) {
            // Wraps the IOException so the field can be set at construction; if the server fails
            // to start, the test instance fails to construct.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeShowsTheServersTabsAndCardsAndTheDpadAndOkGoThroughThem() {
        AppDriver.useServer(server);
        AppDriver driver = new AppDriver().launchHome();

        assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        assertEquals(Arrays.asList("推荐", "电影", "电视剧"), driver.shownTabs());
        List<String> titles = new ArrayList<>();
        for (CardInfo card : driver.shownCards()) {
            titles.add(card.title);
        }
        // containsAll is used because the page may show more cards than these three in any order;
        // the message lists the titles actually shown.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("星际远航", "电影", "科幻专题")));
        assertEquals("星际远航", driver.focusedCard().title);

        // LEFT from the first card goes to the focused tab in the tab column, DOWN selects the
        // next tab, and RIGHT enters that tab's cards.
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("推荐", driver.focusedTab());
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("电影", driver.focusedTab());
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        CardInfo first = driver.focusedCard();
        // tableCode tab_movie shows that the focused card now comes from the newly selected tab,
        // not the first one.
        assertEquals("tab_movie", first.tableCode);
        // The row above holds the history cards: without watch history the recently watched card
        // is taken out and the history card stays.
        List<String> styles = new ArrayList<>();
        for (CardInfo card : driver.shownCards()) {
            styles.add(card.styleType);
        }
        assertTrue(styles.contains("launCollectLayout"));
        assertTrue(!styles.contains("launRecentlyLayout"));
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        CardInfo second = driver.focusedCard();
        assertEquals("tab_movie", second.tableCode);
        // A second RIGHT must land on a different card of the same tab.
        assertNotEquals(first.sid, second.sid);

        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(DetailHomeActivity.class, AppDriver.currentPage().pageClass);
        Uri route = AppDriver.currentPage().getUri();
        assertEquals("1", route.getQueryParameter("routerPageType"));
        // The route carries the focused card's own sid, so OK routes by that card's data and not
        // by a fixed target.
        assertEquals(second.sid, route.getQueryParameter("sid"));

        driver.press(KeyEvent.KEYCODE_BACK);
        assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        assertNotNull(driver.focusedCard());
        // The card is compared by sid, so BACK must restore focus to the exact card that was
        // opened, not just to any card.
        assertEquals(second.sid, driver.focusedCard().sid);

        // The lowest row's card: on return the home list is laid out again with that row focused.
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("都市情缘", driver.focusedCard().title);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(DetailHomeActivity.class, AppDriver.currentPage().pageClass);
        driver.press(KeyEvent.KEYCODE_BACK);
        assertEquals(LauncherActivity.class, AppDriver.currentPage().pageClass);
        // The same title after BACK shows that focus came back to the lowest row after the home
        // list was laid out again.
        assertEquals("都市情缘", driver.focusedCard().title);
    }
}
