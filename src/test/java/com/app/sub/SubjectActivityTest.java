/*
 * Opens the subject page from the home card of linkType 4 and link value sub_scifi, then checks
 * what the page shows, where it leads and what it stores. Each step goes through AppDriver:
 * launchHome in setUp, openCard, key presses and an until wait before any assertion that depends
 * on loading. The rows are read from the SubjectVerticalView instances in layout order. Opening
 * the first poster leads to a detail page with sid m001, and BACK returns. The collect button
 * writes the favourite through the app and then removes it, so the test ends with no favourite
 * stored for sub_scifi.
 */
package com.app.sub;

import static com.star.android.AppDriver.all;
import static com.star.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.KeyEvent;

import app.db.model.AppStorage;

import com.app.detail.DetailHomeActivity;
import com.app.sub.view.SubjectVerticalView;
import com.lib.storage.room.HistoryManager;
import com.star.android.AppDriver;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.content.ContentServer;

/**
 * The subject page as the home page's subject card (linkType 4) opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubjectActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    /**
     * Built in setUp with the home page already launched, so the test starts from the home screen.
     */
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
    public void subjectShowsItsPosterGroupsOpensAPosterAndCollectsItself() {
        driver.openCard(4, "sub_scifi");
        // Three SubjectVerticalView rows mark the page as loaded; asserting before they exist
        // would read a partly built page.
        driver.until(() -> all(driver.window(), SubjectVerticalView.class).size() == 3);
        assertEquals(SubjectActivity.class, AppDriver.currentPage().pageClass);
        List<List<String>> rows = new ArrayList<>();
        for (SubjectVerticalView row : all(driver.window(), SubjectVerticalView.class)) {
            rows.add(texts(row));
        }
        // Each inner list is one row's shown, non-empty texts in layout order, because texts()
        // leaves out hidden and empty text views.
        assertEquals(Arrays.asList(
                Arrays.asList("科幻电影", "8.6", "星际远航", "8.1", "深海迷踪"),
                Arrays.asList("科幻剧集", "8.3", "星辰大海"),
                Arrays.asList("更多", "合家欢专题", "专题介绍")), rows);

        // OK on the first poster opens its detail page; BACK comes back to the subject.
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> AppDriver.currentPage().pageClass == DetailHomeActivity.class);
        assertEquals(DetailHomeActivity.class, AppDriver.currentPage().pageClass);
        // The detail page's sid names the poster that was opened; m001 is the first poster of the
        // first group.
        assertEquals("m001", AppDriver.currentPage().getUri().getQueryParameter("sid"));
        driver.press(KeyEvent.KEYCODE_BACK);
        // BACK finishes the detail page; AppDriver's settle destroys it and resumes the subject
        // page, whose three rows are waited for again.
        driver.until(() -> all(driver.window(), SubjectVerticalView.class).size() == 3);
        assertEquals(SubjectActivity.class, AppDriver.currentPage().pageClass);

        // UP to the collect button: OK writes the subject favourite (linkType 4), OK again drops it.
        driver.press(KeyEvent.KEYCODE_DPAD_UP);
        // The focused view's label gives the button's state: the collect string before OK and the
        // cancel string after it.
        assertEquals(Arrays.asList(app.getString(R.string.subject_collect)), texts(driver.focused()));
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList(app.getString(R.string.subject_collect_cancel)), texts(driver.focused()));
        // getCollect looks up the stored favourite by the subject's id. The title and linkType 4
        // show that the record belongs to the subject and not to one of its posters.
        AppStorage.HistoryRecord row = HistoryManager.getInstance().getCollect("sub_scifi");
        assertEquals("科幻专题", row.title);
        assertEquals(4, row.linkType);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(Arrays.asList(app.getString(R.string.subject_collect)), texts(driver.focused()));
        // A null here after the second OK shows that the toggle removes the stored record and does
        // more than change the label.
        assertNull(HistoryManager.getInstance().getCollect("sub_scifi"));
    }
}
