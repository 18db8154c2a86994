/*
 * Executor that posts each command to an Android Handler, so commands run one after another on
 * that handler's thread.
 */
package com.lib.trans.event.bus;

import android.os.Handler;

import java.util.concurrent.Executor;

class HandlerExecutor implements Executor {
	
	final HandlerTaskDispatcher dispatcher;
	final Handler handler;
	
	HandlerExecutor(HandlerTaskDispatcher dispatcher, Handler handler) {
		this.dispatcher = dispatcher;
		this.handler = handler;
	}
	
	@Override
	public void execute(Runnable command) {
		handler.post(command);
	}
}
