/*
 * Cancel handler that only calls onUpdateClick on the RouterDialogListener, when one is set.
 * Android dismisses a cancelled dialog itself, so no dismiss call is needed.
 */
package com.lib.router;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AppRouterUtil.RouterDialogListener callback;

    DialogCancelListener(AppRouterUtil.RouterDialogListener routerDialogListener) {
        this.callback = routerDialogListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onUpdateClick();
        }
    }
}
