/*
 * A horizontal row of filter choices that scrolls with its focus and stops the focused choice from
 * leaving the row at either end. Each constructor runs initLayout: no clipping, scroll mode 2,
 * preview lengths of 768 on both sides. dispatchKeyEvent swallows LEFT on the first child and
 * RIGHT on the last through isAtEdge. onLayout switches to scroll mode 1 when the last child ends
 * short of the row's width.
 */
package com.app.search.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telvino.lib.uisdk.widget.FocusScrollLinearLayout;

public class FilterHeadLinearLayout extends FocusScrollLinearLayout{

	public FilterHeadLinearLayout(Context context) {
		super(context);
		initLayout();
	}

	public FilterHeadLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public FilterHeadLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	private void initLayout() {
		this.setClipChildren(false);
		this.setClipToPadding(false);
		this.setScrollMode(2);
		this.setPreviewLeftLength(768);
		this.setPreviewRightLength(768);
		this.setOrientation(LinearLayout.HORIZONTAL);

	}


	private boolean isAtEdge(KeyEvent event)
	{
		// Returns false when no child holds focus. The event's action is not checked, so key-downs
		// and key-ups are both tested.
		View focusedView = this.getFocusedChild();
		if (focusedView == null)
		{
			return false;
		}
		boolean atEdge = true;
		int childIndex = this.indexOfChild(focusedView);
		if((childIndex == 0) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT))
		{
			atEdge = true;
		}
		else if ((childIndex == this.getChildCount() - 1) && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT))
		{
			atEdge = true;
		}else
		{
			atEdge = false;
		}

		return atEdge;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallowing the key keeps focus from leaving the row sideways; every other key goes to
		// super.
		if(isAtEdge(event))
		{
			//  如果焦点view在边界上
			return true;
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final int count = getChildCount();
		if(count > 0)
		{
			// The last child's right edge shows how far the content reaches; e.g. three 180dp
			// choices with two 12dp margins end at 564dp, so a wider row switches to mode 1. This
			// pass never sets mode 2 again.
			View child = getChildAt(count - 1);
			int w = child.getRight();
			if(w < this.getWidth()) // 当子View没充满布局宽度时切换滚动模式
				setScrollMode(1);
		}
	}
}
