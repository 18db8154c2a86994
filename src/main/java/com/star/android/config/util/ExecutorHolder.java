/*
 * Hands out one shared fixed pool of two worker threads, created on the first getExecutor call and
 * returned again on each later call.
 */
package com.star.android.config.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    private static final int POOL_SIZE = 2;
    private static ExecutorService executor = null;
    public static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(POOL_SIZE);
        }
        return executor;
    }
}
