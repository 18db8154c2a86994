package com.app.detail.module.recycle;

import android.content.Context;
import android.util.AttributeSet;

import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.star.daldadex.baseview.FocusRowRecycleView;

/**
 * 详情RecyclerView
 */

public class DetailRecyclerView extends FocusRowRecycleView {

    private PreviewLayoutManager layoutManager2;

    public DetailRecyclerView(Context context) {
        super(context);
        initLayoutManager();
    }

    public DetailRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public DetailRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    /**
     * Every constructor installs this manager. The overrides below read from this same instance
     * rather than from the base class.
     */
    private void initLayoutManager() {
        layoutManager2 = new PreviewLayoutManager(getContext());
        layoutManager2.setRecycleChildrenOnDetach(true);
        setLayoutManager(layoutManager2);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Returns the field directly, so callers always get the PreviewLayoutManager set here.
        return layoutManager2;
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager2.findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return layoutManager2.findLastVisibleItemPosition();
    }
}
