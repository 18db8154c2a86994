/*
 * Lets a view's FocusStyle be set and read from outside.
 */
package com.lib.baseView.rowview.templete.poster.base;

import com.lib.baseView.focus.FocusStyle;

public interface ConverterAware {
	public void setConverter(FocusStyle convert);
	public FocusStyle getConverter();
}
