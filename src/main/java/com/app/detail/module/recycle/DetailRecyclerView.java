/*
 * RecyclerView for the detail page that always uses a PreviewLayoutManager. Every constructor
 * installs one, and that instance backs getLayoutManager and the first and last visible position
 * queries.
 */
package com.app.detail.module.recycle;

import android.content.Context;
import android.util.AttributeSet;

import com.telvino.lib.uisdk.widget.LinearLayoutManager;
import com.star.daldadex.baseview.FocusRowRecycleView;

/**
 * 详情RecyclerView
 */

public class DetailRecyclerView extends FocusRowRecycleView {

    private PreviewLayoutManager layoutManager;

    public DetailRecyclerView(Context context) {
        super(context);
        // Each constructor calls initLayoutManager after super, so the field is set before any
        // method here reads it.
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

    private void initLayoutManager() {
        layoutManager = new PreviewLayoutManager(getContext());
        // Children are set to be recycled when the view is detached.
        layoutManager.setRecycleChildrenOnDetach(true);
        setLayoutManager(layoutManager);
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Returns the stored instance, typed as the uisdk LinearLayoutManager, rather than
        // anything else passed later to setLayoutManager.
        return layoutManager;
    }

    @Override
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }
}
