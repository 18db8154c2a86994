/*
 * Cancel handler that forwards to onUpdateClick on the RouterDialogListener when it is not null.
 * Android dismisses a cancelled dialog itself, so no dismiss call is needed.
 */
package com.lib.router;

import android.content.DialogInterface;

final class RouterCancelListener implements DialogInterface.OnCancelListener {
    final AppRouterUtil.RouterDialogListener callback;

    RouterCancelListener(AppRouterUtil.RouterDialogListener routerDialogListener) {
        this.callback = routerDialogListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onUpdateClick();
        }
    }
}
