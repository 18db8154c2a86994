/*
 * Starts the FocusSubjectView's titleText on focus gain and stops it on focus loss, using the
 * standard View focus listener.
 */
package com.lib.baseView.widget;

import android.view.View;

class FocusSubjectFocusListener implements View.OnFocusChangeListener
{
	final FocusSubjectView owner;

	FocusSubjectFocusListener(FocusSubjectView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if(hasFocus)
			owner.titleText.start();
		else
			owner.titleText.stop();
	}
}
