/*
 * Launches the home page with a server and presses BACK twice with no settle between the presses,
 * so both fall within the two-second window. After the first press the activity and page must
 * still exist. After the second, driver.top is null and Robolectric's ShadowProcess has recorded a
 * kill of this process's own pid.
 */
package com.star.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import stub.content.ContentServer;

/**
 * Job 2: on the home screen one BACK only warns; a second BACK within two seconds leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeExitTest {

    @Test
    public void backTwiceLeavesTheApp() throws IOException {
        ContentServer server = ContentServer.start();
        try {
            AppDriver.useServer(server);
            AppDriver driver = new AppDriver().launchHome();

            driver.press(KeyEvent.KEYCODE_BACK);
            assertNotNull(driver.top());
            assertNotNull(AppDriver.currentPage());

            driver.press(KeyEvent.KEYCODE_BACK);
            assertNull(driver.top());
            // This holds only if the app calls Process.killProcess on its own pid, so finishing
            // the activity alone would not pass.
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        } finally {
            server.stop();
        }
    }
}
