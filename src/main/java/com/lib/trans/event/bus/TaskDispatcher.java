/*
 * Contract for handing a task's outcome to a delivery thread, with an optional callback after
 * completion.
 */
package com.lib.trans.event.bus;

public interface TaskDispatcher {
	
	/**
	 * 将任务与结果一起发送到队列.这将会调用任务的onPostExecute(T results),并将任务状态
	 * 设置成finished
	 * 
	 */
	void dispatch(Task<?, ?> task, TaskResult<?> result);
	void dispatch(Task<?, ?> task, TaskResult<?> result, Runnable runnable);

	void dispatchError(Task<?, ?> task, Throwable error);
}
