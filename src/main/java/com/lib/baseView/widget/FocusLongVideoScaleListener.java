/*
 * Hands the focus fade-in and fade-out progress of a FocusLongVideoView to its updateTextAlpha, so
 * the text alpha follows focus in both directions.
 */
package com.lib.baseView.widget;

class FocusLongVideoScaleListener implements FocusDrawRelativeLayout.OnDrawFocusListener
{
	final FocusLongVideoView owner;

	FocusLongVideoScaleListener(FocusLongVideoView owner)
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
