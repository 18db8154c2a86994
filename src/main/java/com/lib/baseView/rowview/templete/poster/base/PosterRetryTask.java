/*
 * Reloads a PosterView by raising retryCount and calling setData with its current data, but only
 * when the view's converter has focus enabled.
 */
package com.lib.baseView.rowview.templete.poster.base;

class PosterRetryTask implements Runnable {
	final PosterView posterView;

	PosterRetryTask(PosterView posterView){
		this.posterView=posterView;
	}

	@Override
	public void run() {
		if(posterView.getConverter()!=null && posterView.getConverter().isFocusEnabled()){
			posterView.retryCount++;
			posterView.setData(posterView.getData());
		}
	}
	
}
