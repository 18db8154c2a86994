/*
 * Runs the app and prints a report for each step instead of asserting anything. It starts a
 * ContentServer, launches with a null URI as from the launcher entry, settles 8000 ms and reports
 * step 0 as START. It then maps each name in -Dkeys to a key code with keyCode, presses it and
 * reports the next step. Each report reads the current page and the driver's top activity, and
 * saves a screenshot unless the app has closed. NATIVE graphics mode makes Robolectric draw real
 * pixels, which the screenshots need.
 */
package com.star.android;

import android.view.KeyEvent;

import app.page.PageRecord;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stub.content.ContentServer;

/**
 * The start command (README), an example and not a test: the stand-in content server, the app
 * started from its launcher entry on a TV-sized screen, then the remote keys of -Dkeys (DPAD_UP,
 * DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, OK, BACK, MENU, 0-9, comma-separated). After the start and
 * after each key it writes target/start/NN-KEY.png, drawn once the focus frame has settled, and
 * prints the page and the focused view. -Dlog=true also prints the app's log.
 *
 *     mvn -B test -Dtest=StartRunner -Dkeys=DPAD_DOWN,OK
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean is true only when the system property "log" equals "true", ignoring
        // case.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        ContentServer server = ContentServer.start();
        try {
            AppDriver.useServer(server);
            AppDriver driver = new AppDriver().launch(null);
            // Gives the home page 8000 ms to load before the first screenshot is taken.
            driver.settle(8000);
            report(driver, 0, "START");
            // With no -Dkeys the default "" splits into one empty string, which is skipped, so
            // only the START report is written.
            String keys = System.getProperty("keys", "");
            int step = 1;
            for (String key : keys.split(",")) {
                key = key.trim();
                // Skips the blanks left by input such as "DPAD_DOWN,,OK" or a trailing comma.
                if (key.isEmpty()) {
                    continue;
                }
                // Once the app has no top activity, for example after two BACK presses on home,
                // the remaining keys are dropped; the report for the closing key has already
                // printed that the app closed.
                if (driver.top() == null) {
                    System.out.println("the app has closed; " + key + " and later keys are not sent");
                    break;
                }
                driver.press(keyCode(key));
                // step grows only for keys actually sent, so skipped blanks leave no gaps in the
                // file numbers.
                report(driver, step++, key);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * OK is mapped to DPAD_CENTER by hand; every other name gets the KEYCODE_ prefix, so DPAD_DOWN
     * becomes KEYCODE_DPAD_DOWN and 5 becomes KEYCODE_5. An unknown name throws, which ends the
     * run, and the server is still stopped by finally.
     */
    private static int keyCode(String key) {
        if ("OK".equals(key)) {
            return KeyEvent.KEYCODE_DPAD_CENTER;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("unknown key " + key);
        }
        return code;
    }

    /**
     * Step 2 with key OK writes target/start/02-OK.png; %02d pads to two digits, so step 100 would
     * give three.
     */
    private static void report(AppDriver driver, int step, String key) throws Exception {
        PageRecord page = AppDriver.currentPage();
        String pageName = page == null ? "none" : page.pageClass.getSimpleName() + " " + page.getUri();
        // When the app has closed there is no window left to draw, so no PNG is written for this
        // step.
        if (driver.top() == null) {
            System.out.println(String.format("[%02d %s] the app has closed", step, key));
            return;
        }
        File png = new File("target/start", String.format("%02d-%s.png", step, key));
        driver.screenshot(png);
        System.out.println(String.format("[%02d %s] page: %s | focus: %s | %s", step, key, pageName,
                driver.describeFocus(), png.getPath()));
    }
}
