/*
 * Process-wide executor for GIF work, created lazily by the first execute and discarded by
 * shutdown, after which the next execute builds a new one. All three methods synchronize on the
 * class.
 */
package com.lib.baseView.gif;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GifThreadPool {
    private static ThreadPoolExecutor executor;

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static synchronized void execute(Runnable run) {
        if (executor == null) {
            RejectedExecutionHandler handler = new RejectedTaskLogger();
            // With an unbounded queue, tasks wait in the queue once three threads are busy rather
            // than growing the pool toward six.
            executor = new ThreadPoolExecutor(3, 6,
                    60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    handler);

        }
        executor.submit(run);
    }

    public static synchronized void remove(Runnable run) {
        if (executor != null) {
            executor.remove(run);
        }
    }
}
