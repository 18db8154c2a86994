package com.app.search.filter.view;

class SelectTopRunnable implements Runnable
{
	final FilterGridView gridView;
	final int resultKeyCode;

	SelectTopRunnable(FilterGridView gridView, int resultKeyCode)
	{
		this.gridView = gridView;
		this.resultKeyCode = resultKeyCode;
	}

	@Override
	public void run()
	{
		// Runs after the delay set in scrollBackToHead. resultKeyCode is passed through as the
		// listener's keyCode argument.
		gridView.setSelectionFromTop(0, 0);
		if (gridView.headVisibleListener != null)
		{
			gridView.headVisibleListener.onVisibleChanged(false, resultKeyCode);
		}
	}
	
}
