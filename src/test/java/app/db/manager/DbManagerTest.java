/*
 * Tests DbManager's history and collect tables end to end under Robolectric. Writes are sent
 * without feedback, so every check polls a read through awaitUntil, which repeats await. await
 * dispatches one event with a feedback that records success and data, then idles the main looper
 * until that feedback arrives. History rows are kept one per sid, so a second add replaces and
 * restamps the first. Collects are read by sid, deleted by record and read by link type through a
 * direct DbTask dispatch.
 */
package app.db.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.db.model.AppStorage;
import app.db.task.DbEvents;
import app.db.task.DbTask;
import app.model.ValueBox;

import com.lib.trans.event.EventParams;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * History and favourites through DbManager, its DbTask events on the event engine's workers and
 * their feedback on the main looper, down to the Room database pudding_data_release that the app's
 * start opens; records are stamped by the app's clock (TimeService).
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    private static final String HISTORY = AppStorage.TableNames.historyTable;
    private static final String COLLECT = AppStorage.TableNames.collectTable;

    private final DbManager db = DbManager.getInstance();

    @Test
    public void historyIsKeptPerProgramAndCollectsAreQueriedCancelledAndReadByLinkType() {
        db.addHistory(history(new AppStorage.HistoryRecord(), "h1", "1", 1));
        db.addHistory(history(new AppStorage.HistoryRecord(), "h2", "5", 1));
        // Both adds are asynchronous, and one read may run before the second write lands, so the
        // read repeats until both rows show.
        List<AppStorage.HistoryRecord> rows = awaitUntil(f -> db.query(HISTORY, f), r -> size(r) == 2);
        assertEquals("1", find(rows, "h1").browseEpisode);
        assertEquals("5", find(rows, "h2").browseEpisode);
        long firstAdded = find(rows, "h1").addDateTime;

        // At least one wait of the read above lies between the two stamps: a later millisecond.
        db.addHistory(history(new AppStorage.HistoryRecord(), "h1", "2", 1));
        // The wait is on the episode rather than the size, because re-adding h1 keeps the count at
        // 2; only the changed episode shows the write has landed.
        rows = awaitUntil(f -> db.query(HISTORY, f), r -> "2".equals(find(r, "h1").browseEpisode));
        // Still two rows: the second h1 replaced its row instead of appending one.
        assertEquals(2, rows.size());
        assertTrue(find(rows, "h1").addDateTime > firstAdded);

        db.setCollect(history(new AppStorage.CollectRecord(), "p1", "1", 1), true);
        // An empty episode and link type 4 make t1 a collect of another link type; it is read back
        // by type below.
        db.setCollect(history(new AppStorage.CollectRecord(), "t1", "", 4), true);
        awaitUntil(f -> db.queryCollect("p1", f), r -> r != null);
        // history() derives the title from the sid, so "t1" gives "t1 title".
        AppStorage.HistoryRecord subject = awaitUntil(f -> db.queryCollect("t1", f), r -> r != null);
        assertEquals(4, subject.linkType);
        assertEquals("t1 title", subject.title);

        // The row read back is what gets deleted; the cast needs queryCollect to hand back a
        // CollectRecord.
        db.setCollect((AppStorage.CollectRecord) subject, false);
        awaitUntil(f -> db.queryCollect("t1", f), r -> r == null);
        // After t1 is deleted, p1 is the only collect of link type 1.
        List<AppStorage.HistoryRecord> programs = await(f -> queryByLinkType(1, f));
        assertEquals(1, programs.size());
        assertEquals("p1", programs.get(0).sid);
        // A link type with no rows answers null, not an empty list.
        assertNull(await(f -> queryByLinkType(4, f)));
    }

    @Test
    public void unknownSidAnswersNoRowAndNullSidDeletesNothing() {
        db.setCollect(history(new AppStorage.CollectRecord(), "p2", "1", 1), true);
        awaitUntil(f -> db.queryCollect("p2", f), r -> r != null);

        // A sid with no row still reports success, because await asserts evtSuccess, and carries
        // null data.
        assertNull(await(f -> db.queryCollect("unknown", f)));

        // What setCollect(record, false) dispatches for a record without a sid, here with feedback.
        ValueBox.Box<Object> input = new ValueBox.Box<Object>();
        input.data = null;
        // Type 1 matches what await asserts; data left null is the missing sid.
        await(f -> DbEvents.dispatchWithType(f, 1, new DbTask(COLLECT, input, DbTask.DbOperation.DB_DELETE)));
        // p2 is still present, so the delete with a null sid removed nothing.
        assertNotNull(await(f -> db.queryCollect("p2", f)));
    }

    /**
     * Generic so one helper fills a HistoryRecord or a CollectRecord and returns that subtype
     * without a cast.
     */
    private static <R extends AppStorage.HistoryRecord> R history(R record, String sid, String episode, int linkType) {
        record.sid = sid;
        record.title = sid + " title";
        record.browseEpisode = episode;
        record.linkType = linkType;
        return record;
    }

    /** The user centre's read of collects of one link type (UCenterRequests.queryDbRecords). */
    private static void queryByLinkType(int linkType, EventParams.EventFeedback feedback) {
        // selected and data are set the way the user centre's query sets them: data carries the
        // link type to match.
        ValueBox.Box<Object> input = new ValueBox.Box<Object>();
        input.selected = true;
        input.data = linkType;
        DbEvents.dispatchWithType(feedback, 1, new DbTask(COLLECT, input, DbTask.DbOperation.DB_QUERY));
    }

    private static int size(List<?> rows) {
        // A null read counts as zero rows, so the predicate does not throw before any row exists.
        return rows == null ? 0 : rows.size();
    }

    private static AppStorage.HistoryRecord find(List<AppStorage.HistoryRecord> rows, String sid) {
        for (AppStorage.HistoryRecord row : rows) {
            if (sid.equals(row.sid)) {
                return row;
            }
        }
        // Fails the test instead of returning null, so callers dereference the result directly.
        throw new AssertionError("no row " + sid);
    }

    /** Sends one event and runs the main looper until its feedback arrives; returns its data. */
    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<EventParams.EventFeedback> send) {
        // Slot 0 flags that feedback arrived, kept apart from slot 1 because the data itself may
        // be null.
        final Object[] answer = new Object[2];
        send.accept(new EventParams.EventFeedback() {
            @Override
            public <D> void onFeedback(int evtType, String evtMsg, boolean evtSuccess, D data) {
                assertEquals(1, evtType);
                assertTrue(evtSuccess);
                answer[0] = Boolean.TRUE;
                answer[1] = data;
            }
        });
        // Polls for up to 10 s. Idling runs the feedback posted to the main looper, and the short
        // sleep lets worker threads progress between idles.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertNotNull("no feedback", answer[0]);
        return (T) answer[1];
    }

    /** Writes without feedback run on the workers: query again until they show. */
    private static <T> T awaitUntil(Consumer<EventParams.EventFeedback> send, Predicate<T> done) {
        // Deadline for the whole poll. Each await has its own 10 s, so the worst case runs longer
        // than 10 s.
        long end = System.currentTimeMillis() + 10000;
        T result = await(send);
        while (!done.test(result) && System.currentTimeMillis() < end) {
            sleep();
            result = await(send);
        }
        // After the deadline the final check fails with the last result in its message.
        assertTrue("not reached: " + result, done.test(result));
        return result;
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
