package com.app.newsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.NetUtils;
import app.image.PrefStorage;
import app.image.StorageManager;
import app.io.Md5Util;

import com.app.tools.app.AppManager;
import com.lib.data.table.ElementInfo;
import com.lib.ota.OtaUpdateManager;
import com.star.android.AppDriver;
import com.star.android.StartActivity;
import com.star.daldadex.base.IRowItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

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
        // One process per test: the singletons that keep an earlier test's application start anew,
        // and the settings store is this application's preferences, which the boot receiver reads.
        for (Class<?> type : new Class<?>[]{AppManager.class, OtaUpdateManager.class, PrefStorage.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field factory = StorageManager.class.getDeclaredField("factory");
        factory.setAccessible(true);
        factory.set(StorageManager.getInstance(), null);
        StorageManager.getInstance().init(app);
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

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("General | Start on boot | Off | Network diagnosis | Network speed test | Clear cache", screen());
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), screen().startsWith("Feedback | Scan the QR code to send feedback | Device model"));
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // System update: this channel's check has no newer version, so the page says up to date.
        assertEquals("1.0 | You are running the latest version.\r\n", screen());
        assertFalse(OtaUpdateManager.getInstance().hasNewVersion());
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        // More info: the version, IP and MAC of the device.
        assertEquals("More info | Version | 1.0 | IP address | " + NetUtils.getNetworkIp(app)
                + " | MAC address | " + NetUtils.getMacAddress2(app), screen());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals("Settings | General | Feedback | System update | More info", screen());
    }

    @Test
    public void autoStartIsStoredAndObeyedAtBoot() {
        openSettings("oem03");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Start on boot | On | Off", screen());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1", StorageManager.getInstance().getPref("key_auto_start", ""));
        assertTrue(screen(), screen().startsWith("General | Start on boot | On |"));
        assertTrue(bootStartsApp());

        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0", StorageManager.getInstance().getPref("key_auto_start", ""));
        assertTrue(screen(), screen().startsWith("General | Start on boot | Off |"));
        assertFalse(bootStartsApp());
    }

    @Test
    public void networkDiagnosisEndsAllGoodOrShowsServerError() {
        openSettings("oem03");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        showsWithin("Diagnosis complete", 20000);
        assertEquals("Network connection | DNS | Server | Diagnosis complete, network is normal", screen());

        // Without a server: the requests fail (no DNS error on 127.0.0.1), so the server-error page.
        server.stop();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        showsWithin("Cannot reach the server", 30000);
        assertEquals("Network connection | DNS | Server | Cannot reach the server. Please contact customer service."
                + " | Contact us", screen());
        // OK on the contact button opens About us; BACK from it returns to the settings list.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(driver.top().findViewById(com.star.tv.R.id.view_about_us_img_info));
        press(KeyEvent.KEYCODE_BACK);
        assertEquals("Settings | General | Feedback | System update | More info", screen());
    }

    @Test
    public void speedTestAndClearCache() throws Exception {
        openSettings("oem03");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        showsWithin("Speed test finished", 10000);
        String speed = screen();
        assertTrue(speed, speed.matches("[1-9][0-9.]*[KM]b/s \\| Speed test finished \\| IP address:.*"));
        assertTrue(server.requested().contains("/files/speedtest.bin"));

        press(KeyEvent.KEYCODE_BACK);
        File cached = new File(app.getCacheDir(), "uil-images/poster.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(cached.exists());
        assertTrue(screen(), screen().endsWith("| Cache cleared"));
    }

    @Test
    public void systemUpdateOffersDownloadsAndInstalls() throws Exception {
        launch(null);
        // The automatic check (5 s after the start) downloads 1.1 and offers it 3 s later.
        assertTrue(screen(), showsWithin("发现新版本 1.1 | 1. 首页改版", 12000));
        assertEquals(100, OtaUpdateManager.getInstance().getDownloadProgress());
        File apk = new File(app.getFilesDir(), "rec/StarTV.apk");
        assertEquals(OtaUpdateManager.getInstance().getOtaInfo().apkMd5, Md5Util.md5File(apk));
        // Not forced: cancelling the dialog leaves the app on the home page.
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(screen(), screen().contains("发现新版本"));
        assertNotNull(driver.top());

        toSettings();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), screen().startsWith("1.1 | 1. 首页改版\r\n2. 修复已知问题"));
        assertTrue(screen(), screen().endsWith("Update now"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, driver.external.size());
        Intent install = driver.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk.getPath(), install.getDataString());
    }

    @Test
    public void forcedUpdateClosesTheAppWhenItsDialogIsCancelled() {
        launch("oem01");
        assertTrue(screen(), showsWithin("发现新版本 1.1 | 强制升级：1. 首页改版 | Update now", 12000));
        assertFalse(screen(), screen().contains("Ignore"));
        press(KeyEvent.KEYCODE_BACK);
        assertNull(driver.top());
    }

    @Test
    public void apkWithWrongMd5IsNotOfferedForInstall() {
        launch("oem02");
        driver.settle(9000);
        assertFalse(screen(), screen().contains("发现新版本"));
        toSettings();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), showsWithin("Update failed", 3000));
        assertFalse(new File(app.getFilesDir(), "rec/StarTV.apk").exists());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(driver.external.isEmpty());
    }

    /** Starts the app with the given update channel (null: none) and settles on the home page. */
    private void launch(String channel) {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        if (channel != null) {
            info.applicationInfo.metaData.putString("CHANNEL", channel);
        }
        driver = new AppDriver().launch(null);
    }

    private void openSettings(String channel) {
        launch(channel);
        toSettings();
    }

    /** The home page's settings card (linkType 78) clicked as the remote's OK does. */
    private void toSettings() {
        for (int i = 0; i < 4; i++) {
            View card = settingsCard(driver.top().getWindow().getDecorView());
            if (card != null) {
                card.performClick();
                driver.settle(1000);
                return;
            }
            // The card's row is further down the home list.
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        throw new AssertionError("no settings card on the home page");
    }

    private static View settingsCard(View view) {
        if (view instanceof IRowItemView) {
            Object data = ((IRowItemView<?>) view).getData();
            if (data instanceof ElementInfo && ((ElementInfo) data).data.linkType == 78) {
                return ((IRowItemView<?>) view).getFocusView();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View card = settingsCard(((ViewGroup) view).getChildAt(i));
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    private void press(int keyCode) {
        driver.press(keyCode);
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

    /** Lets the app run until the screen shows the text, for at most the given time. */
    private boolean showsWithin(String text, long millis) {
        for (long spent = 0; spent < millis && !screen().contains(text); spent += 100) {
            driver.settle(100);
        }
        return screen().contains(text);
    }

    /** The visible texts of the top window, in layout order, joined with " | ". */
    private String screen() {
        StringBuilder shown = new StringBuilder();
        collect(driver.top().getWindow().getDecorView(), shown);
        return shown.length() == 0 ? "" : shown.substring(3);
    }

    private static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
