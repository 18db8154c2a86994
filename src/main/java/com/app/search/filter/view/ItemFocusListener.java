/*
 * Starts the grid item's title scrolling 500 ms after the item gains focus and stops it when focus
 * leaves.
 */
package com.app.search.filter.view;

import android.view.View;

class ItemFocusListener implements View.OnFocusChangeListener
{
	final LongVideoAdapter.ViewHolder holder;

	ItemFocusListener(LongVideoAdapter.ViewHolder holder)
	{
		this.holder = holder;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			holder.title.startDelayed(500);
		}
		else
		{
			holder.title.stop();
		}
	}
	
}
