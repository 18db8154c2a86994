/*
 * Handles clicks and focus changes from the list's row items for a RecViewManager. A click
 * resolves the clicked view, or its direct parent, to an IRowItemView, records the clicked view as
 * the list's last selected view, and routes to that item's data. Gaining focus also records the
 * view as last selected, which saveResumeState later reads. Losing focus copies the item's element
 * code into the manager's lastElementCode.
 */
package com.app.channel.rec.manager;

import android.view.KeyEvent;
import android.view.View;

import app.pagestate.PageStateHolder;
import app.daldadex.listener.RowItemListener;

import com.lib.data.table.ElementInfo;
import com.lib.router.AppRouterUtil;
import com.star.daldadex.base.IRowItemView;

	class RecItemListener implements RowItemListener {
		final RecViewManager manager;

		RecItemListener(RecViewManager manager){
			this.manager = manager;
		}

		@Override
		public void onClick(View focusView) {
			IRowItemView<ElementInfo> itemView = null;
			if (focusView instanceof IRowItemView) {
				itemView = (IRowItemView<ElementInfo>) focusView;
			} else {
				if (focusView.getParent() instanceof IRowItemView) {
					itemView = (IRowItemView<ElementInfo>) focusView.getParent();
				}
			}
			manager.recyclerView.setLastSelectedView(focusView);
			ElementInfo info = itemView.getData();
			PageStateHolder.setCurrent(info.data);
			AppRouterUtil.routerTo(manager.recyclerView.getContext(), info.data);
		}

		@Override
		public boolean onKey(View focusView, int keyCode, KeyEvent event) {
			// Returning false leaves every key event to the default handling.
			return false;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onFocusChange(View itemView, boolean hasFocus) {
			if (hasFocus) {
				manager.recyclerView.setLastSelectedView(itemView);
			} else {
				if (itemView instanceof IRowItemView) {
					IRowItemView<ElementInfo> iiv = (IRowItemView<ElementInfo>) itemView;
					ElementInfo elementInfo = iiv.getData();
					// Both branches differ only in whether the view or its direct parent is the
					// IRowItemView.
					if (!elementInfo.data.elementCode.equals(manager.lastElementCode)) {
						manager.lastElementCode = elementInfo.data.elementCode;
					}
				} else {
					if (itemView.getParent() instanceof IRowItemView) {
						IRowItemView<ElementInfo> iiv = (IRowItemView<ElementInfo>) itemView.getParent();
						ElementInfo elementInfo = iiv.getData();
						if (!elementInfo.data.elementCode.equals(manager.lastElementCode)) {
							manager.lastElementCode = elementInfo.data.elementCode;
						}
					}
				}
			}
		}
	}
