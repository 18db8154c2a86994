/*
 * Starts the FocusLargeLongVideoView's titleText when it gains focus and stops it when focus
 * leaves, whatever the direction or previous focus rectangle.
 */
package com.lib.baseView.widget;

import android.graphics.Rect;

class FocusLargeLongVideoFocusListener implements FocusDrawRelativeLayout.OnFocusChangedListener
{
	final FocusLargeLongVideoView owner;

	FocusLargeLongVideoFocusListener(FocusLargeLongVideoView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusRect)
	{
		if(hasFocus)
			owner.titleText.start();
		else
			owner.titleText.stop();
	}
}
