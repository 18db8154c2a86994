/*
 * Thread pool that maps each work id to the thread and Work running it, adding the entry in
 * beforeExecute and removing it in afterExecute, so cancelById can reach work in flight. Only Work
 * runnables are tracked, and other runnables pass through untouched. The map is concurrent because
 * pool threads and callers of cancelById use it at the same time.
 */
package com.lib.trans.event.work;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkExecutor extends ThreadPoolExecutor {

	/**
	 * Keyed by id: when two works with the same id run at once, the later put replaces the earlier
	 * entry, and the first one to finish removes the entry for both.
	 */
	Map<String, RunningTask> running = new ConcurrentHashMap<>();

	public WorkExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	public WorkExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
				threadFactory);
	}

	public WorkExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
				handler);
	}

	public WorkExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit,
			BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
			RejectedExecutionHandler handler) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
				threadFactory, handler);
	}

	/**
	 * Does nothing for unknown or finished ids; ConcurrentHashMap rejects null keys, so a null id
	 * throws.
	 */
	public void cancelById(String id) {
		RunningTask runningTask = running.get(id);
		if (runningTask != null) {
			runningTask.work.cancel();
		}
	}

	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		// Runs on the same pool thread after run returns or throws, so an entry exists only while
		// its work runs.
		if (r instanceof Work) {
			Work work = (Work) r;
			running.remove(work.getId());
		}
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		// Work ids must be non-null, since put into ConcurrentHashMap throws on a null key before
		// the work runs.
		if (r instanceof Work) {
			Work work = (Work) r;
			running.put(work.getId(), new RunningTask(t, work));
		}
	}

	class RunningTask {
		public RunningTask(Thread thread, Work work) {
			super();
			this.thread = thread;
			this.work = work;
		}

		Thread thread;
		Work work;
	}

}
