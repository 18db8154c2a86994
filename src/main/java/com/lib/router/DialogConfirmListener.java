/*
 * Button handler that dismisses the dialog it is given and then calls onBackClick on the
 * RouterDialogListener. A null dialog or a null callback just skips that step.
 */
package com.lib.router;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final AppRouterUtil.RouterDialogListener callback;

    DialogConfirmListener(AppRouterUtil.RouterDialogListener routerDialogListener) {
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
