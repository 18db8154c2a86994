/*
 * Search-result panel that inflates a layout holding a FocusRecyclerView and reruns a focus task
 * after every layout pass. recyclerView and listNeedFocus are package-visible fields, and the view
 * passes itself to SearchResultFocusTask; listNeedFocus is set from outside through its setter.
 */
package com.app.search.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

/**
 * 搜索结果的显示
 */
public class SearchResultView extends FocusRelativeLayout {
    FocusRecyclerView recyclerView;
    boolean listNeedFocus = false;

    private void init() {
        setClipChildren(false);
        ResourceManager.getInstance().inflateLayout(R.layout.search_result_view, this, true);
        recyclerView = findViewById(R.id.search_result_recycler_view);
    }

    public SearchResultView(Context context) {
        super(context);
        init();
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusManagerLayout findFocusManagerLayout() {
        ViewParent parent = getParent();
        // Climbs the ancestors until it reaches a FocusManagerLayout or runs out of parents, and
        // returns null when there is none.
        while (!(parent instanceof FocusManagerLayout) && parent != null) {
            parent = parent.getParent();
        }
        return parent instanceof FocusManagerLayout ? (FocusManagerLayout) parent : null;
    }

    /**
     * A single instance per view, so removeCallbacks can match the runnable that was posted
     * earlier.
     */
    private final Runnable focusRunnable = new SearchResultFocusTask(this);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-run the focus task once the layout pass is done
        removeCallbacks(focusRunnable);
        // Removing first keeps at most one pending run, so several layout passes in a row lead to
        // one run about 1 ms after the last of them.
        postDelayed(focusRunnable, 1);
    }

    public void setListNeedFocus(boolean listNeedFocus) {
        this.listNeedFocus = listNeedFocus;
    }
}
