/*
 * Declares the button operations a widget exposes: click and focus listeners, icons for the
 * normal, focused and optionally active states, button text, and a shadow drawable.
 */
package com.lib.baseView.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ButtonView
{
	void setOnClickListener(View.OnClickListener l);

	void setOnFocusChangeListener(View.OnFocusChangeListener l);

	void setBtnIcons(Drawable normalIcon, Drawable focusIcon, Drawable activeIcon);

	/**
	 * Two-icon variant that has no active-state icon.
	 */
	void setBtnIcons(Drawable normalIcon, Drawable focusIcon);

	void setBtnText(String text);

	void setBtnShadowDrawable(Drawable drawable);

	CharSequence getBtnText();
}
