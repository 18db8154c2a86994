/*
 * Generic row item view that adds the IRowItemView and animation-listener contracts to
 * BaseRecView. Only the bound item is kept: setData stores it and getData returns it.
 * getFocusView, getRowData and getImgRecyleTag return null, and the other callbacks do nothing, so
 * subclasses override whichever they need.
 */
package com.lib.baseView.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import app.daldadex.data.RowDataGroup;
import app.daldadex.data.RowDataItem;
import app.daldadex.listener.RowItemListener;

import com.star.daldadex.base.IRowItemView;

public class BaseRowRecView<E extends RowDataItem> extends BaseRecView implements IRowItemView<E>, Animation.AnimationListener {

    /**
     * Holds the last item given to setData; null before the first call.
     */
    private E data;

    public BaseRowRecView(Context context) {
        super(context);
    }

    @Override
    public void setContentListener(RowItemListener listener, int position) {

    }

    @Override
    public View getFocusView() {
        // Returns null rather than the focus layout, so callers get no focus view unless a
        // subclass overrides this.
        return null;
    }

    @Override
    public void setData(E data) {
        this.data = data;
    }

    @Override
    public E getData() {
        return data;
    }

    @Override
    public RowDataGroup getRowData() {
        return null;
    }

    @Override
    public void recycleImg() {

    }

    @Override
    public void onScrollState(int scrollState) {

    }

    @Override
    public void initPosition(Rect rect) {

    }

    @Override
    public String getImgRecyleTag() {
        return null;
    }

    @Override
    public void setImgRecyleTag(String imgRecyleTag) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public BaseRowRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRowRecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
