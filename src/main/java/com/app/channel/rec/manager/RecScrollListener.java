package com.app.channel.rec.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while the list scrolls and resumes it when the state is idle.
 */
class RecScrollListener extends FocusRecyclerView.OnScrollListener {
		final RecViewManager manager;

		RecScrollListener(RecViewManager manager) {
			this.manager = manager;
		}

		@Override
		public void onScrollStateChanged(FocusRecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			manager.dispatchScrollState(newState);
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				ImageLoader.getInstance().resume();
				if (manager.needFocus) {
					// Runs focusFirstVisibleView once for the focus parked by restFocus, after the scroll has
					// settled.
					manager.recyclerView.post(() -> manager.focusFirstVisibleView());
					manager.needFocus = false;
				}
			} else {
				ImageLoader.getInstance().pause();
			}
		}

		@Override
		public void onScrolled(FocusRecyclerView recyclerView, int i, int i1) {
			super.onScrolled(recyclerView, i, i1);
		}
	}
