/*
 * Saves two history rows through the HistoryManager singleton before the app is launched, so they
 * already exist when the home page is built. It then moves down two rows and scans the shown cards
 * for the one with style launRecentlyLayout. That card must link to the row with the largest
 * addDateTime.
 */
package com.star.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;

import app.db.model.AppStorage;

import com.lib.data.table.CardInfo;
import com.lib.storage.room.HistoryManager;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * Job 2: with watch history the home page's recently watched card links to the newest history row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class RecentlyWatchedCardTest {

    @Test
    public void recentlyWatchedCardFollowsTheNewestHistoryRow() throws IOException {
        HistoryManager.getInstance().saveHistory(history("m002", "长城守卫", 1000L));
        // t001 has addDateTime 2000 against 1000 and is also saved second, so this test does not
        // tell newest-by-time apart from last-saved.
        HistoryManager.getInstance().saveHistory(history("t001", "山河故事", 2000L));
        ContentServer server = ContentServer.start();
        try {
            AppDriver.useServer(server);
            AppDriver driver = new AppDriver().launchHome();
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
            driver.press(KeyEvent.KEYCODE_DPAD_DOWN);

            // The loop keeps the last matching card; if none is shown, recent stays null and
            // assertNotNull fails.
            CardInfo recent = null;
            for (CardInfo card : driver.shownCards()) {
                if ("launRecentlyLayout".equals(card.styleType)) {
                    recent = card;
                }
            }
            assertNotNull(recent);
            // The card must take linkType 1 and both the sid and the title of the newest row.
            assertEquals(1, recent.linkType);
            assertEquals("t001", recent.sid);
            assertEquals("山河故事", recent.title);
        } finally {
            server.stop();
        }
    }

    /**
     * Fills only sid, title, a fixed type of movie and addDateTime; every other field keeps its
     * default.
     */
    private static AppStorage.HistoryRecord history(String sid, String title, long addDateTime) {
        AppStorage.HistoryRecord record = new AppStorage.HistoryRecord();
        record.sid = sid;
        record.title = title;
        record.type = "movie";
        record.addDateTime = addDateTime;
        return record;
    }
}
