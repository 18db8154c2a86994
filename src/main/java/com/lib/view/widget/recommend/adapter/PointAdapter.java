/*
 * Abstract list adapter that also requires a Point and a span size for each position, plus an item
 * count. What these values mean and how they are used is left to subclasses and callers.
 */
package com.lib.view.widget.recommend.adapter;

import android.graphics.Point;
import android.widget.BaseAdapter;

/**
 * @ClassName: PointAdapter
 * @Description: 位置管理适配器。
 */
public abstract class PointAdapter extends BaseAdapter {

public abstract Point getPoint(int position);

public abstract int getSpanSize(int position);

public abstract int getItemCount();

}
