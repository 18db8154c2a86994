package com.lib.trans.event.bus;

/**
 * 错误处理策略
 * @see RetryPolicy
 *
 */
public interface ErrorHandler {
	/**
	 * Returning normally makes the task run again; throwing ends it with that error.
	 */
	void handle(Throwable error) throws Throwable;
}
