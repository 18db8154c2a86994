/*
 * Shows a horizontal row of focusable tabs built from an adapter, tracks the selected tab, and
 * reports selection changes. When focus lands on a new tab, that tab becomes selected: the paired
 * page listener is notified first, then this view's own onPageChanged fires the item-selected
 * listener. The paired list calls onPageChanged directly, which changes the selection without
 * moving focus. restoreSelectedTabFocus and skipNextFocus let focus return to the selected tab
 * without that counting as a new selection. Left at the first tab and right at the last tab are
 * consumed.
 */
package com.lib.view.widget.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusScrollLinearLayout;

/**
 * 
 * @ClassName: HorizontalTabView
 * @Description: tab view
 */
public class HorizontalTabView extends FocusScrollLinearLayout implements
																View.OnFocusChangeListener,
																OnPageChangeListener {
	
	private static final String TAG = "com.lib.view.widget.recommend.HorizontalTabView";

	/**
	 * -1 means no tab is selected yet, so the first focused tab reports onPageChanged(-1, index).
	 */
	private int currentIndex = -1;

	private OnItemSelectedListener itemSelectedListener;
	private View selectedView;
	private OnPageChangeListener pageChangeListener;
	
	/**
	 * Set by restoreSelectedTabFocus and cleared by the very next focus-gained callback, whichever
	 * tab that callback is for.
	 */
	private boolean skipNextFocus = false;//当垂直跳转时，在下面view中获取焦点后不回调水平滚动接口
	
	/**
	 * Left margin in pixels put before every tab except the first. Only setAdapter reads it, so it
	 * must be set before setAdapter.
	 */
	private int gap;

	public HorizontalTabView(Context context) {
		super(context);
		setHorizontalOrientation();
	}

	public HorizontalTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalOrientation();
	}

	public HorizontalTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalOrientation();
	}

	/**
	 * 判断当前 焦点view是否为最左或最右（左右超过此边界会用父容器功能），如果是返回true，如果不是返回false
	 * 
	 * @Title: isEdgeKey
	 * @param event
	 * @return boolean    返回类型
	 */
	private boolean isEdgeKey(KeyEvent event) {
		// Returns true only for left on child 0 or right on the last child. Returns false when no
		// child holds focus.
		View focusedView = getFocusedChild();
		if (focusedView != null) {
			int currentIndex = indexOfChild(focusedView);
			int count = getChildCount();
			if (currentIndex == 0
					&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				return true;
			} else if (currentIndex == count - 1
					&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * @Title: setHorizontalOrientation
	 * @Description: 初始化为水平布局
	 * @return void    返回类型
	 */
	private void setHorizontalOrientation(){
		setOrientation(HORIZONTAL);
	}

	/**
	 * @Title: findFocusManagerLayout
	 * @Description: 获取FocusManagerLayout
	 * @return FocusManagerLayout
	 */
	private FocusManagerLayout findFocusManagerLayout() {
		// Walks up the ancestors until it finds a FocusManagerLayout, and returns null if the root
		// is reached first.
		ViewParent parent = getParent();
		while (!(parent instanceof FocusManagerLayout)) {
			if (parent == null) {
				break;
			}

			parent = parent.getParent();
		}
		
		if (parent instanceof FocusManagerLayout) {
			return (FocusManagerLayout) parent;
		}
		
		return null;
	}

	/**
	 * 
	 * @Title: restoreSelectedTabFocus
	 * @Description: 将焦点恢复到当前选中的tab，并跳过随之而来的一次焦点回调
	 * @return void    返回类型
	 */
	public void restoreSelectedTabFocus() {
		// This is the same ancestor walk as findFocusManagerLayout, done inline.
		ViewParent parent = getParent();
		while (!(parent instanceof FocusManagerLayout)) {
			if (parent == null) {
				break;
			}

			parent = parent.getParent();
		}
		
		FocusManagerLayout fml = null;
		if (parent instanceof FocusManagerLayout) {
			fml = (FocusManagerLayout) parent;
		}

		// Does nothing when there is no manager ancestor or no tab has been selected yet.
		if (fml != null && selectedView != null) {
			fml.setFocusedView(selectedView, 0);
			// Makes the next focus-gained callback skip selection handling, so putting focus back
			// is not reported as a page change.
			skipNextFocus = true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		View focusedChild = getFocusedChild();
		boolean isEdgeKey = false;
		if (focusedChild != null) {
			int currentIndex = indexOfChild(focusedChild);
			int count = getChildCount();
			if (currentIndex == 0
					&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				isEdgeKey = true;
			} else if (currentIndex == count - 1
					&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				isEdgeKey = true;
			}
		}
		
		// Consuming an edge key keeps focus from leaving the strip sideways.
		if (isEdgeKey){
			return true;	
		}else{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Forwards to this view's own focus listener; in BaseTabPagesViewGroup that is the
		// container. The container then sees each tab's focus change, with the tab as the view.
		if (getOnFocusChangeListener() != null) {
			getOnFocusChangeListener().onFocusChange(view, hasFocus);
		}

		if (hasFocus) { 
			// 获取焦点
			if (!skipNextFocus) {
				// Refocusing the tab that is already selected changes nothing.
				if (selectedView != view) {
					selectedView = view;
					int index = indexOfChild(selectedView);
					// Example: tab 1 is selected and focus moves to tab 3. The listener gets
					// onPageChanged(1, 3), then the local onPageChanged sets currentIndex to 3 and
					// fires the item-selected listener.
					if (currentIndex != index){
						if (pageChangeListener != null) {
							pageChangeListener.onPageChanged(currentIndex, index);
						}
						onPageChanged(currentIndex, index);
					}
					
					currentIndex = index;
				}
			} else {
				// The skip flag covers exactly one focus-gained event.
				skipNextFocus = false;
			}
		}
		
	}
	
	@Override
	public void onPageChanged(int oldPosition, int newPosition) {
		// Reached both from focus handling and from the paired list. getChildAt returns null for
		// an index with no child, and the item-selected listener then receives a null view.
		currentIndex = newPosition;
		selectedView = getChildAt(currentIndex);
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(selectedView, currentIndex);
		}
	}
	
	/**
	 * 
	 * @param adapter
	 * @return void
	 */
	public void setAdapter(BaseAdapter adapter){
		if (adapter != null) {
			// Replaces every existing tab. A null adapter leaves the current tabs in place.
			removeAllViews();
			int acount = adapter.getCount();
			for (int i=0; i < acount; i++) {
				// Passing null as the convert view means every tab is freshly created.
				View view = adapter.getView(i, null, this);
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (params == null){
					params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				}else{
					// Only width and height carry over from the tab's own layout params; its
					// margins start at zero.
					params = new LinearLayout.LayoutParams(params.width, params.height);
				}
				
				LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) params;
				// With gap 10, tab 0 gets no left margin and every later tab gets a left margin of
				// 10.
				if (i != 0 && gap != 0) {
					mParams.setMargins(gap, mParams.topMargin, mParams.rightMargin, mParams.bottomMargin);
				}
				addView(view, mParams);
				// Each tab reports its focus changes to this view, which drives selection.
				view.setOnFocusChangeListener(this);
			}
		}
	}

	/**
	 * 
	 * @param gap
	 * @return void
	 */
	public void setGap(int gap) {
		this.gap = gap;
	}
	
	/**
	 * 
	 * @param itemSelectedListener
	 * @return void    返回类型
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}
	
	/**
	 * 
	 * @param listener
	 * @return void    返回类型
	 */
	public void setOnPageChangeListener(OnPageChangeListener listener){
		this.pageChangeListener = listener;
	}

	/**
	 * Told which tab became selected, and at which index.
	 */
	public interface OnItemSelectedListener {
		void onItemSelected(View view, int position);
	}
}
