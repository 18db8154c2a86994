/*
 * Receives event feedback for a RecViewManager and returns at once while the manager's stopped
 * flag is set; onStop, onDestroy and MSG_CLEAR_VIEWS set that flag.
 */
package com.app.channel.rec.manager;

import com.lib.trans.event.EventParams;
import com.star.daldadex.baseview.FocusRowRecycleView;

	class RecEventListener implements EventParams.EventFeedback {
		final RecViewManager manager;


		RecEventListener(RecViewManager manager){
			this.manager = manager;
		}

		@Override
		public <T> void onFeedback(int type, String token, boolean stored, T data) {
			if (manager.stopped) {
				return;
			}
			if (stored) {
				FocusRowRecycleView tempRecyclerView = manager.recyclerView;
			}
		}
	}
