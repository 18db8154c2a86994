/*
 * Grid of jump-target apps for the detail page, six per row, that shows download progress on the
 * last clicked button and hides itself on Back. setAllData shares one list with the adapter, so
 * AppItemEventHandler can resolve clicked positions against it and record the focused and clicked
 * buttons here. dispatchKeyEvent runs a key sequence: MENU events less than a second apart count
 * up to eight, and a LEFT within two seconds of the last stamped key then opens a popup describing
 * the focused app. While popup mode is on, each later key refreshes the popup for a newly focused
 * app, and Back closes it first.
 */
package com.app.detail.module.allapp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AppModels;
import app.drawable.ResourceManager;
import app.db.manager.DbManager;
import app.db.model.AppStorage;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;
import app.ui.theme.DimenUtil;

import com.app.detail.manager.DetailDataManager;
import com.app.detail.model.AppDownloadInfo;
import com.app.detail.model.DetailInfo;
import com.app.detail.module.detailInfo.baseInfo.DetailAllAppButtonView;
import com.app.detail.util.DetailUtils;
import com.telvino.lib.uisdk.widget.FocusGridLayoutManager;
import com.telvino.lib.uisdk.widget.FocusRecyclerView;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.lib.baseView.decoration.SpacingDecoration;
import com.lib.baseView.toast.CustomToast;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class DetailAllAppView extends FocusRelativeLayout {

    private static final String TAG = "DetailAllAppView ";
    private FocusRecyclerView recyclerView;
    List<AppModels.JumpAppInfo> allAppList;
    private DetailAllAppAdapter adapter;
    private PopupWindow popupWindow;
    private String lastAppName = "";

    /**
     * The count starts at 8, but lastKeyTime starts at 0. So the first LEFT with a focused button
     * finds a gap over 2000 ms and resets the count to 0.
     */
    private int keyPressCount = 8;//菜单键连按次数，为8时按左键可弹出应用信息
    private long lastKeyTime = 0;//上次按键时间
    /**
     * Set once the LEFT sequence fires. It is cleared only by the Back branch that also dismisses
     * a showing popup.
     */
    private boolean popupShowing = false;
    /**
     * 保存获焦的button
     */
    DetailAllAppButtonView focusedButton;

    /**
     * 保存点击button
     */
    DetailAllAppButtonView clickedButton;

    DetailInfo detailInfo;

    public interface DismissListener{
        void onDismiss();
    }

    private DismissListener dismissListener;

    public DetailAllAppView(Context context) {
        super(context);
        init();
    }

    public DetailAllAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailAllAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setClipChildren(false);
        setFocusable(true);
        ResourceManager.getInstance().inflateLayout(R.layout.detail_allapp_view, this, true);
        recyclerView = (FocusRecyclerView) findViewById(R.id.detail_all_app_recycler_view);
        allAppList = new ArrayList<>();
        // Six columns per row. The item listener is installed once here and kept across later data
        // changes.
        final FocusGridLayoutManager layoutManager = new FocusGridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setDisableVerticalParentFocusSearch(true);
        recyclerView.setDisableHorizontalParentFocusSearch(true);
        recyclerView.addItemDecoration(new SpacingDecoration(DimenUtil.scale(20), DimenUtil.scale(30), DimenUtil.scale(20), DimenUtil.scale(30)));
        adapter = new DetailAllAppAdapter(getContext());
        adapter.setItemListener(new AppItemEventHandler(this));
        recyclerView.setAdapter(adapter);
    }



    private void notifyFirstChildShown(){
        // Runs 200 ms after new data so the grid has had time to lay out. If no child exists yet,
        // nothing is reported.
        final View firstChild = recyclerView.getChildAt(0);
        if(firstChild != null){
            DetailDataManager.getInstance().setFocusedView(firstChild);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        //左键
        if (focusedButton != null && (KeyEvent.KEYCODE_DPAD_LEFT == keyCode)) {
            // The gap is measured from the last key that stamped lastKeyTime, which can be a MENU,
            // a LEFT, or any key while popup mode is on.
            if (System.currentTimeMillis() - lastKeyTime < 2000) {//两次按键间隔2s内
                lastKeyTime = System.currentTimeMillis();
                if (keyPressCount == 8 && !popupShowing) {
                    popupShowing = true;
                    final AppModels.JumpAppInfo appData = focusedButton.getAppData();
                    // lastAppName suppresses a repeat popup for the same app, but popup mode still
                    // turns on and the key is consumed either way.
                    if (!lastAppName.equals(appData.appName)) {//如果应用和上次相同就不再弹出
                        showAppPopup(focusedButton, appData);
                        lastAppName = appData.appName;
                    }
                    return true;
                }
            } else {//两次按键间隔大于2s，重置计数
                keyPressCount = 0;
            }
        }
        // Because of focusedButton's declared type, the instanceof acts as a null check. In popup
        // mode every dispatched event, down or up, re-stamps lastKeyTime.
        if (popupShowing && focusedButton instanceof DetailAllAppButtonView) {
            lastKeyTime = System.currentTimeMillis();
            if (focusedButton.isFocusable()) {
                final AppModels.JumpAppInfo appData = focusedButton.getAppData();
                if (appData != null && !lastAppName.equals(appData.appName)) {//如果应用和上次相同就不再弹出
                    showAppPopup(focusedButton, appData);
                    lastAppName = appData.appName;
                }
            }
        } else {
            // Outside popup mode, any leftover popup is closed on every event.
            if (popupWindow != null) {//关闭Popup
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
        if (KeyEvent.KEYCODE_MENU == keyCode) {//菜单按键
            // Key-down and key-up both pass through here, so each physical press counts twice.
            // Starting from 1, seven more events under a second apart reach 8, and the next one
            // shows the toast instead of counting.
            if (System.currentTimeMillis() - lastKeyTime < 1000) {//距上次按键1秒内
                if (keyPressCount == 8) {
                    Toast.makeText(getContext(), "请按左键", Toast.LENGTH_SHORT).show();
                } else {
                    keyPressCount++;
                }
                lastKeyTime = System.currentTimeMillis();//重新赋值系统时间
            } else {//如果第二次按下的时间和第一次按下的时间大于1000，则重置为初始时间
                lastKeyTime = System.currentTimeMillis();
                // A gap of a second or more restarts the count at this event.
                keyPressCount = 1;//第一次按菜单键
            }
        }
        //返回键，退出
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Only key-up acts, and key-down falls through to super. With a popup showing, Back
            // closes it and clears popup mode and the count instead of hiding the view.
            if (popupShowing && popupWindow != null&&KeyEvent.ACTION_UP == event.getAction()) {//如果弹出了popup, 退一步关闭popup
                popupWindow.dismiss();
                popupWindow = null;
                popupShowing = false;
                keyPressCount = 0;
                return true;
            }
            // Hides the view and notifies the listener. popupShowing is left unchanged when no
            // popup window existed.
            if(KeyEvent.ACTION_UP == event.getAction()) {
                setVisibility(GONE);
                if(dismissListener != null) {
                    dismissListener.onDismiss();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    private void showAppPopup(View anchor, AppModels.JumpAppInfo targetApp) {
        // Only one popup exists at a time: the old one is dismissed before a new one is built.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View contentView = inflater.inflate(R.layout.app_data_details, null);
        final TextView appInfo = (TextView)contentView.findViewById(R.id.tv);
        appInfo.setText("应用名：" + targetApp.appName + "\n" + "包名：" + targetApp.packageName + "\n" + "md5:" + targetApp.md5Url);
        // The popup size and the 30-pixel drop offset are raw pixels, not passed through
        // DimenUtil.scale.
        popupWindow = new PopupWindow(contentView, 350, 160);
        Drawable drawable = getResources().getDrawable(R.drawable.window_big);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor, 0, 30);
    }

    public void setAllData(DetailInfo detailInfo) {
        // A null detail or an empty jump list is ignored, and the previous data stays.
        if (detailInfo == null || CollectionUtil.isListEmpty(detailInfo.jumpInfos)) {
            return;
        }
        this.detailInfo = detailInfo;
        // The same list object goes to the adapter, so clicked indexes resolve against what is
        // displayed.
        this.allAppList = detailInfo.jumpInfos;
        adapter.setData(this.allAppList);
        adapter.notifyDataSetChanged();
        recyclerView.postDelayed(() -> notifyFirstChildShown(), 200);
    }

    public void setAppDownloadInfo(AppDownloadInfo appDownloadInfo){
        DetailUtils.logWarn(TAG, "setAppDownloadInfo appDownloadInfo : " + (appDownloadInfo != null ? appDownloadInfo.toString() : "is null!"));
        // Info without a package name is ignored, and statuses other than 1 to 4 fall through the
        // switch with no effect.
        if(appDownloadInfo == null || TextUtils.isEmpty(appDownloadInfo.packageName)){
            return;
        }
        switch (appDownloadInfo.appStatus) {
            case 1:
                // Progress is applied to the last clicked button, whatever app the package name
                // refers to.
                if(clickedButton != null) {
                    clickedButton.showProgressBar(true);
                    clickedButton.setDownloadProgress(appDownloadInfo.progress);
                }
                break;
            case 2:
                if(clickedButton != null) {
                    clickedButton.showProgressBar(false);
                }
                // Installs packageName + ".apk" only when DetailUtils.isDetailHomeOnTop() and
                // hasJumpCode(packageName) both return true.
                if (DetailUtils.isDetailHomeOnTop() && DetailUtils.hasJumpCode(appDownloadInfo.packageName)) {
                    //安装apk
                    CommonUtil.installApk(appDownloadInfo.packageName + ".apk");
                }
                break;
            case 3:
                if(clickedButton != null) {
                    clickedButton.showProgressBar(false);
                }
                // The error toast needs the manager's activity; without one, hiding the progress
                // bar is the only visible result.
                if(DetailDataManager.getInstance().getActivity() != null) {
                    CustomToast.getInstance(DetailDataManager.getInstance().getActivity(),
                            ResourceManager.getInstance().getString(R.string.detail_app_download_error), Toast.LENGTH_SHORT).showWithDelay();
                }
                break;
            case 4:
                // History is written only while the manager is enabled, and it is built from the
                // manager's current detail info, not this view's field.
                if(DetailDataManager.getInstance().enabled) {
                    AppStorage.HistoryRecord videoInfo = DetailUtils.toHistoryRecord(DetailDataManager.getInstance().getDetailInfo(), appDownloadInfo.packageName);
                    DbManager.getInstance().addHistory(videoInfo);
                }
                break;
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
