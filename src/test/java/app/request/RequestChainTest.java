/*
 * Runs a JDK HttpServer on a free loopback port and points the app's server-URL preference at it.
 * GETs go through HttpRequests.getRequestWithType with a JsonRequestTask that maps the body's name
 * field to the result data. get() blocks, idling the main looper, until feedback fills an array of
 * type, success, data and whether it ran on the main looper. One endpoint answers JSON and another
 * 500; a closed port covers an unreachable host.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.image.StorageManager;
import app.theme2.ServerUrls;
import app.theme2.UrlBuilder;

import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Result;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A GET built from ServerUrls and UrlBuilder through HttpRequests.getRequestWithType: the linked
 * event of DomainLinkedTask (DomainClient, HttpDomainExecutor, UrlConnHttpSend), then the parser.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {

    private HttpServer server;
    /**
     * Incremented on the server's handler threads and read by the test thread, hence atomic.
     */
    private final AtomicInteger brokenHits = new AtomicInteger();
    /**
     * Written on a server thread and read by the test, hence volatile.
     */
    private volatile String seenUri;
    /**
     * Holds [type, success, data, onMainLooper]; get() clears it before each request so the wait
     * sees only the new answer.
     */
    private Object[] feedback;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below for the preference.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vod/site_tree", exchange -> {
            seenUri = exchange.getRequestURI().toString();
            byte[] body = "{\"status\":1,\"name\":\"Movies\"}".getBytes("UTF-8");
            // The length sent must equal the body's byte count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/vod/broken", exchange -> {
            brokenHits.incrementAndGet();
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The setting a run points at its server
        StorageManager.getInstance().putPref(ServerUrls.KEY_SERVER_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getReachesServerAndParsedResultComesBackOnMainLooper() throws Exception {
        String url = UrlBuilder.buildUrl(ServerUrls.getServerUrl("vod"), "/site_tree",
                new UrlBuilder().addParam("contentType", "movie").addParam("pageIndex", 2));

        get(url);

        // Parameters keep the order in which they were added, and the int 2 is written as "2".
        assertEquals("/vod/site_tree?contentType=movie&pageIndex=2", seenUri);
        // 7 is the type passed to getRequestWithType, echoed back in the feedback.
        assertEquals(7, feedback[0]);
        assertEquals(true, feedback[1]);
        assertEquals("Movies", feedback[2]);
        assertEquals(true, feedback[3]);
    }

    @Test
    public void non200AndUnreachableHostEndInFailureAfterRetries() throws Exception {
        get(ServerUrls.getServerUrl("vod") + "/broken");
        assertFalse((Boolean) feedback[1]);
        assertNull(feedback[2]);
        // One GET reached the server four times, so a 500 is retried before failure is reported.
        assertEquals(4, brokenHits.get());

        int closedPort;
        // Binding a socket and closing it again yields a port that most likely has no listener, so
        // the connect is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        get("http://127.0.0.1:" + closedPort + "/vod/site_tree");
        assertFalse((Boolean) feedback[1]);
        // Failure feedback also arrives on the main looper.
        assertTrue((Boolean) feedback[3]);
    }

    /** One GET through HttpRequests with a JSON parser step, typed 7; waits for its feedback. */
    private void get(String url) throws InterruptedException {
        feedback = null;
        HttpRequests.getRequestWithType(url, new EventParams.EventFeedback() {
            @Override
            public <T> void onFeedback(int type, String msg, boolean success, T data) {
                feedback = new Object[]{type, success, data, Looper.myLooper() == Looper.getMainLooper()};
            }
        }, 7, new JsonRequestTask() {
            @Override
            protected Result<?> parseResult(JSONObject json) {
                Result<String> result = new Result<>();
                // statusOk marks the parsed result as successful, which the chain reports as
                // success with data "Movies".
                result.code = statusOk;
                result.data = json.optString("name");
                return result;
            }
        });
        // Feedback is posted to the main looper, which runs only when idled here.
        long end = System.currentTimeMillis() + 20000;
        while (feedback == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no feedback", feedback != null);
    }
}
