/*
 * Error callback that TaskPoolEngine gives to HttpWork; its onError ignores the error, so no
 * feedback follows.
 */
package com.lib.trans.event.engine;

import com.lib.trans.event.bus.TaskResult;

class WorkErrorListener implements TaskResult.ErrorCallback {

	final TaskPoolEngine engine;

	WorkErrorListener(TaskPoolEngine taskpoolengine) {
		engine = taskpoolengine;
	}

	@Override
	public void onError(Throwable throwable) {
	}
}
