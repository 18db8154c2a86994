/*
 * A focusable relative layout that holds one data item and an image-recycle tag and returns itself
 * as its focus view. It finds its row group through its parent. The recycle, listener,
 * scroll-state and position hooks do nothing here.
 */
package com.star.daldadex.baseview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.listener.RowItemListener;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.daldadex.base.IRowItemView;
import com.star.daldadex.base.RowContainer;

public class RowItemView<E extends RowDataItem> extends FocusRelativeLayout implements IRowItemView<E>{

	private E data;
	private String imgRecycleTag;
	
	public RowItemView(Context context) {
		super(context);
	}

	public RowItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RowItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void recycleImg() {
	}

	@Override
	public void setContentListener(RowItemListener listener, int i) {
	}

	/**
	 * Asks the direct parent: a RowContainer supplies its group, a parent item view repeats the
	 * lookup one level up, and any other parent gives null.
	 */
	@Override
    public RowDataGroup getRowData() {
	    ViewParent parent = getParent();
	    if(parent instanceof RowContainer<?, ?>){
	        return ((RowContainer<?, ?>)parent).getData();
	    }else if(parent instanceof IRowItemView<?>){
	        return ((IRowItemView<?>)parent).getRowData();
	    }
	    return null;
    }

	@Override
	public E getData() {
		return data;
	}

	@Override
	public void setData(E data) {
		this.data = data;
	}

	/**
	 * Stored and returned unchanged; nothing in this class reads it.
	 */
	@Override
    public String getImgRecyleTag() {
		return imgRecycleTag;
	}

	@Override
    public void setImgRecyleTag(String tag) {
		imgRecycleTag=tag;
	}

	@Override
	public View getFocusView() {
		return this;
	}

	@Override
	public void onScrollState(int state) {
	}

	@Override
	public void initPosition(Rect rect) {
	}

}
