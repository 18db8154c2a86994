/*
 * Passes a run's success flag and result, with the event type and an empty string, to the event's
 * feedback callback; it does nothing when params or the callback is null.
 */
package com.lib.trans.event.work;

import com.lib.trans.event.EventParams;

public class FeedbackRunnable implements Runnable {

	private boolean success;

	private Object result;

	private EventParams params;

	public FeedbackRunnable(EventParams params, boolean success, Object result) {
		super();
		this.params = params;
		this.success = success;
		this.result = result;
	}



	@Override
	public void run() {
		if (null != params && null != params.getFeedback()) {
			params.getFeedback().onFeedback(params.getType(), "", success,
					 result);
		}
	}
}
