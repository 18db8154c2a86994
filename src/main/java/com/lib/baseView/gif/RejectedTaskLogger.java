/*
 * Logs a task the pool refuses, under the "gif" tag, instead of throwing, so that task is simply
 * dropped.
 */
package com.lib.baseView.gif;

import app.log.LogRegistry;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectedTaskLogger implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        LogRegistry.getLogger().error("gif", "rejectedExecution :: " + r);
    }

}
