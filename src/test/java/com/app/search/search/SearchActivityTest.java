/*
 * Runs a whole search session with the remote against the content server, through the page the
 * home search card opens. History lives in a preference as ";"-separated records of the form
 * word,letters&flag; the test seeds ten, then checks how searching reorders and trims them.
 * Letters are typed on the digit pad's five-way pop-up and on the full keyboard, and the
 * suggestions and result lists are read back by view id. Every key sequence assumes the current
 * layouts and focus moves, so changing a layout means changing these paths. The static helpers let
 * other tests open the page and read its input the same way.
 */
package com.app.search.search;

import static com.star.android.AppDriver.all;
import static com.star.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.image.StorageManager;
import app.ui.theme.DimenUtil;

import com.app.detail.DetailHomeActivity;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.star.android.AppDriver;
import com.star.tv.R;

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
 * Search as the home page opens it (its search card, linkType 80), driven with the remote on the
 * on-screen keyboards against the stand-in server: hot posters and history, letters on the digit
 * pad and on the full keyboard, suggestions, results by letters and by word, a result's page, the
 * word kept in the history and searched again from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchActivityTest {
    /**
     * Records are joined by ";"; the flag is false for a letters-only record such as X,X&false and
     * true once a word was chosen.
     */
    static final String HISTORY = "SEARCH_HISTORY_RECORD";
    /**
     * Short names so key sequences read as focus paths.
     */
    static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN,
            LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, OK = KeyEvent.KEYCODE_DPAD_CENTER;

    private ContentServer server;
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        AppDriver.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home: down to the "mine" row, right to its search card, OK. */
    static AppDriver openSearch() {
        AppDriver driver = new AppDriver().launchHome();
        driver.press(DOWN, DOWN, RIGHT);
        assertEquals(80, driver.focusedCard().linkType);
        driver.press(OK);
        driver.until(() -> texts(driver.window()).contains(text(R.string.search_content_title)));
        assertEquals(SearchActivity.class, AppDriver.currentPage().pageClass);
        assertEquals("80", AppDriver.currentPage().getUri().getQueryParameter("linkType"));
        return driver;
    }

    /** The app's string resource. */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static View view(AppDriver driver, int id) {
        return driver.window().findViewById(id);
    }

    /**
     * The text typed so far, as the input field shows it.
     */
    static String input(AppDriver driver) {
        return ((TextView) view(driver, R.id.search_keyboard_searchresult)).getText().toString();
    }

    private List<String> shown(int id) {
        return texts(view(driver, id));
    }

    /** Waits for the results of the letters or word now asked for. */
    private List<String> results(String first) {
        driver.until(() -> shown(R.id.search_result_recycler_view).contains(first));
        return shown(R.id.search_result_recycler_view);
    }

    @Test
    public void searchWithTheKeyboards() {
        // Ten seeds, e.g. "词0,C0&true;词1,C1&true;…" up to 词9, so the trimming to ten records can
        // be checked later.
        StringBuilder records = new StringBuilder("词0,C0&true");
        for (int i = 1; i < 10; i++) {
            records.append(";词").append(i).append(",C").append(i).append("&true");
        }
        StorageManager.getInstance().putPref(HISTORY, records.toString());
        driver = openSearch();
        List<String> home = shown(R.id.search_all_hot);
        assertTrue(home.containsAll(Arrays.asList("山河故事", "星际远航", "深海迷踪", "星辰大海", "长城守卫")));
        String historyTitle = text(R.string.search_history_title);
        // The history title is followed by the first two seeds in stored order.
        assertEquals(Arrays.asList(historyTitle, "词0", "词1"), home.subList(home.indexOf(historyTitle), home.indexOf(historyTitle) + 3));

        // OK on WXYZ9 opens the five-way pop-up: W left, Z up, Y right, 9 down, X centre.
        driver.press(DOWN, DOWN, RIGHT, RIGHT, OK);
        View fiveKey = view(driver, R.id.pop_fivekey_view);
        assertEquals(Arrays.asList("W", "Z", "Y", "9", "X"), texts(fiveKey));
        // BACK right after a move, before the moved-to letter is taken, closes it and types nothing.
        for (int key : new int[] {LEFT, KeyEvent.KEYCODE_BACK}) {
            // Dispatched straight to the window, unlike driver.press, so nothing runs between the
            // move and BACK and the pop-up cannot take W first.
            driver.window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            driver.window().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // Lets pending work run before checking that nothing was typed.
        driver.settle(500);
        assertFalse(fiveKey.isShown());
        assertEquals("", input(driver));
        // OK reopens the pop-up on the same key, and OK there takes the centre letter, X.
        driver.press(OK);
        fiveKey = view(driver, R.id.pop_fivekey_view);
        driver.press(OK);
        assertFalse(fiveKey.isShown());
        assertEquals("X", input(driver));
        // Row 0 of the suggestions is the letters, and their results show, by category.
        List<String> byLetters = results("星际远航");
        assertEquals(Arrays.asList("X" + text(R.string.search_asso_words_all), "星际远航", "星河之恋", "星辰大海", "小熊乐园"),
                shown(R.id.search_associate_word_view));
        // A category header with its count, 3, comes before that category's first title.
        assertEquals(Arrays.asList("电影电视(3)", "星际远航"), byLetters.subList(0, 2));
        assertTrue(byLetters.containsAll(Arrays.asList("星河之恋", "星辰大海", "动漫少儿(1)", "小熊乐园")));
        // Right to row 0, the results and their category tabs; down a tab, left: its first result.
        driver.press(RIGHT, RIGHT, RIGHT);
        assertEquals(Arrays.asList("电影电视"), texts(driver.focused()));
        // The results beside their tabs: no row, with the shadow it draws 12 beyond each side,
        // reaches into the tab column, and the first category's header is not above the tabs.
        Rect tabs = AppDriver.onScreen(view(driver, R.id.search_res_catelist));
        List<FocusDrawRelativeLayout> rows = all(view(driver, R.id.search_result_recycler_view), FocusDrawRelativeLayout.class);
        // Four result rows are laid out, and each one is checked below.
        assertEquals(4, rows.size());
        for (FocusDrawRelativeLayout row : rows) {
            Rect drawn = AppDriver.onScreen(row);
            // A negative inset widens the rect by the shadow on both sides; e.g. with scale(12) =
            // 12, a row spanning x 300 to 600 is tested as 288 to 612.
            drawn.inset(-DimenUtil.scale(12), 0);
            assertFalse(drawn + " covers the tabs at " + tabs, Rect.intersects(drawn, tabs));
        }
        // The first category header starts no higher than the tab column.
        assertTrue(AppDriver.onScreen(view(driver, R.id.search_item_long_column_title)).top >= tabs.top);
        driver.press(DOWN, LEFT);
        assertEquals("小熊乐园", texts(driver.focused()).get(0));
        // Focus on a result keeps the letters in the history; left twice goes back to the pad (DEF3).
        assertTrue(((String) StorageManager.getInstance().getPref(HISTORY, "")).startsWith("X,X&false;词0,"));
        driver.press(LEFT, LEFT);

        // Down to delete, left to clear (OK): the home panel is back. Down to the digit tab, right
        // to the full keyboard's (OK).
        driver.press(DOWN, DOWN, DOWN, LEFT, OK, DOWN, RIGHT, OK);
        driver.until(() -> view(driver, R.id.search_all_hot).isShown());
        assertEquals("", input(driver));
        assertTrue(view(driver, R.id.search_full_keyboard_view).isShown());
        // Up from the tab to X, S (OK), then up to I, left to H (OK).
        driver.press(UP, UP, UP, UP, UP, OK, UP, UP, LEFT, OK);
        // Both letters came from the full keyboard, so the input reads "SH".
        assertEquals("SH", input(driver));
        driver.until(() -> shown(R.id.search_associate_word_view).contains("SH" + text(R.string.search_asso_words_all)));
        assertEquals(Arrays.asList("SH" + text(R.string.search_asso_words_all), "深海迷踪", "山河故事"),
                shown(R.id.search_associate_word_view));
        // A letters search goes to the pinyin result path with the letters at its end.
        driver.until(() -> server.requested().contains("/vod/search_pinyin_result/SH"));
        assertEquals(Arrays.asList("电影电视(2)", "深海迷踪"), results("山河故事").subList(0, 2));

        // Right off the keyboard's edge (J) onto row 0, down onto "山河故事": results by that word.
        driver.press(RIGHT, RIGHT, RIGHT, DOWN, DOWN);
        driver.until(() -> !shown(R.id.search_result_recycler_view).contains("深海迷踪"));
        assertEquals(Arrays.asList("电影电视(1)", "山河故事"), shown(R.id.search_result_recycler_view).subList(0, 2));
        // Right onto the result: the word leads the history, which keeps ten records.
        driver.press(RIGHT);
        // The word comes first, X second, then 词0 to 词7 (ten in all), so 词8 and 词9 were dropped.
        String[] saved = ((String) StorageManager.getInstance().getPref(HISTORY, "")).split(";");
        assertEquals(10, saved.length);
        assertEquals("山河故事,SH&true", saved[0]);
        assertEquals("X,X&false", saved[1]);
        assertEquals("词7,C7&true", saved[9]);

        // OK on the focused result opens its detail page.
        driver.press(OK);
        driver.until(() -> AppDriver.currentPage().pageClass == DetailHomeActivity.class
                && texts(driver.window()).contains("山河故事"));
        Uri route = AppDriver.currentPage().getUri();
        assertEquals("1", route.getQueryParameter("linkType"));
        assertEquals("tv", route.getQueryParameter("contentType"));
        // The result's link value starts with its id followed by "|".
        assertTrue(route.getQueryParameter("linkValue").startsWith("t001|"));

        // Back on the search page: down to the full keyboard's tab, up to delete, left to clear (OK).
        driver.press(KeyEvent.KEYCODE_BACK);
        driver.until(() -> AppDriver.currentPage().pageClass == SearchActivity.class);
        driver.press(LEFT, LEFT, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, UP, LEFT, OK);
        driver.until(() -> view(driver, R.id.search_all_hot).isShown());
        // After clearing, the history lists the word before the letters, newest first.
        List<String> history = shown(R.id.search_all_hot);
        assertEquals(Arrays.asList(historyTitle, "山河故事", "X"),
                history.subList(history.indexOf(historyTitle), history.indexOf(historyTitle) + 3));
        // The page was rebuilt from its saved state, and its hot programs show again.
        assertTrue(history.containsAll(Arrays.asList("星际远航", "深海迷踪", "星辰大海", "长城守卫")));
        // OK on that history word, below the posters, searches it again: its letters in the input,
        // results by word.
        driver.press(RIGHT, RIGHT, DOWN);
        assertEquals(Arrays.asList("山河故事"), texts(driver.focused()));
        driver.press(OK);
        driver.until(() -> shown(R.id.search_result_recycler_view).contains("山河故事"));
        assertEquals("SH", input(driver));
        // Searching a history word suggests only that word, with no letters row.
        assertEquals(Arrays.asList("山河故事"), shown(R.id.search_associate_word_view));
        assertEquals(Arrays.asList("电影电视(1)", "山河故事"), shown(R.id.search_result_recycler_view).subList(0, 2));
    }
}
