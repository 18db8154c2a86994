/*
 * Posted by FilterGridView when focus leaves the head; scrolls the grid by topOffset over 400 ms.
 */
package com.app.search.filter.view;

class GridScrollRunnable implements Runnable
{
	final FilterGridView gridView;
	final int topOffset;
	
	GridScrollRunnable(FilterGridView gridView, int topOffset)
	{
		this.gridView = gridView;
		this.topOffset = topOffset;
	}

	@Override
	public void run()
	{
		gridView.smoothScrollBy(topOffset, 400);
	}
	
}
