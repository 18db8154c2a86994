/*
 * A DialogRootLayout that builds its card during construction, so its public fields are already
 * filled when any constructor returns.
 */
package com.lib.baseView.dialog.view;

import android.content.Context;
import android.util.AttributeSet;

public class NormalDialogRootLayout
extends DialogRootLayout {
    private void init() {
        // Runs after the superclass constructor, so the context is set when the child views are
        // made.
        this.buildViews();
    }

    public NormalDialogRootLayout(Context context) {
        super(context);
        this.init();
    }

    public NormalDialogRootLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.init();
    }

    public NormalDialogRootLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.init();
    }
}
