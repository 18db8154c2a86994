/*
 * Container view that inflates the hot-search layout into itself in both constructors and can find
 * the nearest FocusManagerLayout among its ancestors.
 */
package com.app.search.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class SearchAllHotView extends FocusRelativeLayout {
    private void init() {
        ResourceManager.getInstance().inflateLayout(R.layout.search_all_hot_view, this, true);
    }

    public SearchAllHotView(Context context) {
        super(context);
        init();
    }

    public SearchAllHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FocusManagerLayout findFocusManagerLayout() {
        FocusManagerLayout manager = null;
        ViewParent parent = getParent();
        // Walks up the parent chain. Reaching a null parent before any FocusManagerLayout returns
        // null, so a detached view yields null.
        while (!(parent instanceof FocusManagerLayout)) {
            if (parent == null) {
                return null;
            }
            parent = parent.getParent();
        }
        if (parent instanceof FocusManagerLayout) {
            manager = (FocusManagerLayout) parent;
        }
        return manager;
    }
}
