/*
 * Logs each image load stage for one PosterView. On failure it schedules that view's retryTask
 * five seconds later while the view's retryCount is 3 or less. The other stages only log.
 */
package com.lib.baseView.rowview.templete.poster.base;

import android.graphics.Bitmap;
import android.view.View;

import app.log.LogRegistry;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class PosterLoadListener extends SimpleImageLoadingListener {
	final PosterView posterView;
	
	PosterLoadListener(PosterView posterView){
		super();
		this.posterView=posterView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		LogRegistry.getLogger().debug("poster", "onLoadingCancelled: "+imageUri);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		LogRegistry.getLogger().debug("poster", "complete : "+imageUri);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// failReason may be null, in which case the log shows a fixed placeholder word instead of
		// a type.
		LogRegistry.getLogger().debug("poster", "load failed:"+(failReason==null?"unknow":failReason.getType())+" :: "+imageUri);
		// PosterRetryTask raises the count on each attempt, so failures at counts 0 through 3 each
		// schedule one more try.
		if(posterView.retryCount<=3){
			posterView.postDelayed(posterView.retryTask, 5000);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		LogRegistry.getLogger().debug("poster", "start loading : "+imageUri);
	}
	
}
