/*
 * Button handler that first dismisses the dialog it is given and then calls onBackClick on the
 * RouterDialogListener. Each step is skipped when the dialog or the callback is null.
 */
package com.lib.router;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AppRouterUtil.RouterDialogListener callback;

    ConfirmClickListener(AppRouterUtil.RouterDialogListener routerDialogListener) {
        this.callback = routerDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        if (callback != null) {
            callback.onBackClick();
        }
    }
}
