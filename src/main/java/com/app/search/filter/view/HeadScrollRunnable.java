/*
 * Posted when the head gains focus; scrolls the grid by the head's current top over 400 ms, and
 * does nothing when that top is 0.
 */
package com.app.search.filter.view;

class HeadScrollRunnable implements Runnable
{
	final FilterGridView gridView;
	final FilterHeadWidget headView;

	HeadScrollRunnable(FilterGridView gridView, FilterHeadWidget headView)
	{
		this.gridView = gridView;
		this.headView = headView;
	}
	
	@Override
	public void run()
	{
		if(headView.getTop() != 0)
		{
			int topOffset = headView.getTop();
			gridView.smoothScrollBy(topOffset, 400);
		}
	}
	
}
