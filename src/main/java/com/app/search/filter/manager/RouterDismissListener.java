/*
 * Dismissing the failed-load dialog from ContentLoadListener runs the router's back-press
 * handling.
 */
package com.app.search.filter.manager;

import android.content.DialogInterface;

import com.lib.router.BackPressHelper;

class RouterDismissListener implements DialogInterface.OnDismissListener {
    final ContentLoadListener contentLoadListener;

    RouterDismissListener(ContentLoadListener contentLoadListener) {
        this.contentLoadListener = contentLoadListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BackPressHelper.handleBackPressed();
    }
}
