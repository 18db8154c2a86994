/*
 * Vertical tab list whose items are expected to be NaviTabLayout views. selectItem resets the
 * previous item's status, moves the selection and marks the new item, deferring the mark when the
 * item is not laid out yet. After every layout, both preview lengths are set from the list height
 * and the fixed item height.
 */
package com.lib.view.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lib.view.widget.CorrectFocusListView;
import com.lib.view.widget.navi.NaviTabLayout;

public class TabListView extends CorrectFocusListView {
	private int itemHeight;

	public TabListView(Context context) {
		super(context);
		enableFastScrollFollow();
	}

	public TabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		enableFastScrollFollow();
	}

	public TabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		enableFastScrollFollow();
	}

	/**
	 * enableFastScrollFollow
	 * @return void
	 */
	private void enableFastScrollFollow() {
		setFollowKeyEventToFastScrolling(true);
	}
	
	/**
	 * updatePreviewLength
	 * @return void
	 */
	private void updatePreviewLength() {
		// Example: height 600 and itemHeight 80 give 300 - 40 = 260 for both lengths. Before
		// setItemHeight is called, itemHeight is 0 and the lengths are half the height.
		setPreviewBottomLength(getHeight() / 2 - itemHeight / 2);
		setPreviewTopLength(getHeight() / 2 - itemHeight / 2);
	}

	/**
	 * select item at 'pos'
	 */
	public void selectItem(int pos) {
		
		// Positions outside the adapter's range, or a missing adapter, make this a no-op.
		if(getAdapter() == null){
			return;
		}
		
		if (pos < 0 || pos >= getAdapter().getCount()) {
			return;
		}

		// The previous item's status is reset before the selection moves, so at most one item is
		// left marked.
		View oldFocusedView = getSelectedView();
		if (oldFocusedView != null && oldFocusedView instanceof NaviTabLayout) {
			((NaviTabLayout) oldFocusedView).resetStatus();
		}
		
		setSelectionInt(pos);
		// The child index is the adapter position minus the first visible position. It is null
		// when the item has not been laid out yet.
		View targetItemView = getChildAt(pos - getFirstVisiblePosition());
		if (targetItemView != null && targetItemView instanceof NaviTabLayout) {
			((NaviTabLayout) targetItemView).setSelectStatus();
		}
		
		// 目标item尚未布局时，延后设置选中状态
		if(targetItemView == null){
			// Retried later through a posted task, once the pending layout has run.
			post(new SelectStatusRunnable(this, pos));
		}
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Recomputed after each layout because the list height may have changed.
		updatePreviewLength();
	}
	
	/**
	 * 设置每个item的高度（通过此种设置方式，只支持ListView的每个item等高的情况）
	 * @param itemHeight
	 * @return void
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}
	
	
}
