/*
 * Click handler on every head choice: marks the clicked view selected in its row, then reports
 * each row's selection.
 */
package com.app.search.filter.view;

import android.view.View;

class HeadItemClickListener implements View.OnClickListener
{
	final FilterHeadWidget widget;

	HeadItemClickListener(FilterHeadWidget widget)
	{
		this.widget = widget;
	}

	@Override
	public void onClick(View v)
	{
		widget.setSelectedView(v);
		widget.notifySelection();
	}
	
}
