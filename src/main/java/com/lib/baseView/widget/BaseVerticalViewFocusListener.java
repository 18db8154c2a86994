/*
 * Starts the BaseVerticalView's titleText when the view gains focus and stops it when focus is
 * lost, ignoring the direction and the previously focused rectangle.
 */
package com.lib.baseView.widget;

import android.graphics.Rect;

class BaseVerticalViewFocusListener implements FocusDrawRelativeLayout.OnFocusChangedListener
{
	final BaseVerticalView owner;

	BaseVerticalViewFocusListener(BaseVerticalView owner)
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
