/*
 * A focus grid that scrolls together with a FilterHeadWidget placed among its children and moves
 * focus between that head and the result items. requestChildFocus notices focus entering or
 * leaving the head, posts HeadScrollRunnable or GridScrollRunnable, flips headFocused and tells
 * the OnHeadVisibleChangedListener. handleHeadKey moves focus between the head's last row and grid
 * children through the ancestor FocusManagerLayout, with headReturnIndex remembering which child
 * to return to. A back key-up outside the head scrolls up by computeHeadScrollDistance and posts
 * SelectTopRunnable, which selects row 0 and passes the key code on. computeHeadScrollDistance
 * divides by numColumns, so a column count must already have gone through setNumColumns.
 */
package com.app.search.filter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.ui.theme.KeyUtils;

import com.telvino.lib.uisdk.widget.FocusGridView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;

/**
 * 定制的GridView
 * 处理分类区域和GridView滚动逻辑
 */
public class FilterGridView extends FocusGridView {
	/**
	 * Copy of the column count made by setNumColumns, used to turn an item position into a row
	 * number.
	 */
	private int numColumns;
	/** 头部是否有焦点 */
	private boolean headFocused = false;
	/** 头部高度 */
	private int headHeight = 0;
	/** 上次进入头部前的选中项索引 */
	int headReturnIndex = 1;
	/** 是否返回头部 */
	boolean returningToHead = false;

	/**
	 * Cache of the nearest FocusManagerLayout ancestor, filled by the first successful
	 * peekFocusManagerLayout lookup and not cleared afterwards.
	 */
	FocusManagerLayout focusManagerLayout = null;

	/**
	 * Milliseconds for the smoothScrollBy in scrollBackToHead and the base of the
	 * SelectTopRunnable delay; GridScrollRunnable and HeadScrollRunnable use their own literal
	 * 400.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * True while a key other than left or right has a repeat count above 1; any key-up clears it,
	 * and requestChildFocus reads it to show the head at once.
	 */
	private boolean keyRepeating;
	/**
	 * Set by setHeadView, or by requestChildFocus when a FilterHeadWidget child takes focus;
	 * handleHeadKey does nothing while it is null.
	 */
	private FilterHeadWidget headView;

	/**
	 * 头部可见变化监听器
	 */
	public interface OnHeadVisibleChangedListener{
		/** 当头部可见性变化时调用 */
		void onVisibleChanged(boolean headScrolledAway, int keyCode);
	}

	/**
	 * Package-private because SelectTopRunnable reads it directly.
	 */
	OnHeadVisibleChangedListener headVisibleListener;

	public FilterGridView(Context context) {
		super(context);
	}

	public FilterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * [返回滚动距离]<br/>
	 */
	private int computeHeadScrollDistance(){
		// The distance is headHeight plus the selected view's top plus one row pitch for each row
		// above it. Example: 1 header view, selected position 9, 4 columns gives position 8 and
		// rowNum 2; headHeight 300, top 50, height 370, spacing 20 gives 300 + 50 + 2 * 390 =
		// 1130. With no selected view it returns 0.
		View view = getSelectedView();
		if(view == null){
			return 0;
		}
		int position = getSelectedItemPosition() - getHeaderViewsCount();
		int rowNum = position / numColumns;
		int distance = headHeight + view.getTop() + (rowNum * (view.getHeight() + getVerticalSpacing()));
		return distance;
	}

	private FilterHeadWidget getHeadView()
	{
		// Child 0 is the first attached child, so this returns null whenever the head is not the
		// first view currently attached.
		View view = getChildAt(0);
		if(view instanceof FilterHeadWidget)
		{
			return (FilterHeadWidget) view;
		}
		else
		{
			return null;
		}
	}

	private void scrollBackToHead(int keyCode)
	{
		// Focus is cleared through the focus manager before the upward scroll starts; a missing
		// manager is skipped.
		final FocusManagerLayout focusManagerLayout2 = peekFocusManagerLayout();

		if (focusManagerLayout2 != null) {
			focusManagerLayout2.clearFocus();
		}
		int distance = -computeHeadScrollDistance();
		smoothScrollBy(distance, SCROLL_DURATION);
		// The 416 ms delay (400 + 16) runs the reset to row 0 after the duration handed to
		// smoothScrollBy.
		// headFocused is cleared at once, not when the runnable fires.
		postDelayed(new SelectTopRunnable(this, keyCode), SCROLL_DURATION + 16);
		headFocused = false;
	}

	public boolean resetToTop()
	{
		// Returns false without moving when nothing is selected or position 0 already is.
		// Otherwise it jumps to position 0 with no animation and sets the head's resetFocus flag,
		// which makes its ChoiceFocusListener ignore focus changes.
		View view = getSelectedView();
		if(view == null) return false;
		int pos = getSelectedItemPosition();
		if(pos == 0) return false;

		this.setSelectionFromTop(0, 0);

		if(headView!=null)
			headView.setResetFocus(true);
		return true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key events are refused here and never reach the grid.
		if (KeyUtils.getKeyType(event) == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	public View getFocusableView(View view)
	{
		return getFocusTargetView(view);
	}

	@Override
	public boolean dispatchDirectionKeyDown(int direction, KeyEvent event) {

		// In inner focus mode, LEFT on the first child or RIGHT on the last child of the focused
		// view's parent returns false instead of reaching super.dispatchDirectionKeyDown.
		if (isInnerFocusMode()) {
			View view = peekFocusedViewFromFocusManagerLayout();
			ViewParent parent = view.getParent();

			if (parent != null) {
				ViewGroup layout = (ViewGroup) parent;

				if (layout.indexOfChild(view) == 0 && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					return false;
				}
				if (layout.indexOfChild(view) == (layout.getChildCount() - 1)
						&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					return false;
				}
			}
		}
		return super.dispatchDirectionKeyDown(direction, event);
	}

	@Override
	public boolean dispatchDirectionKeyUp(int direction, KeyEvent event) {
		// Direction key-ups are never reported as handled here.
		return false;
	}

	public boolean handleHeadKey(int keyCode)
	{
		// Returns true only when it moved focus itself: DOWN from the head's focused last row goes
		// to grid child headReturnIndex, and UP from an early item goes to the head's last-row
		// choice.
		if(this.headView == null) return false;

		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if(headView.isOnLastRow() && this.headView.hasFocus())
			{
				// Needs more than one adapter item; with one or none the key is left unhandled.
				final int itemCount = this.getAdapter().getCount();
				if(itemCount > 1)
				{
					this.returningToHead = false;

					// An index of 0 becomes 1, so DOWN never targets child 0, the slot getHeadView
					// checks for the head.
					if(headReturnIndex == 0 && headView != null && headView.isOnLastRow())
						headReturnIndex = 1;

					// headReturnIndex is used as a child index, not an adapter position, so it
					// means whichever view is attached in that slot.
					View view = this.getChildAt(headReturnIndex);
					peekFocusManagerLayout().setFocusedView(view, 0);
					return true;
				}
			}
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
		{
			// The selected position is saved for the trip back down, but only while not already
			// returning and while the head's current row is its last row.
			int index = this.getSelectedItemPosition();

			if(!returningToHead && headView.isOnLastRow() && index < 7 /*限制在前一页 */)
			{
				this.headReturnIndex = index;
				// When child 0 is not the head, the key is still consumed but focus stays where it
				// is.
				if(getHeadView()==null)
				{
					return true;
				}
				this.returningToHead = true;
				View view = headView.getLastRowFocusView();
				peekFocusManagerLayout().setFocusedView(view, 0);
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key-up ends the repeat state set in onKeyDown.
		if(keyRepeating) {
			keyRepeating = false;
		}
		
		// Back scrolls only while focus is outside the head; inside the head it falls through to
		// super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && !headFocused)
		{
			scrollBackToHead(KeyEvent.KEYCODE_BACK);
			return true;
		}
		// left and right
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT|| event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
			// Left and right key-ups are reported as consumed whatever super returns.
			super.onKeyUp(keyCode, event);
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// long click extends focus move action
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
			// Left and right are reported as consumed and leave keyRepeating unchanged.
			super.onKeyDown(keyCode, event);
			return true;
		}else {
			// Repeat count 0 is the first press, so above 1 means the second auto-repeat or later.
			keyRepeating = event.getRepeatCount() > 1;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public FocusManagerLayout peekFocusManagerLayout() {
		// Returns the cached ancestor when set; otherwise it walks up getParent() until it finds a
		// FocusManagerLayout or reaches null. Only a hit is cached, so a failed lookup is tried
		// again on the next call.
		if(focusManagerLayout != null)
			return focusManagerLayout;

		ViewParent parent = getParent();
		while (!(parent instanceof FocusManagerLayout)) {
			if (parent == null) {
				return null;
			} else {
				parent = parent.getParent();
			}
		}
		if(parent instanceof FocusManagerLayout){
			focusManagerLayout = (FocusManagerLayout) parent;
			return focusManagerLayout;
		}
		return null;
	}
	
	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);

		// A FilterHeadWidget child taking focus becomes headView, and its height is kept for
		// computeHeadScrollDistance.
		boolean isHead = child instanceof FilterHeadWidget;
		if(isHead)
		{
			this.headHeight = child.getHeight();
			this.headView = (FilterHeadWidget) child;
		}

		// headFocused makes this an edge trigger: scrolls and listener calls happen only when
		// focus switches into or out of the head, not on every move within one side.
		if (child != null && isHead && !headFocused)
		{
			// 获得焦点的是头部且原先焦点不在头部
			headFocused = true;
			post(new HeadScrollRunnable(this, this.headView));
			if(headVisibleListener!= null) headVisibleListener.onVisibleChanged(false, 0);
			// While a key is held, the head's alpha is set straight to 1.
			if(keyRepeating)
				fadeInHead();
		}
		else if (child != null && headFocused && !isHead)
		{
			// 获得焦点的不是头部且原先焦点在头部
			int top = child.getTop() - getPreviewTopLength();
			// Leaving the head scrolls only when the child's top is below the preview top length,
			// e.g. top 500 with preview 100 scrolls by 400. Otherwise headFocused stays true and
			// the next focus change tries again.
			if (top > 0)
			{
				post(new GridScrollRunnable(this, top));
				if(headVisibleListener != null) headVisibleListener.onVisibleChanged(true, 0);
				headFocused = false;
			}
		}
	}

	public void setHeadView(FilterHeadWidget headView)
	{
		this.headView = headView;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		// Kept here because computeHeadScrollDistance needs the column count.
		this.numColumns = numColumns;
	}

	public void setOnHeadVisibleChangedListener(OnHeadVisibleChangedListener listener){
		this.headVisibleListener = listener;
	}
	
	public void fadeInHead() {
		// With a duration of 0 the animator sets alpha straight to 1.
		ObjectAnimator animator = ObjectAnimator.ofFloat(headView, "alpha", 0.0f, 1.0f).setDuration(0);
		animator.start();
	}
}
