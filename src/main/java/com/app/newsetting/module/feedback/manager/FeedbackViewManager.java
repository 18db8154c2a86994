/*
 * Drives the feedback page: a title, subtitle, QR-code view and a device-detail list fed from a
 * SettingSection. setData fills the texts and the list adapter, then restores the default title
 * and visibility. handleMessage records whether the page was opened with PAGE_TYPE_FEEDBACK, which
 * decides where Back goes. Keys reach the QR-code view first while it is shown, and only an
 * unconsumed Back release is handled here.
 */
package com.app.newsetting.module.feedback.manager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.newsetting.adapter.DeviceInfoAdapter;
import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.module.feedback.view.FeedbackQRCodeView;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.router.BackPressHelper;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

import java.util.Map;

public class FeedbackViewManager extends ViewManager {
    private Map<String, Object> extras = null;
    /**
     * Sent with MSG_BACK_TO_PARENT; empty until a section arrives.
     */
    private String title = "";
    private FocusRelativeLayout mainView;
    private FocusTextView titleView;
    private FocusTextView subTitleView;
    private FeedbackQRCodeView qrCodeView;
    private FocusListView deviceInfoList;
    private Context context;
    private DeviceInfoAdapter adapter;
    private boolean isFromSecondPage = false;


    @Override
    public <T> void handleMessage(int msgId, T data) {
        super.handleMessage(msgId, data);
        // Any other message id clears the flag, so the most recent message decides where Back
        // goes.
        isFromSecondPage = (msgId == SettingConstants.PAGE_TYPE_FEEDBACK);
    }

    @Override
    public void bindView(View mainView) {
        context = mainView.getContext();
        this.mainView = mainView.findViewById(R.id.view_feedback_main_view);
        titleView = mainView.findViewById(R.id.view_feedback_title);
        subTitleView = mainView.findViewById(R.id.view_feedback_sub_title);
        qrCodeView = mainView.findViewById(R.id.view_feedback_qr_code_view);
        deviceInfoList = mainView.findViewById(R.id.view_device_info_list_view);
        // The divider height is given in dp and converted to pixels, so it scales with screen
        // density.
        deviceInfoList.setDividerHeight(DimenUtil.dpToPx(50));
        super.bindView(mainView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public <T> void setData(T data) {
        // Other data types are ignored, leaving the page unchanged.
        if (data instanceof SettingConstants.SettingSection) {
            SettingConstants.SettingSection tempExtras = (SettingConstants.SettingSection) data;
            title = tempExtras.title;
            titleView.setText(title);
            subTitleView.setText(tempExtras.subtitle);
            // The first section creates and attaches the adapter; later ones reuse it and only
            // notify a change.
            if (adapter == null) {
                adapter = new DeviceInfoAdapter(context, tempExtras);
                deviceInfoList.setAdapter(adapter);
            } else {
                adapter.setData(tempExtras);
                adapter.notifyDataSetChanged();
            }
            resetState();
        }
    }

    private void resetState() {
        // With extras null the default feedback title replaces the section title set in setData;
        // otherwise extras is cleared and the title is kept for this call.
        if (null == extras) {
            showDefaultTitle();
        } else {
            extras = null;
        }
    }

    private void showDefaultTitle() {
        titleView.setText(ResourceManager.getInstance().getString(R.string.setting_title_feedback));
        subTitleView.setVisibility(View.VISIBLE);
        mainView.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;
        // Only a visible QR-code view gets the key; its return value decides whether the Back
        // handling below is skipped.
        if (qrCodeView.isShown()) {
            b = qrCodeView.dispatchKeyEvent(event);
        }
        if (KeyEvent.ACTION_UP == event.getAction() && !b && KeyUtils.getKeyType(event) == KeyEvent.KEYCODE_BACK) {
            // Back first restores a hidden main view; only when it is already shown does it leave
            // the page, through BackPressHelper if opened by PAGE_TYPE_FEEDBACK, else by sending
            // MSG_BACK_TO_PARENT with the current title.
            if (!mainView.isShown()) {
                showDefaultTitle();
            } else if (isFromSecondPage) {
                BackPressHelper.handleBackPressed();
            } else {
                listener.onEvent(getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT, title);
            }
            return true;
        }
        return b;
    }
}
