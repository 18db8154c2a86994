/*
 * Container for the associate-word panel that inflates its layout into itself in both
 * constructors.
 */
package com.app.search.search.view;

import android.content.Context;
import android.util.AttributeSet;

import app.drawable.ResourceManager;

import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.star.tv.R;

public class SearchAssociateWordView extends FocusRelativeLayout {
    private void init() {
        // Clipping is turned off so child views can draw beyond this layout's bounds.
        setClipChildren(false);
        ResourceManager.getInstance().inflateLayout(R.layout.search_associate_view, this, true);
    }

    public SearchAssociateWordView(Context context) {
        super(context);
        init();
    }

    public SearchAssociateWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
