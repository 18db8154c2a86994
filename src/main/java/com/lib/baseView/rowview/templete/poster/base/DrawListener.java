/*
 * Callbacks a PosterView forwards after its own handling of focus drawing and of each fade-in or
 * fade-out animation step, given as an index and a maximum.
 */
package com.lib.baseView.rowview.templete.poster.base;

import app.focus.FocusDrawItem;
import focus.drawer.BaseFocusDrawer;

import com.lib.data.table.CardInfo;

/**
 * 监听渲染效果
 * */

public interface DrawListener {
	/**
	 * 当渲染焦点的时候，提供动态渲染参考信息
	 * */
	void postDrawerAndItem(BaseFocusDrawer drawer, FocusDrawItem item);
	public void bindCardInfo(CardInfo cardInfo);
	public void onDrawFadeInAnimation(int animIndex, int maxIndex);
	public void onDrawFadeOutAnimation(int animIndex, int maxIndex);
}
