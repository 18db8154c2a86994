/*
 * @Before starts a server and points AppDriver at it. The test launches the app, takes the Timer2
 * from LogRegistry and moves the JVM's default time zone three hours ahead. It then sends
 * ACTION_TIME_TICK and waits until the timer reads three hours past the device clock. Finally it
 * settles 31 s and reads the clock text in the home page's status bar. @After restores the zone
 * captured at construction, since TimeZone.setDefault changes the whole JVM and would otherwise
 * carry into later tests.
 */
package com.star.android.service.time;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.log.LogRegistry;
import app.log.Timer2;

import com.app.launcher.viewpresenter.statusBar.LauncherStatusBarView;
import com.star.android.AppDriver;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * The server-time sync as the app starts it: the clock registered at app start syncs on the
 * minute tick and then reads the server's date, and the home page's clock shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class TimeServiceTest {
    /**
     * Three hours in milliseconds: 3 × 3600 × 1000 = 10,800,000.
     */
    private static final long HOURS_3 = 3 * 3600 * 1000L;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before the test changes the default zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
        AppDriver.useServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void afterASyncTheClockFollowsTheServersDate() {
        AppDriver driver = new AppDriver().launch(null);
        Timer2 timer = LogRegistry.getTimer();
        // Before any sync the timer must follow the device clock to within 2 s.
        assertTrue(Math.abs(timer.getTimestamp() - System.currentTimeMillis()) < 2000);

        // The server's wall clock reads three hours later than the device's (its date is written
        // in a zone three hours ahead; the device reads it in its own zone).
        long now = System.currentTimeMillis();
        // For a device at UTC+8 this is 28,800,000 + 10,800,000 = 39,600,000 ms, or UTC+11;
        // getOffset(now) includes any daylight saving in effect now, and the new zone has no DST
        // rules.
        TimeZone.setDefault(new SimpleTimeZone(deviceZone.getOffset(now) + (int) HOURS_3, "server"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Polls until the timer's lead over the device clock is within 2 s of three hours.
        assertTrue(driver.until(() -> Math.abs(timer.getTimestamp() - System.currentTimeMillis() - HOURS_3) < 2000));

        // The home page's clock (refreshed every 30 s) reads the synced time.
        driver.settle(31000);
        // Formatting in the device's original zone turns the synced timestamp into the device's
        // wall time plus three hours.
        SimpleDateFormat minutes = new SimpleDateFormat("HH:mm");
        minutes.setTimeZone(deviceZone);
        long synced = timer.getTimestamp();
        String shown = null;
        // Keeps the last status-bar text shaped like HH:mm and ignores every other text; if none
        // matches, shown stays null and the assertion fails.
        for (String text : AppDriver.texts(AppDriver.all(driver.window(), LauncherStatusBarView.class).get(0))) {
            shown = text.matches("\\d\\d:\\d\\d") ? text : shown;
        }
        // The clock refreshes every 30 s, so it may still show the previous minute; both the
        // current and the previous minute are accepted.
        assertTrue(shown, Arrays.asList(minutes.format(synced), minutes.format(synced - 60000)).contains(shown));
    }
}
