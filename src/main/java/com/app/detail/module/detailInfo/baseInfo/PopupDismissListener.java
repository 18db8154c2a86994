/*
 * Restores the app buttons on BaseInfoView whenever the popup is dismissed, whatever caused the
 * dismissal.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BaseInfoView baseInfoView;

    PopupDismissListener(BaseInfoView infoView) {
        baseInfoView = infoView;
    }

    @Override
    public void onDismiss() {
        baseInfoView.restoreAppButtons();
    }
}
