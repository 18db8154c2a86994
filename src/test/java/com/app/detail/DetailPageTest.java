/*
 * Exercises the program detail page through AppDriver and a local ContentServer on a 960x540
 * screen. Each test launches home, then either presses OK on the first card or routes link type 1
 * with a sid, and waits until the detail page is on top. It then focuses views through the page's
 * focus manager and sends OK. Effects are read back from DbManager queries, the intents the driver
 * captured in driver.external, files under files/rec, AppManager's install state and the server's
 * request log. Robolectric's package manager shadow provides the installed partner apps.
 */
package com.app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.star.android.AppDriver.all;
import static com.star.android.AppDriver.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.db.manager.DbManager;
import app.db.model.AppStorage;
import app.model.AppModels;

import com.app.detail.manager.DetailDataManager;
import com.app.detail.module.detailInfo.baseInfo.DetailButtonView;
import com.app.detail.module.recommend.FilmItemView;
import com.app.tools.app.AppManager;
import com.app.tools.app.model.AppInstallState;
import com.lib.router.AppRouterUtil;
import com.lib.router.BasicRouterInfo;
import com.star.android.AppDriver;
import com.star.tv.R;

import java.io.File;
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
 * The program detail page as the app opens it (a home card through the router), with the
 * stand-in content server: what it shows, collect, playing through an installed partner app, and
 * downloading and installing one that is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DetailPageTest {
    /**
     * Partner packages; appButton finds a button by its app data's package name.
     */
    private static final String VIDEO = "com.star.partner.video";
    private static final String CINEMA = "com.star.partner.cinema";

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        AppDriver.reset();
        server = ContentServer.start();
        // The driver is pointed at each test's new server before any launch.
        AppDriver.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheProgramCollectTogglesItsRowAndASimilarPosterOpensItsProgram() {
        openFromHome();
        View page = driver.window();
        assertEquals("星际远航", text(page, R.id.detail_base_info_title_tv));
        String subtitle = texts(page.findViewById(R.id.detail_base_info_sub_title_view)).toString();
        assertTrue(subtitle, subtitle.contains("2023") && subtitle.contains("美国") && subtitle.contains("科幻"));
        assertTrue(text(page, R.id.detail_base_info_intro_tv).contains("一艘远航飞船在星海深处"));
        List<String> apps = new ArrayList<>();
        for (DetailButtonView button : all(page, DetailButtonView.class)) {
            apps.add(button.getAppData().appName);
        }
        // The page lists one button per partner app, in this order.
        assertEquals("[星视频, 影院TV]", apps.toString());
        List<String> similar = new ArrayList<>();
        for (FilmItemView film : all(page, FilmItemView.class)) {
            similar.addAll(texts(film));
        }
        assertTrue(similar.toString(), similar.contains("深海迷踪"));

        // The first OK adds a collect row; awaitCollect polls the store until the row is present.
        press(page.findViewById(R.id.detail_base_info_collect_btn));
        AppStorage.HistoryRecord row = awaitCollect("m001", true);
        assertEquals("星际远航", row.title);
        // The collect is stored with link type 1, the program link type used when routing.
        assertEquals(1, row.linkType);
        assertTrue(texts(page).contains(app.getString(R.string.detail_collect_success_toast)));

        // A second OK toggles the collect off; the poll waits until the row is gone.
        press(page.findViewById(R.id.detail_base_info_collect_btn));
        awaitCollect("m001", false);
        assertTrue(texts(page).contains(app.getString(R.string.detail_cancel_collect_toast)));

        // A similar poster opens its program, asked for by the partner apps' program ids.
        for (FilmItemView film : all(page, FilmItemView.class)) {
            if (texts(film).contains("深海迷踪")) {
                // Presses only the poster whose texts contain that title.
                press(film);
            }
        }
        assertTrue(driver.until(() -> "深海迷踪".equals(text(driver.window(), R.id.detail_base_info_title_tv))));
        // DetailDataManager now holds the newly opened program.
        assertEquals("m004", DetailDataManager.getInstance().getDetailInfo().sid);
    }

    @Test
    public void okOnAnInstalledAppOpensItThereAndWritesHistory() {
        // Installed before the page opens, so its button opens the app instead of downloading it.
        install(VIDEO);
        openFromHome();
        press(appButton(VIDEO));

        Intent open = awaitExternal(VIDEO);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The intent is addressed to the app's package with a view uri carrying the program's id.
        assertEquals("starvideo://play?id=m001", open.getDataString());
        AppStorage.HistoryRecord history = awaitHistory("m001");
        // The history row records which app played the program.
        assertEquals(VIDEO, history.packageName);
        assertEquals("星际远航", history.title);
    }

    @Test
    public void okOnAMissingAppDownloadsChecksAndInstallsItUntilTheSystemAddsIt() {
        openFromHome();
        press(appButton(CINEMA));

        // A null package selects the captured intent that has a MIME type, which is the installer.
        Intent installer = awaitExternal(null);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(Uri.parse(installer.getDataString()).getPath());
        // The apk is kept under files/rec and named by its package.
        assertEquals(new File(new File(app.getFilesDir(), "rec"), CINEMA + ".apk"), apk);
        assertTrue(apk.exists());
        // The state stays DOWNLOADED until the system reports the package.
        assertEquals(AppInstallState.DOWNLOADED, AppManager.getInstance().getInstallState(CINEMA, 0));

        install(CINEMA);
        // Installing in the shadow and then broadcasting the package add reproduces the system's
        // steps; afterwards the apk is removed and the state becomes LATEST.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + CINEMA)));
        // Gives the broadcast's receivers time to run.
        driver.settle(500);
        assertFalse(apk.exists());
        assertEquals(AppInstallState.LATEST, AppManager.getInstance().getInstallState(CINEMA, 0));
    }

    @Test
    public void takenDownProgramShowsItsDialogAndABrokenApkIsRetriedThenRefused() {
        driver = new AppDriver().launchHome();
        // This sid is answered as taken down, so its dialog shows instead of the page.
        openRouted("m404");
        assertTrue(texts(driver.window()).contains(app.getString(R.string.detail_program_downline_title)));

        // OK closes that dialog before the next program is routed.
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        openRouted("m003");
        press(appButton("com.star.partner.broken"));
        assertTrue(driver.until(() -> texts(driver.window()).contains(app.getString(R.string.detail_app_download_error))));
        // Counts apk requests in the server's log; 2 means one retry, then the download is
        // refused.
        int tries = 0;
        for (String path : server.requested()) {
            tries += path.startsWith("/files/apk/com.star.partner.broken") ? 1 : 0;
        }
        assertEquals(2, tries);
        // No installer or app intent was sent.
        assertTrue(driver.external.toString(), driver.external.isEmpty());
        // A failed download leaves no file behind.
        assertFalse(new File(new File(app.getFilesDir(), "rec"), "com.star.partner.broken.apk").exists());
    }

    @Test
    public void theChannelsPackageListRewritesAMatchingApp() throws Exception {
        // The channel is chosen before launch, so its package list applies from the start.
        AppDriver.useChannel("oem01");
        // This channel's update is forced, and BACK on its offer closes the app: OK ("update now").
        openFromHome(new AppDriver().launchHome(KeyEvent.KEYCODE_DPAD_CENTER));

        AppModels.JumpAppInfo cinema = appButton("com.oem01.cinema").getAppData();
        assertEquals("影院TV", cinema.appName);
        // The matching app's download url is rewritten from the channel's list, on the server's
        // base url.
        assertEquals(server.baseUrl() + "/files/apk/com.oem01.cinema-6.0.apk", cinema.downloadUrl);
        // The first button keeps its own package; only the matching app was rewritten.
        assertEquals(VIDEO, all(driver.window(), DetailButtonView.class).get(0).getAppData().packageName);
    }

    @Test
    public void tenProgramsInTurnEachOpenWithTheFocusAndItsFrameOnTheFirstApp() {
        driver = new AppDriver().launchHome();
        for (String sid : new String[]{"m001", "m002", "m003", "m004", "m005", "t001", "t002", "t003", "k001", "z001"}) {
            openRouted(sid);
            DetailButtonView first = all(page(), DetailButtonView.class).get(0);
            // The focus frame scales the view only when it is drawn, so a draw comes before the
            // scale check.
            driver.draw();
            // The focus frame scales the view it is drawn on.
            assertEquals(sid, first, driver.focused());
            assertTrue(sid, first.isFocused() && first.getScaleX() > 1);
            // BACK leaves the detail page before the next program is routed.
            driver.press(KeyEvent.KEYCODE_BACK);
        }
    }

    /** The app started, then OK on the first home card (星际远航). */
    private void openFromHome() {
        openFromHome(new AppDriver().launchHome());
    }

    private void openFromHome(AppDriver started) {
        driver = started;
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Waits for the detail page and at least one app button.
        assertTrue(driver.until(() -> page() != null && all(page(), DetailButtonView.class).size() > 0));
    }

    /** A program opened the way a card opens it. */
    private void openRouted(String sid) {
        AppRouterUtil.routerTo(driver.top(), new BasicRouterInfo.Builder().setLinkType(1).setLinkValue(sid).build());
        driver.settle(2000);
        // && binds tighter than ||, so either the page has loaded with its detail info or the
        // taken-down dialog is showing; either outcome ends an open.
        assertTrue(driver.until(() -> page() != null && DetailDataManager.getInstance().getDetailInfo() != null
                || texts(driver.window()).contains(app.getString(R.string.detail_program_downline_title))));
    }

    private View page() {
        // Null unless the top activity is a SingleActivity whose current page is the detail page,
        // so conditions can tell the detail page from other pages in the same window.
        return driver.top() instanceof com.lib.control.activity.SingleActivity
                && AppDriver.currentPage() != null && AppDriver.currentPage().getActivity() instanceof DetailHomeActivity
                ? driver.window() : null;
    }

    private DetailButtonView appButton(String packageName) {
        for (DetailButtonView button : all(driver.window(), DetailButtonView.class)) {
            // Buttons without app data are skipped.
            if (button.getAppData() != null && packageName.equals(button.getAppData().packageName)) {
                return button;
            }
        }
        throw new AssertionError("no button for " + packageName);
    }

    /** Focus on the view, then the remote's OK. */
    private void press(View view) {
        // Focus is set directly through the page's focus manager instead of by key navigation; the
        // settle lets the focus change finish before OK.
        DetailDataManager.getInstance().getFocusManagerLayout().setFocusedView(view, 0);
        driver.settle(300);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 100;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent awaitExternal(String packageName) {
        assertTrue(driver.until(() -> find(packageName) != null));
        return find(packageName);
    }

    private Intent find(String packageName) {
        for (Intent intent : driver.external) {
            // A null package selects any captured intent that carries a type.
            if (packageName == null ? intent.getType() != null : packageName.equals(intent.getPackage())) {
                return intent;
            }
        }
        return null;
    }

    private AppStorage.HistoryRecord awaitCollect(String sid, boolean present) {
        final AppStorage.HistoryRecord[] row = new AppStorage.HistoryRecord[1];
        // Polls reads until one has answered and the row's presence matches present.
        assertTrue(driver.until(() -> {
            Object[] answer = query(feedback -> DbManager.getInstance().queryCollect(sid, feedback));
            row[0] = (AppStorage.HistoryRecord) answer[1];
            // A null answer[0] means the read has not come back yet.
            return answer[0] != null && (row[0] != null) == present;
        }));
        return row[0];
    }

    @SuppressWarnings("unchecked")
    private AppStorage.HistoryRecord awaitHistory(String sid) {
        final AppStorage.HistoryRecord[] row = new AppStorage.HistoryRecord[1];
        assertTrue(driver.until(() -> {
            // The history read answers a list; the last row with the sid wins.
            Object[] answer = query(feedback -> DbManager.getInstance().query(AppStorage.TableNames.historyTable, feedback));
            if (answer[1] instanceof List) {
                for (AppStorage.HistoryRecord record : (List<AppStorage.HistoryRecord>) answer[1]) {
                    // Keeps the earlier match when this record's sid differs.
                    row[0] = sid.equals(record.sid) ? record : row[0];
                }
            }
            return row[0] != null;
        }));
        return row[0];
    }

    /** One read of the store: [answered, data]. */
    private Object[] query(java.util.function.Consumer<com.lib.trans.event.EventParams.EventFeedback> send) {
        // Slot 0 flags arrival, kept apart from slot 1 because the data may be null, as for a
        // missing collect.
        final Object[] answer = new Object[2];
        send.accept(new com.lib.trans.event.EventParams.EventFeedback() {
            @Override
            public <D> void onFeedback(int type, String message, boolean success, D data) {
                answer[0] = Boolean.TRUE;
                answer[1] = data;
            }
        });
        // until's result is ignored here; callers check answer[0] themselves.
        driver.until(() -> answer[0] != null);
        return answer;
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull(view);
        // The cast requires the id to name a TextView.
        return ((TextView) view).getText().toString();
    }
}
