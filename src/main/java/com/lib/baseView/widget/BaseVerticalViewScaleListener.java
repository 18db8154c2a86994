/*
 * Passes the focus fade-in and fade-out progress of a BaseVerticalView to its updateTitleAlpha, so
 * both directions of the focus animation drive the title alpha.
 */
package com.lib.baseView.widget;

class BaseVerticalViewScaleListener implements FocusDrawRelativeLayout.OnDrawFocusListener
{
	final BaseVerticalView owner;

	BaseVerticalViewScaleListener(BaseVerticalView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFadeInProgress(float focusProgress)
	{
		owner.updateTitleAlpha(focusProgress);
	}

	@Override
	public void onFadeOutProgress(float focusProgress)
	{
		owner.updateTitleAlpha(focusProgress);
	}
}
