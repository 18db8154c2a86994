package com.star.daldadex.base;

import android.graphics.Rect;
import android.view.View;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.listener.RowItemListener;

/**
 * A view for one row item, bound to data of type E, with image tagging and recycling plus focus,
 * position and scroll hooks.
 */
public interface IRowItemView<E extends RowDataItem> {

    /**
     * 设置视图项数据
     * @param data 视图项数据
     */
    public void setData(E data);

    /**
     * 获取视图项数据
     * @return 获取视图数据
     */
    public E getData();


    public String getImgRecyleTag();
    public void setImgRecyleTag( String tag);

    public void recycleImg();

    /**
     * 获取所有行数据
     *
     * @return 返回所有行数据列表
     */
    public RowDataGroup getRowData();

    /**
     * 获取焦点视图
     * @return 焦点视图
     */
    public View getFocusView();

    /**
     * 设置内容监听器
     *
     * @param listener 内容监听器
     */
    public void setContentListener(RowItemListener listener, int mark);

    /**
     * 视图位置初始化
     * @param rect 行所在矩形区域
     */
    public void initPosition(Rect rect);

    public void onScrollState(int scrollerState);
}
