/*
 * Delivers finished tasks and their results on an executor, by default a Handler's thread. Each
 * dispatch wraps the task, a TaskResult and an optional callback in a TaskRunnable, which runs the
 * task's completion steps there.
 */
package com.lib.trans.event.bus;

import android.os.Handler;

import java.util.concurrent.Executor;

public class HandlerTaskDispatcher implements TaskDispatcher {
	
	private final Executor executor;
	
	public HandlerTaskDispatcher(final Handler handler) {
		//execute the task on the handler thread
		executor = new HandlerExecutor(this, handler);
	}
	
	public HandlerTaskDispatcher(final Executor executor) {
		this.executor = executor;
	}
	
	@Override
	public void dispatch(Task<?, ?> task, TaskResult<?> result) {
		dispatch(task, result, null);
	}
	
	@Override
	public void dispatch(Task<?, ?> task, TaskResult<?> result, Runnable runnable) {
		executor.execute(new TaskRunnable(task, result, runnable));
	}

	@Override
	public void dispatchError(Task<?, ?> task, Throwable error) {
		// The error becomes a failed TaskResult, so it takes the same path as a result, with no
		// callback.
		TaskResult<?> result = TaskResult.failure(error);
		executor.execute(new TaskRunnable(task, result, null));
	}
	
	class TaskRunnable implements Runnable {
		private final TaskResult result;
		private final Task task;
		private final Runnable callback;
		
		public TaskRunnable(Task task, TaskResult result, Runnable callback) {
			this.task = task;
			this.result = result;
			this.callback = callback;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			// A cancelled task is finished without onPostExecute, an error notice or the callback.
			if (task.isCancelled()) {
				task.finish();
				return;
			}
			if (result.isSuccess()) {
				task.markSuccess();
				task.onPostExecute(result.value);
			} else {
				// notifyError must run before finish, because finish clears the task's error
				// callback.
				task.notifyError(result.error);
			}
			task.finish();
			if (callback != null) {
				callback.run();
			}
		}
	}
}
