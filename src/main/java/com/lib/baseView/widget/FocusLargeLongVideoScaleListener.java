/*
 * Sends the focus fade-in and fade-out progress of a FocusLargeLongVideoView to its
 * updateTextAlpha, so the text alpha tracks the focus animation both ways.
 */
package com.lib.baseView.widget;

class FocusLargeLongVideoScaleListener implements FocusDrawRelativeLayout.OnDrawFocusListener
{
	final FocusLargeLongVideoView owner;

	FocusLargeLongVideoScaleListener(FocusLargeLongVideoView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFadeInProgress(float focusProgress)
	{
		owner.updateTextAlpha(focusProgress);
	}

	@Override
	public void onFadeOutProgress(float focusProgress)
	{
		owner.updateTextAlpha(focusProgress);
	}
}
