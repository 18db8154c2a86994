package com.star.daldadex.base;

import android.view.View;

import app.daldadex.data.RowDataItem;

/**
 * 包含代理视图展示的视图项
 *
 * @param <E> 视图项数据类型
 */
public interface IProxyItemView<E extends RowDataItem> extends IRowItemView<E> {
    /*
     * 获取代理项对应的真实视图
     */
    public View getView();
}
