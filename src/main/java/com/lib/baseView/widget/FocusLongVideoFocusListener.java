/*
 * Starts the FocusLongVideoView's titleText on gaining focus and stops it on losing focus,
 * ignoring the direction and previous focus rectangle.
 */
package com.lib.baseView.widget;

import android.graphics.Rect;

class FocusLongVideoFocusListener implements FocusDrawRelativeLayout.OnFocusChangedListener
{
	final FocusLongVideoView owner;

	FocusLongVideoFocusListener(FocusLongVideoView owner)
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
