/*
 * Reports the image target size to Universal Image Loader from sizes passed in, or from layout
 * params when those are unset, and falls back to the ImageViewAware size when both give nothing.
 */
package com.lib.baseView.rowview.templete.poster.base;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ViewSizeImageAware extends ImageViewAware {
	
	private int cachedWidth;
	private int cachedHeight;

	public ViewSizeImageAware(ImageView imageView) {
		super(imageView);
	}
	
	public ViewSizeImageAware(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}
	
	public ViewSizeImageAware(ImageView imageView,int width, int height){
		super(imageView);
		cachedWidth=width;
		cachedHeight=height;
	}
	
	public ViewSizeImageAware(ImageView imageView, boolean checkActualViewSize, int width, int height){
		super(imageView, checkActualViewSize);
		cachedWidth=width;
		cachedHeight=height;
	}
	
	/**
	 * Returns a fixed positive height and follows MATCH_PARENT up to the parent's params;
	 * WRAP_CONTENT or missing params give 0. A MATCH_PARENT view inside a 300px-high parent yields
	 * 300.
	 */
	private int measureHeight(View view){
		ViewGroup.LayoutParams params=view.getLayoutParams();
		if(params==null){
			return 0;
		}
		if(params.height>0){
			return params.height;
		}
		if(params.height==ViewGroup.LayoutParams.MATCH_PARENT){
			ViewParent parent=view.getParent();
			if(parent!=null && parent instanceof View){
				return measureHeight((View)parent);
			}
		}
		return 0;
	}
	
	private int measureWidth(View view){
		ViewGroup.LayoutParams params=view.getLayoutParams();
		if(params==null){
			return 0;
		}
		if(params.width>0){
			return params.width;
		}
		if(params.width==ViewGroup.LayoutParams.MATCH_PARENT){
			ViewParent parent=view.getParent();
			if(parent!=null && parent instanceof View){
				return measureWidth((View)parent);
			}
		}
		return 0;
	}
	
	@Override
	public int getHeight() {
		// A positive value is kept for later calls; 0, or a cleared view reference, means
		// measuring again next time and using super.getHeight() meanwhile.
		if(cachedHeight<=0){
			ImageView view=imageViewRef.get();
			if(view!=null){
				cachedHeight=measureHeight(view);
			}
		}
		return cachedHeight>0?cachedHeight:super.getHeight();
	}
	
	@Override
	public int getWidth() {
		// Same caching as getHeight, measured with measureWidth.
		if(cachedWidth<=0){
			ImageView view=imageViewRef.get();
			if(view!=null){
				cachedWidth=measureWidth(view);
			}
		}
		return cachedWidth>0?cachedWidth:super.getWidth();
	}

}
