package com.app.newsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import app.device.NetUtils;
import app.image.StorageManager;
import app.io.Md5Util;

import com.lib.ota.OtaUpdateManager;
import com.star.android.AppDriver;
import com.star.android.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.content.ContentServer;

/**
 * Settings (linkType 78) and the app's own update, opened from the home page's settings card with
 * the stand-in content server. The update channel (meta-data CHANNEL) picks the server's answer:
 * none gets 1.1, oem01 a forced 1.1, oem02 an APK whose md5 doesn't match, oem03 no newer version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        // The boot receiver reads this test's settings store.
        AppDriver.reset();
        server = ContentServer.start();
        AppDriver.useServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listShowsFourEntriesAndOpensEach() {
        openSettings("oem03");
        assertEquals("Settings | General | Feedback | System update | More info", screen());

        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("General | Start on boot | Off | Network diagnosis | Network speed test | Clear cache", screen());
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), screen().startsWith("Feedback | Scan the QR code to send feedback | Device model"));
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // System update: this channel's check has no newer version, so the page says up to date.
        assertEquals("1.0 | You are running the latest version.\r\n", screen());
        assertFalse(OtaUpdateManager.getInstance().hasNewVersion());
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // More info: the version, IP and MAC of the device.
        assertEquals("More info | Version | 1.0 | IP address | " + NetUtils.getNetworkIp(app)
                + " | MAC address | " + NetUtils.getMacAddress2(app), screen());
        driver.press(KeyEvent.KEYCODE_BACK);
        assertEquals("Settings | General | Feedback | System update | More info", screen());
    }

    @Test
    public void autoStartIsStoredAndObeyedAtBoot() {
        openSettings("oem03");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Start on boot | On | Off", screen());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1", StorageManager.getInstance().getPref("key_auto_start", ""));
        assertTrue(screen(), screen().startsWith("General | Start on boot | On |"));
        assertTrue(bootStartsApp());

        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0", StorageManager.getInstance().getPref("key_auto_start", ""));
        assertTrue(screen(), screen().startsWith("General | Start on boot | Off |"));
        assertFalse(bootStartsApp());
    }

    @Test
    public void networkDiagnosisEndsAllGoodOrShowsServerError() {
        openSettings("oem03");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        shows("Diagnosis complete");
        assertEquals("Network connection | DNS | Server | Diagnosis complete, network is normal", screen());

        // Without a server: the requests fail (no DNS error on 127.0.0.1), so the server-error page.
        server.stop();
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
        shows("Cannot reach the server");
        assertEquals("Network connection | DNS | Server | Cannot reach the server. Please contact customer service."
                + " | Contact us", screen());
        // OK on the contact button opens About us; BACK from it returns to the settings list.
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(driver.top().findViewById(com.star.tv.R.id.view_about_us_img_info));
        driver.press(KeyEvent.KEYCODE_BACK);
        assertEquals("Settings | General | Feedback | System update | More info", screen());
    }

    @Test
    public void speedTestAndClearCache() throws Exception {
        openSettings("oem03");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        shows("Speed test finished");
        String speed = screen();
        assertTrue(speed, speed.matches("[1-9][0-9.]*[KM]b/s \\| Speed test finished \\| IP address:.*"));
        assertTrue(server.requested().contains("/files/speedtest.bin"));

        driver.press(KeyEvent.KEYCODE_BACK);
        File cached = new File(app.getCacheDir(), "uil-images/poster.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(cached.exists());
        assertTrue(screen(), screen().endsWith("| Cache cleared"));
    }

    @Test
    public void systemUpdateOffersDownloadsAndInstalls() throws Exception {
        launch(null);
        // The automatic check (5 s after the start) downloads 1.1 and offers it 3 s later.
        assertTrue(screen(), shows("发现新版本 1.1 | 1. 首页改版"));
        assertEquals(100, OtaUpdateManager.getInstance().getDownloadProgress());
        File apk = new File(app.getFilesDir(), "rec/StarTV.apk");
        assertEquals(OtaUpdateManager.getInstance().getOtaInfo().apkMd5, Md5Util.md5File(apk));
        // Not forced: cancelling the dialog leaves the app on the home page.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertFalse(screen(), screen().contains("发现新版本"));
        assertNotNull(driver.top());

        driver.openCard(78, null);
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), screen().startsWith("1.1 | 1. 首页改版\r\n2. 修复已知问题"));
        assertTrue(screen(), screen().endsWith("Update now"));
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, driver.external.size());
        Intent install = driver.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getPath(), install.getDataString());
    }

    @Test
    public void forcedUpdateClosesTheAppWhenItsDialogIsCancelled() {
        launch("oem01");
        assertTrue(screen(), shows("发现新版本 1.1 | 强制升级：1. 首页改版 | Update now"));
        assertFalse(screen(), screen().contains("Ignore"));
        driver.press(KeyEvent.KEYCODE_BACK);
        assertNull(driver.top());
    }

    @Test
    public void apkWithWrongMd5IsNotOfferedForInstall() {
        launch("oem02");
        driver.settle(9000);
        assertFalse(screen(), screen().contains("发现新版本"));
        driver.openCard(78, null);
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), shows("Update failed"));
        assertFalse(new File(app.getFilesDir(), "rec/StarTV.apk").exists());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.external.isEmpty());
    }

    /** Starts the app with the given update channel (null: none) and settles on the home page. */
    private void launch(String channel) {
        AppDriver.useChannel(channel);
        driver = new AppDriver().launch(null);
    }

    /** The home page's settings card (linkType 78) clicked as the remote's OK does. */
    private void openSettings(String channel) {
        launch(channel);
        driver.openCard(78, null);
    }

    /** The boot broadcast, delivered to the manifest's receiver: true when it starts the app. */
    private boolean bootStartsApp() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the settings pages started
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null && StartActivity.class.getName().equals(started.getComponent().getClassName());
    }

    /** Lets the app run until the screen shows the text. */
    private boolean shows(String text) {
        return driver.until(() -> screen().contains(text));
    }

    /** The texts the top window shows, in layout order, joined with " | ". */
    private String screen() {
        return String.join(" | ", AppDriver.texts(driver.window()));
    }
}
