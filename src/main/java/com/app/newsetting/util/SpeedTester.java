/*
 * Runs one download at a time on its own thread and turns bytes read over elapsed time into a
 * rate. The volatile worker field is the ownership token: start() replaces it, stop() clears it,
 * and a download thread calls the listener only while worker still refers to it. All listener
 * calls arrive on the worker thread, not the caller's.
 */
package com.app.newsetting.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network speed test: downloads a URL on a worker thread and reports the bytes per second read so
 * far, about twice a second and once more at the end. stop() or a new start() ends a running test
 * without further calls to the listener.
 */
public class SpeedTester {

    public interface SpeedTesterListener {
        void onStart();

        void onProgress(long bytesPerSecond);

        void onFinished();

        void onError();
    }

    /**
     * Half a second between reports, so the first report comes at least this long after the
     * request starts.
     */
    private static final long REPORT_INTERVAL_MS = 500;
    /**
     * Applies to connecting and to each read separately: a read stalled for 10 s throws and ends
     * in onError.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    private final SpeedTesterListener listener;
    /**
     * The thread whose results are still wanted; null when idle or stopped.
     */
    private volatile Thread worker;

    public SpeedTester(SpeedTesterListener listener) {
        this.listener = listener;
    }

    public void start(final String url) {
        // Stopping first makes any earlier download see worker changed and go silent.
        stop();
        Thread thread = new Thread(() -> download(url), "SpeedTester");
        worker = thread;
        thread.start();
    }

    public void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            // The interrupt alone may not end a blocking read. The worker check after each buffer
            // is what silences the old thread.
            thread.interrupt();
        }
    }

    private void download(String url) {
        Thread self = Thread.currentThread();
        HttpURLConnection connection = null;
        // The time counts from the request, so the speed includes the server's latency.
        long start = System.currentTimeMillis();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            // This sends the request and waits for the response, so connection failures reach the
            // IOException branch before onStart.
            InputStream in = connection.getInputStream();
            listener.onStart();
            byte[] buffer = new byte[8192];
            long total = 0;
            long lastReport = start;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Checked after each buffer, so a stopped test may read one more buffer but
                // reports nothing.
                if (worker != self) {
                    return;
                }
                total += read;
                long now = System.currentTimeMillis();
                if (now - lastReport >= REPORT_INTERVAL_MS) {
                    // lastReport starts at start, so now - start is at least 500 here and never
                    // zero. For example, 1,000,000 bytes after 800 ms gives 1,250,000 bytes per
                    // second.
                    listener.onProgress(total * 1000 / (now - start));
                    lastReport = now;
                }
            }
            in.close();
            if (worker == self) {
                // Math.max keeps the divisor at least 1 when the whole body arrives within the
                // same millisecond. For example, 4096 bytes in 0 ms reports 4,096,000.
                listener.onProgress(total * 1000 / Math.max(1, System.currentTimeMillis() - start));
                listener.onFinished();
            }
        } catch (IOException e) {
            if (worker == self) {
                listener.onError();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
