/*
 * Navigation bar item that shows a focused image and a default image and switches between them.
 * setData stores the item info and position and loads both image URLs through PosterImageLoader
 * with the home focus style. setSelectStatus and resetStatus set the selected flag and move the
 * image-switch value to 1 or 0. setContentListener sends click, focus-change and key events to one
 * RowItemListener, which the Java types require to implement all three listener interfaces.
 */
package com.lib.baseView.navi;

import android.content.Context;
import android.util.AttributeSet;

import app.focus.FocusParams;

import com.lib.baseView.focus.FocusStyle;
import com.lib.baseView.focus.HomeFocusStyle;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.widget.AlphaSwitchImageView;
import app.daldadex.listener.RowItemListener;
import com.lib.view.widget.navi.INaviItemInfo;
import com.lib.view.widget.navi.INaviItemView;

/**
 * Navigation button view
 */
public class NaviButtonView extends AlphaSwitchImageView implements INaviItemView {

	private INaviItemInfo itemInfo ;
		
	private int position ;
	
	public NaviButtonView(Context context) {
		super(context);
		initView();
	}

	public NaviButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NaviButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
	}

	@Override
	public FocusParams getFocusParams() {
		// Returns focusParams from AlphaSwitchImageView; nothing in this class assigns it.
		return focusParams;
	}
	
	@Override
	public INaviItemInfo getItemInfo() {
		return itemInfo ;
	}
	
	@Override
	public int getPosition() {
		return position ;
	}
	
	@Override
	public void resetStatus() {
		setSelected(false);
		setImgStatus(0f);
	}

	@Override
	public void setContentListener(RowItemListener listener) {
		setOnClickListener(listener);
		setOnFocusChangeListener(listener);
		setOnKeyListener(listener);
	}

	@Override
	public void setData(INaviItemInfo data, int position) {
		this.itemInfo = data ;
		this.position = position ;
		// data must be non-null because both URLs are read from it directly; the focus image loads
		// first, then the default image, both under the same "launcherImg" key.
		PosterImageLoader.display((FocusStyle) HomeFocusStyle.getInstance(), getFocusImg(), data.getFocusUrl(), "launcherImg", (int[]) null);
		PosterImageLoader.display((FocusStyle) HomeFocusStyle.getInstance(), getDefImg(), data.getDefaultUrl(), "launcherImg", (int[]) null);
	}

	@Override
	public void setSelectStatus() {
		setSelected(true);
		setImgStatus(1f);
	}

}
