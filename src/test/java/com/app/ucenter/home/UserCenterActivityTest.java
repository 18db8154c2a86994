/*
 * Checks the user centre over rows written through DbManager before it opens: two history rows
 * (t001, then m001) and two favourites, t002 and the subject sub_scifi with linkType 4. setUp
 * launches home, writes the rows and waits until HistoryManager returns them all. It then calls
 * openUserCentre, which waits for the grid, its focus and the episode update. The first test walks
 * the history tab and both favourite tabs and opens a subject favourite. The second test opens a
 * detail page, comes back, deletes one row through the MENU delete menu and then all rows through
 * the confirm dialog. grid, titles and row read and build the records that the grid lists.
 */
package com.app.ucenter.home;

import static com.star.android.AppDriver.all;
import static com.star.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import app.db.manager.DbManager;
import app.db.model.AppStorage;

import com.app.detail.DetailHomeActivity;
import com.app.sub.SubjectActivity;
import com.app.ucenter.home.view.UCenterDeleteMenuView;
import com.lib.baseView.dialog.view.DialogRootLayout;
import com.lib.baseView.widget.FocusExtGridView;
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
 * The user centre as the home page's history card opens it, over rows put in through DbManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        AppDriver.useServer(server);
        driver = new AppDriver().launchHome();
        // m001 is watched after t001, so only t001's episode update (10 -> 12) puts it first.
        DbManager.getInstance().addHistory(row(new AppStorage.HistoryRecord(), "t001", "山河故事", "tv", "10", 1));
        // Puts a pause between the two history writes, so m001 is recorded after t001 as the
        // comment above relies on.
        driver.settle(200);
        DbManager.getInstance().addHistory(row(new AppStorage.HistoryRecord(), "m001", "星际远航", "movie", "1", 1));
        // Favourites are CollectRecord objects, built with the same row helper, whose type
        // parameter accepts any HistoryRecord subtype.
        DbManager.getInstance().setCollect(row(new AppStorage.CollectRecord(), "t002", "都市情缘", "tv", "30", 1), true);
        // The subject favourite has an empty episode and linkType 4, the linkType the subject page
        // itself writes for a favourite.
        DbManager.getInstance().setCollect(row(new AppStorage.CollectRecord(), "sub_scifi", "科幻专题", "movie", "", 4), true);
        // The writes are waited for instead of assumed, until both lists hold two rows;
        // getAllCollects is checked for null before its size is read.
        driver.until(() -> HistoryManager.getInstance().getAllHistory().size() == 2
                && HistoryManager.getInstance().getAllCollects() != null && HistoryManager.getInstance().getAllCollects().size() == 2);
        openUserCentre();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsListHistoryWithTheUpdatedEpisodeWrittenBackAndEachFavouritesKind() {
        assertEquals(UserCenterActivity.class, AppDriver.currentPage().pageClass);
        // The episode update shows on t001, moved it to the top and is in the database.
        assertEquals(Arrays.asList("山河故事", "星际远航"), titles());
        // text_account_tv_new_set formatted with "12" is the label for t001's new episode.
        assertTrue(texts(grid()).contains(app.getString(R.string.text_account_tv_new_set, "12")));
        // The update is also written to the store: t001's browseEpisode went from 10 to 12, while
        // m001's stays at 1.
        assertEquals("12", HistoryManager.getInstance().getHistory("t001").browseEpisode);
        assertEquals("1", HistoryManager.getInstance().getHistory("m001").browseEpisode);

        // LEFT moves to the tab list and DOWN to the next tab, which lists only t002; the next
        // DOWN lists only the subject favourite. Each tab load is waited for through titles().
        driver.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN);
        driver.until(() -> titles().equals(Arrays.asList("都市情缘")));
        assertEquals(Arrays.asList("都市情缘"), titles());
        driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
        driver.until(() -> titles().equals(Arrays.asList("科幻专题")));
        assertEquals(Arrays.asList("科幻专题"), titles());

        // OK on a subject favourite opens its subject page.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> AppDriver.currentPage().pageClass == SubjectActivity.class);
        assertEquals(SubjectActivity.class, AppDriver.currentPage().pageClass);
        // The subject page gets the favourite's sid as linkValue, the same value the home card
        // uses in SubjectActivityTest.
        assertEquals("sub_scifi", AppDriver.currentPage().getUri().getQueryParameter("linkValue"));
    }

    @Test
    public void okOpensTheDetailPageAndMenuDeletesOneThenAllLeavingTheEmptyTip() {
        // openUserCentre leaves the focus on the first history row, t001, so OK opens t001's
        // detail page.
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> AppDriver.currentPage().pageClass == DetailHomeActivity.class);
        assertEquals(DetailHomeActivity.class, AppDriver.currentPage().pageClass);
        assertEquals("t001", AppDriver.currentPage().getUri().getQueryParameter("sid"));
        driver.press(KeyEvent.KEYCODE_BACK);
        // MENU acts on the focused row, so the wait also requires the focus to be inside the grid.
        driver.until(() -> AppDriver.currentPage().pageClass == UserCenterActivity.class
                && !all(driver.window(), FocusExtGridView.class).isEmpty() && all(grid(), View.class).contains(driver.focused()));
        // Allows for the tab reload, which holds the keys for 600 ms, as noted in openUserCentre.
        driver.settle(1000);
        assertEquals(UserCenterActivity.class, AppDriver.currentPage().pageClass);

        // MENU opens the delete menu on the focused row; its first button deletes that row.
        driver.press(KeyEvent.KEYCODE_MENU);
        // The window holds one delete menu; it stays in the view tree and is shown or hidden
        // through visibility, which the next assertions read.
        UCenterDeleteMenuView menu = all(driver.window(), UCenterDeleteMenuView.class).get(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(Arrays.asList(app.getString(R.string.delete_btn_record), app.getString(R.string.btn_delete_all)), texts(menu));
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Deleting one row hides the menu and removes t001 from both the grid and the store,
        // leaving only m001.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(Arrays.asList("星际远航"), titles());
        assertNull(HistoryManager.getInstance().getHistory("t001"));

        // Back on the grid, MENU, the second button and the confirm dialog's Delete clear the tab.
        driver.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_RIGHT);
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        DialogRootLayout dialog = all(driver.window(), DialogRootLayout.class).get(0);
        // The dialog shows the history prompt, then Cancel and Delete; the OK that follows is
        // taken as pressing Delete.
        assertEquals(Arrays.asList(app.getString(R.string.dialog_tip_program_history), app.getString(R.string.dialog_btn_cancel),
                app.getString(R.string.dialog_btn_delete)), texts(dialog));
        driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
        driver.until(() -> texts(driver.window()).contains(app.getString(R.string.tip_no_program_history)));
        // An empty adapter, the no-history tip and an empty store together show that the clear
        // reached both the screen and the database.
        assertEquals(0, grid().getAdapter().getCount());
        assertTrue(texts(driver.window()).contains(app.getString(R.string.tip_no_program_history)));
        assertEquals(0, HistoryManager.getInstance().getAllHistory().size());
    }

    /**
     * Runs at the end of setUp, so both tests start on the history tab with the focus in the grid
     * and the episode update already applied.
     */
    private void openUserCentre() {
        // The history card sits in the third home row, which is built once focus moves down to it.
        driver.openCard(5, "1");
        // The first tab's rows show, the focus moves onto them and the episode update comes in.
        driver.until(() -> !all(driver.window(), FocusExtGridView.class).isEmpty() && all(grid(), View.class).contains(driver.focused())
                && texts(grid()).contains(app.getString(R.string.text_account_tv_new_set, "12")) && titles().get(0).equals("山河故事"));
        // Each load of a tab holds the keys for 600 ms.
        driver.settle(1000);
    }

    /**
     * Takes the first FocusExtGridView in the window. get(0) throws when there is none, so the
     * waits check that the list is not empty before calling this.
     */
    private FocusExtGridView grid() {
        return all(driver.window(), FocusExtGridView.class).get(0);
    }

    /**
     * Reads the titles from the adapter and not from the laid-out views, so every item counts.
     * Each item is cast to HistoryRecord, which CollectRecord favourites also satisfy.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        FocusExtGridView grid = grid();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((AppStorage.HistoryRecord) grid.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /**
     * Fills one record for DbManager and returns the same object with its own type. Browse and
     * update episode start equal, so a later difference, such as t001's 12, comes from the app.
     */
    private static <R extends AppStorage.HistoryRecord> R row(R r, String sid, String title, String type, String episode, int linkType) {
        r.sid = sid;
        r.title = title;
        r.type = type;
        r.browseEpisode = episode;
        r.updateEpisode = episode;
        r.linkType = linkType;
        return r;
    }
}
