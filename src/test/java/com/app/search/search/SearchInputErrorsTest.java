/*
 * Drives the search page with remote keys against a ContentServer that is started for the test and
 * set as the app's server before the page opens. The test first presses clear and then delete on
 * an empty input. It checks that the input, the hot list and the association view stay as they
 * were, and that no association or pinyin request reached the server. It then types letters that
 * nothing matches and checks the empty-result view. The key constants and the input, text and view
 * helpers come from SearchActivityTest.
 */
package com.app.search.search;

import static com.app.search.search.SearchActivityTest.DOWN;
import static com.app.search.search.SearchActivityTest.LEFT;
import static com.app.search.search.SearchActivityTest.OK;
import static com.app.search.search.SearchActivityTest.RIGHT;
import static com.app.search.search.SearchActivityTest.UP;
import static com.app.search.search.SearchActivityTest.input;
import static com.app.search.search.SearchActivityTest.text;
import static com.app.search.search.SearchActivityTest.view;
import static com.star.android.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.star.android.AppDriver;
import com.star.tv.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.content.ContentServer;

/** What the search page checks in its input: keys that empty an empty input, letters nothing matches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchInputErrorsTest {
    /**
     * Started in setUp and stopped in tearDown, so the test reads a request log that only its own
     * run has filled.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        AppDriver.useServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clearAndDeleteOnAnEmptyInputChangeNothingAndLettersWithNoMatchShowTheEmptyResult() {
        AppDriver driver = SearchActivityTest.openSearch();
        // Read before any key is pressed, so the later comparison shows that clear and delete left
        // the hot list unchanged.
        List<String> home = texts(view(driver, R.id.search_all_hot));
        // From "1" down to "0", right to clear (OK), right to delete (OK).
        driver.press(DOWN, DOWN, DOWN, RIGHT, OK, RIGHT, OK);
        // Gives any request the keys might send time to reach the server before its request log is
        // read.
        driver.settle(1500);
        assertEquals("", input(driver));
        assertEquals(home, texts(view(driver, R.id.search_all_hot)));
        assertFalse(view(driver, R.id.search_associate_word_view).isShown());
        // Every logged path is checked, so a single association or pinyin query fails the test and
        // names the path.
        for (String path : server.requested()) {
            assertFalse(path, path.contains("search_association_keywords") || path.contains("search_pinyin_result"));
        }

        // Up and left to PQRS7, whose pop-up has Q in the centre: Q three times.
        driver.press(UP, LEFT, LEFT, OK, OK, OK, OK, OK, OK);
        // Waits on the empty-result view instead of a fixed time, because that view depends on the
        // server's reply arriving.
        driver.until(() -> view(driver, R.id.search_result_empty_view).isShown());
        assertEquals("QQQ", input(driver));
        // The association view holds one entry: the typed text followed by the "all" words string.
        assertEquals(Arrays.asList("QQQ" + text(R.string.search_asso_words_all)), texts(view(driver, R.id.search_associate_word_view)));
        assertTrue(texts(view(driver, R.id.search_result)).contains(text(R.string.search_result_normal_title)));
        assertFalse(view(driver, R.id.search_result_recycler_view).isShown());
    }
}
