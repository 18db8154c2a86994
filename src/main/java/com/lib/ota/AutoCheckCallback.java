/*
 * Drives the periodic update check: each tick sends a check request, then re-arms the shared timer
 * for another tick one hour later, so checks repeat until the timer is stopped.
 */
package com.lib.ota;

import app.theme2.BaseTimer;

class AutoCheckCallback implements BaseTimer.TimerListener {
	final OtaUpdateManager manager;

	AutoCheckCallback(OtaUpdateManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onTick() {
		OtaRequest.requestUpdateInfo(manager.feedbackListener);
		manager.checkTimer.startDelayed(3600000, manager.autoCheckListener);
	}
}
