/*
 * Drives the settings pages and the app's self-update end to end under Robolectric. Each test gets
 * its own content server, launches the app through AppDriver on a chosen update channel, presses
 * remote keys, and compares the top window's texts with expected strings. screen() and shown()
 * join texts with the same " | " separator, so expectations built from resource ids and literals
 * must list the texts in layout order. Boot behaviour is checked by replaying the boot broadcast
 * and reading the next started activity. Update tests read OtaUpdateManager's singleton state and
 * the intents the driver collects in driver.external.
 */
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
import com.star.tv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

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
    /**
     * Supplies resource strings, the cache and files directories, and, through shadowOf, the queue
     * of activities the app started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private AppDriver driver;

    /**
     * The order matters: reset runs first, then a server is started and handed to AppDriver before
     * any test launches the app, so launches in the test use it.
     */
    @Before
    public void startServer() throws Exception {
        // The boot receiver reads this test's settings store.
        AppDriver.reset();
        server = ContentServer.start();
        AppDriver.useServer(server);
    }

    /**
     * Runs after every test, pass or fail, so no server outlives its test.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens each of the four entries in turn; every BACK leaves focus on the entry just opened, so
     * one DPAD_DOWN then OK reaches the next one.
     */
    @Test
    public void listShowsFourEntriesAndOpensEach() {
        // Settings opens with focus on its first entry, General, which the first OK opens.
        openSettings("oem03");
        assertEquals(settingsList(), screen());

        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The whole page is compared, so an added row or a changed order fails here.
        assertEquals(shown(R.string.setting_title_general, R.string.sys_general_autostart, R.string.setting_select_text_close,
                R.string.sys_general_net_diagnosis, R.string.sys_general_net_speed, R.string.setting_title_clear_cache), screen());
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // Only the prefix is compared; whatever follows the device model label is not checked.
        assertTrue(screen(), screen().startsWith(shown(R.string.setting_title_feedback, R.string.feedback_wechat_tip,
                R.string.setting_feedback_device_model)));
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // System update: this channel's check has no newer version, so the page says up to date.
        assertEquals("1.0 | " + app.getString(R.string.release_note) + "\r\n", screen());
        // The update manager's singleton agrees with the page: the check recorded no newer
        // version.
        assertFalse(OtaUpdateManager.getInstance().hasNewVersion());
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // More info: the version, IP and MAC of the device.
        assertEquals(shown(R.string.setting_title_more_info, R.string.setting_more_info_ver, "1.0", R.string.setting_more_info_ip,
                NetUtils.getNetworkIp(app), R.string.setting_more_info_mac, NetUtils.getMacAddress(app)), screen());
        driver.press(KeyEvent.KEYCODE_BACK);
        // BACK from the last page lands on the list with the same four entries.
        assertEquals(settingsList(), screen());
    }

    /**
     * OK on General, then OK on its auto-start row opens a chooser with open then close; each
     * choice is stored as a preference and then checked against a replayed boot broadcast.
     */
    @Test
    public void autoStartIsStoredAndObeyedAtBoot() {
        openSettings("oem03");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(shown(R.string.sys_general_autostart, R.string.setting_select_text_open, R.string.setting_select_text_close), screen());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // The value is stored as the string "1"; the "" default would only come back if nothing
        // had been written.
        assertEquals("1", StorageManager.getInstance().getPref("key_auto_start", ""));
        assertTrue(screen(), screen().startsWith(shown(R.string.setting_title_general, R.string.sys_general_autostart,
                R.string.setting_select_text_open) + " |"));
        assertTrue(bootStartsApp());

        // OK reopens the chooser on the same row and DOWN moves from open to close, which stores
        // "0".
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("0", StorageManager.getInstance().getPref("key_auto_start", ""));
        assertTrue(screen(), screen().startsWith(shown(R.string.setting_title_general, R.string.sys_general_autostart,
                R.string.setting_select_text_close) + " |"));
        assertFalse(bootStartsApp());
    }

    /**
     * Runs the diagnosis twice from the General page: once with the server up, then after stopping
     * it.
     */
    @Test
    public void networkDiagnosisEndsAllGoodOrShowsServerError() {
        openSettings("oem03");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The completion text appears only when the run ends, so waiting for it keeps the next
        // comparison from seeing a half-filled page.
        shows(app.getString(R.string.setting_optimize_diagnose_complete));
        assertEquals(shown(R.string.setting_connect_status, R.string.setting_dns_status, R.string.setting_server_status,
                R.string.setting_optimize_diagnose_complete), screen());

        // Without a server: the requests fail (no DNS error on 127.0.0.1), so the server-error page.
        server.stop();
        // BACK returns to General with focus still on the diagnosis row, so OK starts a second
        // run.
        driver.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER);
        shows(app.getString(R.string.setting_optimize_error_server_page));
        assertEquals(shown(R.string.setting_connect_status, R.string.setting_dns_status, R.string.setting_server_status,
                app.getString(R.string.setting_optimize_error_server_page)
                        + app.getString(R.string.setting_optimize_linkto_customer_service),
                R.string.setting_title_about_us), screen());
        // OK on the contact button opens About us; BACK from it returns to the settings list.
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // About us is identified by its image view because none of its texts are compared.
        assertNotNull(driver.top().findViewById(com.star.tv.R.id.view_about_us_img_info));
        driver.press(KeyEvent.KEYCODE_BACK);
        assertEquals(settingsList(), screen());
    }

    /**
     * Two DOWNs from the auto-start row reach the speed row; clear cache is the row after it.
     */
    @Test
    public void speedTestAndClearCache() throws Exception {
        openSettings("oem03");
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        shows(app.getString(R.string.setting_optimize_download_finish));
        String speed = screen();
        // The speed must start with a non-zero digit and be in Kb/s or Mb/s, e.g. "3.2Mb/s |
        // finish text | IP label:…"; a zero speed or any other unit fails.
        assertTrue(speed, speed.matches("[1-9][0-9.]*[KM]b/s \\| " + app.getString(R.string.setting_optimize_download_finish)
                + " \\| " + app.getString(R.string.setting_common_ip) + ":.*"));
        // Proves the speed came from downloading the server's test file.
        assertTrue(server.requested().contains("/files/speedtest.bin"));

        driver.press(KeyEvent.KEYCODE_BACK);
        // An empty file is placed in the image cache folder so the test can see clear cache delete
        // it; mkdirs creates the folder when it is missing.
        File cached = new File(app.getCacheDir(), "uil-images/poster.png");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        // After BACK the focus stays on the speed row, so one DOWN reaches clear cache.
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(cached.exists());
        // The success message is the last text in the window.
        assertTrue(screen(), screen().endsWith("| " + app.getString(R.string.setting_toast_cache_clear_success)));
    }

    @Test
    public void systemUpdateOffersDownloadsAndInstalls() throws Exception {
        // With no channel the server offers version 1.1, not forced.
        launch(null);
        // The automatic check (5 s after the start) downloads 1.1 and offers it 3 s later.
        assertTrue(screen(), shows("发现新版本 1.1 | 1. 首页改版"));
        // The download is complete before the dialog is offered.
        assertEquals(100, OtaUpdateManager.getInstance().getDownloadProgress());
        File apk = new File(app.getFilesDir(), "rec/StarTV.apk");
        // The file on disk has the md5 the server's update info declared; the oem02 test checks
        // the opposite case.
        assertEquals(OtaUpdateManager.getInstance().getOtaInfo().apkMd5, Md5Util.md5File(apk));
        // Not forced: cancelling the dialog leaves the app on the home page.
        driver.press(KeyEvent.KEYCODE_BACK);
        assertFalse(screen(), screen().contains("发现新版本"));
        // An activity is still on top, so the app did not close; the forced test expects null
        // here.
        assertNotNull(driver.top());

        driver.openCard(78, null);
        // Two DOWNs from General reach System update, the third entry.
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // Version first, then the release notes with their lines separated by \r\n, and the
        // install button last.
        assertTrue(screen(), screen().startsWith("1.1 | 1. 首页改版\r\n2. 修复已知问题"));
        assertTrue(screen(), screen().endsWith(app.getString(R.string.setting_system_update_button)));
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
        assertTrue(screen(), shows("发现新版本 1.1 | 强制升级：1. 首页改版 | " + app.getString(R.string.APP_UPDATE_NOW)));
        // A forced update offers no ignore button, only update now.
        assertFalse(screen(), screen().contains(app.getString(R.string.APP_UPDATE_IGNORE)));
        driver.press(KeyEvent.KEYCODE_BACK);
        // BACK on the forced dialog leaves no activity on top: the app closes.
        assertNull(driver.top());
    }

    @Test
    public void apkWithWrongMd5IsNotOfferedForInstall() {
        launch("oem02");
        // 9000 ms is past the 5 s check plus the 3 s delay before the offer (8 s), so a dialog
        // would already be showing if one were coming.
        driver.settle(9000);
        assertFalse(screen(), screen().contains("发现新版本"));
        driver.openCard(78, null);
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), shows(app.getString(R.string.setting_system_update_error)));
        // The APK whose md5 did not match is not kept in the files directory.
        assertFalse(new File(app.getFilesDir(), "rec/StarTV.apk").exists());
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on the update page's button then starts no install intent.
        assertTrue(driver.external.isEmpty());
    }

    /** Starts the app with the given update channel (null: none) and settles on the home page. */
    private void launch(String channel) {
        // Set before the driver is created, so this launch uses the channel.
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
        // getNextStartedActivity removes each intent as it returns it, so the empty loop drains
        // the queue and the next one read comes from the broadcast.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the settings pages started
        }
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // Runs the queued main-thread work, including the receiver, before the queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Any other activity, or none at all, counts as not starting the app.
        return started != null && StartActivity.class.getName().equals(started.getComponent().getClassName());
    }

    /** Lets the app run until the screen shows the text. */
    private boolean shows(String text) {
        // Returns the driver's wait result, so callers can assert that the text appeared.
        return driver.until(() -> screen().contains(text));
    }

    /** The settings list: its page title and its four entries. */
    private String settingsList() {
        return shown(R.string.setting_main_pagetitle, R.string.setting_title_general, R.string.setting_title_feedback,
                R.string.setting_title_system_update, R.string.setting_title_more_info);
    }

    /** The texts given, each a string resource id or a string, joined as screen() joins them. */
    private String shown(Object... texts) {
        List<String> strings = new ArrayList<>();
        for (Object text : texts) {
            // Integers are read as resource ids; anything else is cast to String, so a value of
            // another type would throw ClassCastException.
            strings.add(text instanceof Integer ? app.getString((Integer) text) : (String) text);
        }
        return String.join(" | ", strings);
    }

    /** The texts the top window shows, in layout order, joined with " | ". */
    private String screen() {
        return String.join(" | ", AppDriver.texts(driver.window()));
    }
}
