package com.lib.trans.event.bus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;

final class TaskWorkerThread extends Thread {
	
	private final BlockingQueue<Task<?,?>> queue;
	private final ExecutorService pool;
	private final TaskDispatcher dispatcher;
	private volatile boolean stopRequested = false;
	
	public TaskWorkerThread(BlockingQueue<Task<?,?>> queue, ExecutorService pool, TaskDispatcher dispatcher) {
		this.queue = queue;
		this.pool = pool;
		this.dispatcher = dispatcher;
	}
	
	public final void stopWorker() {
		stopRequested = true;
		interrupt();
	}
	
	@Override
	public final void run() {
		// Background priority keeps the dispatch loop from competing with the UI thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		while(true){
			try{
				// Blocks until a task is ready. Cancelled tasks are finished here without stopRequested,
				// which also releases the next task with the same id.
				Task<?,?> task = queue.take();
				if (task.isCancelled()) {
					task.finish();
				}else{
					// Once the pool is shut down, taken tasks are dropped without being finished.
					if(!pool.isShutdown()){
						pool.execute(new TaskRunnable(task, dispatcher));
					}
				}
			}catch(InterruptedException e){
				// An interrupt ends the loop only when the flag was set by stopWorker; any other
				// interrupt is ignored.
				if (stopRequested) {
					return;
				}
			}
		}
	}
}
