/*
 * Describes a container holding one data group of type T and a RowViewPool; setData sets both
 * together and setRecycler sets the pool alone. Lifecycle calls come from RowLifecycle.
 */
package com.star.daldadex.base;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.pool.RowViewPool;

public interface RowContainer<T extends RowDataGroup, E extends RowDataItem> extends RowLifecycle {

    /*
     * 设置数据和回收器
     */
    public void setData(T t, RowViewPool<T, E> pool);

    /*
     * 获取数据
     */
    public T getData();

    /**
     * 设置数据回收器
     * @param r 数据回收器
     */
    public void setRecycler(RowViewPool<T, E> r);
}
