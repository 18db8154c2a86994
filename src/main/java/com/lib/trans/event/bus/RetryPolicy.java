/*
 * Error handler that lets errors pass until more than maxRetries have been seen, then rethrows.
 * With the default of 0, the first error is thrown; with 2, the third is. The count never resets.
 */
package com.lib.trans.event.bus;

public class RetryPolicy implements ErrorHandler {
	
	public static final int DEFAULT_RETRY_COUNT = 0;
	private final int maxRetries;
	private int retryCount;
	
	public RetryPolicy() {
		this(DEFAULT_RETRY_COUNT);
	}
	
	public RetryPolicy(int maxRetries) {
		this.maxRetries = maxRetries;
		this.retryCount = 0;
	}
	
	public int getRetryCount() {
		return retryCount;
	}
	
	@Override
	public void handle(Throwable error) throws Throwable {
		retryCount ++;
		if (!shouldRetry()) {
			throw error;
		}
	}
	
	protected boolean shouldRetry() {
		return retryCount <= maxRetries;
	}
}
