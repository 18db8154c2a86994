/*
 * Forwards both the fade-in and fade-out progress of a BaseCircleView's focus drawing to its
 * static setTitleAlpha, so the title alpha follows the focus animation in either direction.
 */
package com.lib.baseView.widget;

class BaseCircleViewScaleListener implements FocusDrawRelativeLayout.OnDrawFocusListener
{
	final BaseCircleView owner;

	BaseCircleViewScaleListener(BaseCircleView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFadeInProgress(float focusProgress)
	{
		BaseCircleView.setTitleAlpha(owner, focusProgress);
	}

	@Override
	public void onFadeOutProgress(float focusProgress)
	{
		BaseCircleView.setTitleAlpha(owner, focusProgress);
	}
}
