/*
 * Adds the same fixed spacing around every item of a FocusRecyclerView, using the four values
 * given at construction.
 */
package com.lib.baseView.decoration;

import android.graphics.Rect;
import android.view.View;

import com.telvino.lib.uisdk.widget.FocusRecyclerView;

public class SpacingDecoration extends FocusRecyclerView.ItemDecoration {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public SpacingDecoration(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, FocusRecyclerView parent, FocusRecyclerView.State state) {
		// Offsets ignore the item's position, so neighbours add up: with left and right of 10, two
		// adjacent items in a row end up 20 apart.
		outRect.left = left;
		outRect.top = top;
		outRect.right = right;
		outRect.bottom = bottom;
	}
}
