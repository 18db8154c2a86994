/*
 * Passes row item click, key and focus events from a TitleUnderProxyView on to its optional
 * content listener, and adds focus handling of its own. On gaining focus it asks the container's
 * parent to redraw and schedules the title scroll message after 500 ms. On losing focus it stops
 * the title view. Key events count as unhandled when no content listener is set.
 */
package com.lib.baseView.rowview.templete.poster.base;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.daldadex.listener.RowItemListener;

class TitleUnderProxyListener implements RowItemListener {

	final TitleUnderProxyView owner;

	TitleUnderProxyListener(TitleUnderProxyView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.contentListener != null)
			owner.contentListener.onClick(view);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (owner.contentListener != null)
			return owner.contentListener.onKey(view, keyCode, event);
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		// A pending scroll start is dropped first, so a quick focus change does not leave an old
		// delayed message that starts scrolling later.
		owner.updateHandler.removeMessages(TitleUnderProxyView.MSG_START_SCROLL);
		if (focus) {
			ViewParent parent = owner.container.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				((ViewGroup) parent).postInvalidate();
			}
			owner.updateHandler.sendEmptyMessageDelayed(TitleUnderProxyView.MSG_START_SCROLL, 500);
		} else {
			owner.titleView.stop();
		}
		if (owner.contentListener != null)
			owner.contentListener.onFocusChange(view, focus);
	}
}
