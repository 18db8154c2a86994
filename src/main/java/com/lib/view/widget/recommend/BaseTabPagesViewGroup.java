/*
 * Pairs a tab strip with a horizontally paged list inside one focus-aware linear layout.
 * Subclasses create both views in initView. When both exist, each becomes the other's page-change
 * listener, so choosing a tab moves the pages and paging the list moves the tab. Both children
 * report focus changes here: the child still reported as focused when focus is lost is remembered,
 * and when focus comes back to a different child the tab strip restores its selected tab or the
 * list restores its own focus.
 */
package com.lib.view.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;

/**
 * 
 * @ClassName: BaseTabPagesViewGroup 
 * @Description: 滑动viewpager基类
 */
public abstract class BaseTabPagesViewGroup extends FocusLinearLayout implements View.OnFocusChangeListener{
	protected HorizontalTabView tabView;
	protected HorizontalScrollListView scrollListView;
	
	private View lastFocusedView;
	
	public BaseTabPagesViewGroup(Context context) {
		super(context);
		
		bindListeners();
	}

	public BaseTabPagesViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		bindListeners();
	}

	public BaseTabPagesViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		bindListeners();
	}
	
	/**
	 * @Title: initView
	 * @Description: 初始化HorizontalScrollListView, HorizontalTabView view
	 * 
	 * 
	 * @return void
	 */
	protected abstract void initView();
	
	/**
	 * 
	 * @Title: bindListeners
	 * @Description: 绑定listeners
	 * @return void    返回类型
	 */
	private void bindListeners(){
		// This runs from this class's constructor, before any subclass field initializers. A
		// subclass field that has an initializer will overwrite whatever initView assigned to it.
		initView();
		// 绑定item选中事件
		if (scrollListView != null && tabView != null){
			// The listeners are wired only when initView set both views; if either is null,
			// neither is linked and neither reports focus here.
			tabView.setOnPageChangeListener(scrollListView);
			scrollListView.setOnPageChangeListener(tabView);
			tabView.setOnFocusChangeListener(this);
			scrollListView.setOnFocusChangeListener(this);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// While the list is still flinging, a down key is consumed by returning true, so neither
		// the children nor the default focus search see it.
		if (scrollListView.isFlinging()
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 
	 * @Title: getHorizontalScrollListView
	 * @Description: 获取tab对应子pages list
	 * @return HorizontalScrollListView    返回类型
	 */
	public HorizontalScrollListView getHorizontalScrollListView() {
		return scrollListView;
	}
	
	/**
	 * 
	 * @Title: getHorizontalTabView
	 * @Description: 获取tab view
	 * @return HorizontalTabView    返回类型
	 */
	public HorizontalTabView getHorizontalTabView() {
		return tabView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// 获取焦点
			View currentFocusedView = getFocusedChild();
			// Nothing is restored on the first focus gain, or when focus returns to the same child
			// it left from.
			if (lastFocusedView != null && currentFocusedView != lastFocusedView) {
				// Any child other than the tab strip is treated as the page list.
				if (currentFocusedView == tabView) {
					tabView.restoreSelectedTabFocus();
				} else {
					scrollListView.restoreFocus();
				}
			}
		} else {
			// 失去焦点
			View currentFocusedView = getFocusedChild();
			// The remembered child is compared with the focused child at the next focus gain.
			lastFocusedView = currentFocusedView;
		}
		
	}
}
