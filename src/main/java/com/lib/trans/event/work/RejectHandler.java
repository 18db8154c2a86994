/*
 * Rejection policy for the work pool: it logs the rejected runnable and drops it, so execute
 * returns without throwing and that work never runs.
 */
package com.lib.trans.event.work;

import app.log.LogRegistry;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class RejectHandler implements RejectedExecutionHandler {

	private static final String logTag = "com.lib.trans.event.d.d";

	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		String info = r.toString() + " is rejected";
		LogRegistry.getLogger().log(logTag, info);
	}

}
