/*
 * Drives the delete menu of the user center and its confirm dialog. handleMessage takes a Boolean
 * show flag and posts a message to a handler: 0 for the first show, before any menu view exists, 1
 * for later shows, and 2 to hide. setData stores the current NaviItem, whose index picks the
 * prompt text for history, program favourites or subject favourites. showDeleteMenu builds the
 * menu view lazily along the bottom of the root layout. showConfirmDialog reports ACTION_CANCEL or
 * ACTION_DELETE_ALL to the registered listener, tagged with this manager's id.
 */
package com.app.ucenter.home.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.drawable.ResourceManager;
import app.page.PageManager;
import app.ui.theme.DimenUtil;

import com.app.ucenter.home.navi.NaviItem;
import com.app.ucenter.home.view.UCenterDeleteMenuView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.alert.AnimatedDialog;
import com.star.tv.R;

/**
 * 个人中心-删除记录弹窗
 */

public class UCenterMenuViewManager extends BasicTokenViewManager {

    private FocusManagerLayout focusLayout;
    UCenterDeleteMenuView deleteMenuView;
    private NaviItem tabInfo;
    /**
     * Event codes this manager passes as the event id to its listener.
     */
    public static final int ACTION_DELETE_SELECTED = 1024;
    public static final int ACTION_DELETE_ALL = 1040;
    public static final int ACTION_CANCEL = 1041;
    /**
     * Receives the messages 0, 1 and 2 posted by handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new DeleteMenuHandler(this);

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        // The root view must be a FocusManagerLayout, or the cast throws; showDeleteMenu adds the
        // menu to it.
        focusLayout = (FocusManagerLayout) rootView;
    }

    @Override
    public <T> void handleMessage(int msgId, T msg) {
        super.handleMessage(msgId, msg);
        // msg must be a Boolean: a different type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        boolean isShow = (Boolean) msg;
        if (isShow) {
            // The message chosen depends on whether the menu view exists yet: the first show sends
            // 0, and every later show sends 1.
            if (deleteMenuView == null) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public <T> void setData(T data) {
        if (data instanceof NaviItem) {
            // Data that is not a NaviItem is ignored, and the previous tab is kept.
            tabInfo = (NaviItem) data;
        }
    }

    /**
     * Returns an empty string when no tab is set, or when the tab's index matches none of the
     * three categories.
     */
    private String getDeleteTipText() {
        String tip = "";
        if (tabInfo == null)
            return tip;
        int index = tabInfo.index;
        if (index == UserCenterLeftViewManager.CATE_ID_ONE) {
            tip = ResourceManager.getInstance().getString(R.string.dialog_tip_program_history);
        } else if (index == UserCenterLeftViewManager.CATE_ID_TWO) {
            tip = ResourceManager.getInstance().getString(R.string.dialog_tip_program_collect);
        } else if (index == UserCenterLeftViewManager.CATE_ID_THREE) {
            tip = ResourceManager.getInstance().getString(R.string.dialog_tip_subject_collect);
        }
        return tip;
    }

    final String getDeleteButtonText() {
        // The result starts from the record-delete label, so a null tab or an unknown index still
        // returns it.
        String btn = ResourceManager.getInstance().getString(R.string.delete_btn_record);
        if (tabInfo == null)
            return btn;
        int index = tabInfo.index;
        if (index == UserCenterLeftViewManager.CATE_ID_ONE) {
            btn = ResourceManager.getInstance().getString(R.string.delete_btn_record);
        } else if (index == UserCenterLeftViewManager.CATE_ID_TWO) {
            btn = ResourceManager.getInstance().getString(R.string.delete_btn_record);
        } else if (index == UserCenterLeftViewManager.CATE_ID_THREE) {
            btn = ResourceManager.getInstance().getString(R.string.delete_btn_record);
        }
        return btn;
    }

    /**
     * The view is added to the focus layout only once. Later calls reuse that instance and only
     * rerun requestDefaultFocus.
     */
    final void showDeleteMenu() {
        if (deleteMenuView == null) {
            deleteMenuView = new UCenterDeleteMenuView(focusLayout.getContext());
            deleteMenuView.setMenuClickListener(menuClickListener);
            deleteMenuView.setData(getDeleteButtonText(),
                    ResourceManager.getInstance().getString(R.string.btn_delete_all));
            // The menu spans the full width and has a scaled height of 540; bottom gravity anchors
            // it to the bottom edge of the frame.
            FrameLayout.LayoutParams lpFl = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DimenUtil.scale(540));
            lpFl.gravity = Gravity.BOTTOM;
            focusLayout.addView(deleteMenuView, lpFl);
        }
        deleteMenuView.requestDefaultFocus();
    }

    final void showConfirmDialog() {
        // The dismiss listener also reports ACTION_CANCEL, so closing the dialog without a button
        // still notifies the listener. The positive button maps to cancel and the negative button
        // maps to delete all.
        new AnimatedDialog.Builder(PageManager.getInstance().getTopActivity())
                .setMessage(getDeleteTipText())
                .setPositiveButton(ResourceManager.getInstance().getString(R.string.dialog_btn_cancel),
                        (dialog1, which) -> listener.onEvent(getViewManagerId(), ACTION_CANCEL, null))
                .setNegativeButton(ResourceManager.getInstance().getString(R.string.dialog_btn_delete),
                        (dialog1, which) -> listener.onEvent(getViewManagerId(), ACTION_DELETE_ALL, null))
                .setOnDismissListener(dialog1 -> listener.onEvent(getViewManagerId(), ACTION_CANCEL, null))
                .show();
    }

    /**
     * Set on each newly built menu view in showDeleteMenu.
     */
    private final UCenterDeleteMenuView.MenuClickListener menuClickListener = new DeleteMenuCallback(this);
}
