/*
 * A feedback sink that ignores every result, passed where a request needs a listener but no reply
 * handling, as in requestCpBag.
 */
package com.lib.ota;

import com.lib.trans.event.EventParams;

final class EmptyFeedbackListener implements EventParams.EventFeedback {

	@Override
	public <T> void onFeedback(int what, String type, boolean isSuccess, T extras) {

	}
}
