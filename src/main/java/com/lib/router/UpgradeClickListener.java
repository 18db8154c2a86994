/*
 * Button handler for an upgrade prompt. It dismisses the dialog, tells the optional listener
 * through onDismiss, then routes from the current top activity with link type 78 and link value
 * "upgrade".
 */
package com.lib.router;

import android.content.DialogInterface;

import app.page.PageManager;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
    final AppRouterUtil.RouterDialogListener callback;
    final boolean finishAndStart;

    UpgradeClickListener(AppRouterUtil.RouterDialogListener routerDialogListener, boolean z) {
        this.callback = routerDialogListener;
        this.finishAndStart = z;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        if (callback != null) {
            callback.onDismiss();
        }
        BasicRouterInfo.Builder builder = new BasicRouterInfo.Builder();
        builder.setLinkType(78);
        builder.setLinkValue("upgrade");
        // When finishAndStart is true, this replaces the default "keyStart" mode with
        // "keyFinishAndStart". Otherwise the route keeps the default.
        if (finishAndStart) {
            builder.setOperateMode("keyFinishAndStart");
        }
        AppRouterUtil.routerTo(PageManager.getInstance().getTopActivity(), builder.build());
    }
}
