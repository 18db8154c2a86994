package com.lib.trans.event.work;

import app.log.LogRegistry;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Loop that logs the pool's size, core size, active, completed and total task counts and its
 * shutdown state every intervalSeconds until stop is called.
 */
public class WorkMonitor implements Runnable {

	private ThreadPoolExecutor pool;
	private int intervalSeconds;

	/**
	 * stop only clears this flag; the loop exits at a later check, not in the middle of a sleep.
	 */
	private boolean running = true;

	public WorkMonitor(ThreadPoolExecutor pool, int intervalSeconds) {
		super();
		this.pool = pool;
		this.intervalSeconds = intervalSeconds;
	}

	public void stop() {
		running = false;
	}

	@Override
	public void run() {
		while (running) {

			LogRegistry
					.getLogger()
					.log("WorkMonitor",
							String.format(
									"[monitor] [%d/%d] Active: %d, Completed: %d, Task: %d, isShutdown: %s, isTerminated: %s",
									this.pool.getPoolSize(),
									this.pool.getCorePoolSize(),
									this.pool.getActiveCount(),
									this.pool.getCompletedTaskCount(),
									this.pool.getTaskCount(),
									this.pool.isShutdown(),
									this.pool.isTerminated()));

			try {
				Thread.sleep(intervalSeconds * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
