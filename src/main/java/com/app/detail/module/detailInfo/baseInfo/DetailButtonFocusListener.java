/*
 * Handles focus on the "more" button. Gaining focus closes any showing app info popup and resets
 * the hint state in BaseInfoView. It also swaps the button's icon and shadow between focused and
 * normal looks.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.graphics.Rect;
import android.view.View;

import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.star.tv.R;

/**
 * 详情介绍“更多”按钮焦点监听器
 */
class DetailButtonFocusListener implements FocusDrawRelativeLayout.OnFocusChangedListener {
    final BaseInfoView baseInfoView;
    final DetailButtonView detailButton;

    DetailButtonFocusListener(BaseInfoView infoView, DetailButtonView button) {
        this.baseInfoView = infoView;
        this.detailButton = button;
    }

    @Override
    public void onFocusChanged(boolean focus, int focusDirection, Rect previouslyFocusedRect) {
        if (focus) {
            // Clearing isHintShown and focusPressCount makes AppKeyActionListener's MENU/LEFT
            // sequence start over. Nulling appInfoPopup makes the dismissed popup unreachable.
            if (baseInfoView.appInfoPopup != null && baseInfoView.appInfoPopup.isShowing()) {
                baseInfoView.appInfoPopup.dismiss();
                baseInfoView.appInfoPopup = null;
                baseInfoView.isHintShown = false;
                baseInfoView.focusPressCount = 0;
            }

            // The icon and its shadow change together, so the shadow shows only while the button
            // is focused.
            detailButton.setBtnIcon(R.drawable.detail_info_more_button_focus2);
            detailButton.getBtnIconShadow().setVisibility(View.VISIBLE);
        } else {
            detailButton.setBtnIcon(R.drawable.detail_info_more_button);
            detailButton.getBtnIconShadow().setVisibility(View.GONE);
        }
    }
}
