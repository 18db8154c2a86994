/*
 * Process-wide entry point that owns one WorkExecutor with a logging rejection handler and a
 * monitor, and submits DefaultWork or ChainWork for each event. Cancellation goes through the
 * executor's map of running ids, so it reaches only work that has already started.
 */
package com.lib.trans.event.work;

import app.log.LogRegistry;

import com.lib.trans.event.EventParams;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class WorkController {

	WorkExecutor executor;
	RejectHandler rejectHandler;
	ThreadFactory threadFactory;
	WorkMonitor monitor;

	static WorkController instance;

	static String logTag = WorkController.class.getSimpleName();

	private WorkController() {
		this.rejectHandler = new RejectHandler();
		this.threadFactory = Executors.defaultThreadFactory();
		// With an unbounded LinkedBlockingQueue the pool stays at four threads and extra work
		// waits in the queue; the handler only sees work submitted after shutdown.
		this.executor = new WorkExecutor(4, 8, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), threadFactory,
				rejectHandler);
		this.monitor = new WorkMonitor(executor, 2);

	}

	public static WorkController getInstance() {
		if (instance == null) {
			synchronized (WorkController.class) {
				if (instance == null) {
					instance = new WorkController();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加直接的http类型业务
	 */
	public void addWork(EventParams params) {
		LogRegistry.getLogger().log(logTag, "addWork........");
		executor.execute(new DefaultWork(params));
		LogRegistry.getLogger().log(logTag, "addWork end........");
	}

	/**
	 * 添加链式工作的业务
	 */
	public void addChainWork(EventParams params) {
		executor.execute(new ChainWork(params));
	}

	public void shutdown() {
		try {
			// Blocks the calling thread for 35 seconds in all: 30 before refusing new work, then 5
			// before stopping the monitor loop; queued work still runs after shutdown.
			Thread.sleep(30 * 1000);
			executor.shutdown();
			Thread.sleep(5 * 1000);

			monitor.stop();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 判断线程池中是否有正在执行的工作.
	public synchronized boolean hasActiveWork() {
		return executor.getActiveCount() > 0;
	}

	/**
	 * Finds only running work; queued work with the same id still runs later.
	 */
	public void cancelWork(EventParams params) {
		executor.cancelById(params.getEventId());
	}

}
