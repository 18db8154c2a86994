/*
 * Builds and drives the base information block of a detail page: poster, title, subtitle, an intro
 * text that can start with a cast line, a horizontal row of jump-app buttons and a collect button.
 * setData fills everything once from a DetailInfo, and button clicks and download updates are
 * passed on as numbered events through DetailDataManager. dispatchKeyEvent guards the focus edges
 * of the button row and runs a key sequence, counted in focusPressCount and lastKeyTime, that
 * opens a small popup with the focused app's name, package and md5. A grid popup shows all apps
 * when there are more than fit in the row, and saveState and restoreState keep which button had
 * focus using the buttons' integer tags.
 */
package com.app.detail.module.detailInfo.baseInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppModels;
import app.ota.OcpInfo;
import app.drawable.ResourceManager;
import app.db.manager.DbManager;
import app.db.model.AppStorage;
import app.theme2.CollectionUtil;
import app.theme2.CommonUtil;
import app.theme2.FocusStyles;
import app.theme2.LoadingDialog;
import app.ui.theme.DimenUtil;
import app.ui.theme.FocusLayoutUtil;

import com.app.channel.vod.VodTemplateHelper;
import com.app.detail.DetailConstants;
import com.app.detail.manager.DetailDataManager;
import com.app.detail.model.AppDownloadInfo;
import com.app.detail.model.DetailInfo;
import com.app.detail.util.DetailAnalytics;
import com.app.detail.util.DetailUtils;
import com.app.detail.util.ViewFinder;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusScrollLinearLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.toast.CustomToast;
import com.lib.ota.OtaUpdateManager;
import com.lib.baseView.toolbar.ToolBarView;
import com.lib.baseView.widget.NetShadowFocusImageView;
import com.lib.trans.event.EventParams;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

public class BaseInfoView extends FocusRelativeLayout implements DetailConstants.DetailPage, DetailConstants.CodeTypes {

    /**
     * Count of MENU events in a quick series, capped at 8; reaching 8 arms the app-info hint in
     * dispatchKeyEvent, and restoreAppButtons and BACK reset it to 0.
     */
    int focusPressCount = 0;
    /**
     * Time of the last counted key, used for the 1000 ms MENU gap and the 2000 ms LEFT gap; while
     * the hint is shown every key event refreshes it.
     */
    long lastKeyTime = 0;
    boolean isHintShown = false;
    /**
     * Package names of the buttons in the row, in the same order, so index i here is child i of
     * appButtonLayout. Only the first maxVisibleApps apps are listed, never the More button.
     */
    private List<String> appPackageNames;
    /**
     * Button that receives download progress; set by a click on an app button, by status 5 in
     * setAppDownloadInfo, or by restoreAppButtons.
     */
    private DetailButtonView currentAppButton;
    private LoadingDialog loadingDialog;
    private static final String LOG_TAG = "BaseInfoView ";
    private ToolBarView toolBar;
    private PopupWindow moreAppsPopup;
    private NetFocusImageView logoImage;
    private NetShadowFocusImageView posterImage;
    private FocusTextView titleText;
    private DetailBaseInfoSubTitleView subTitleView;
    private DetailInfo detailData;
    private FocusTextView introText;
    private FocusScrollLinearLayout appButtonLayout;
    private DetailHorizontalButtonView collectButton;
    boolean isCollected = false;
    PopupWindow appInfoPopup;
    private TextView appInfoText;
    private FocusTextView selectAppText;
    /**
     * 数据是否已经设置(只能设置一次)
     */
    private boolean isDataSet = false;
    /**
     * 正在下载的包名
     */
    private String downloadingPackage = "";
    private final EventParams.EventFeedback collectStateListener = new BaseInfoEventListener(this);
    /**
     * Name of the app whose info popup was last shown; a new popup opens only for a different
     * name, and it is never cleared.
     */
    private String lastAppName = "";
    /**
     * Row capacity for app buttons; a list longer than this gets a More button as one extra child.
     */
    private int maxVisibleApps = 4;
    private static final String KEY_FOCUS_MEMORY_BTN_TAG = "key_focus_memory_baseinfo_btn_tag";

    public BaseInfoView(Context context) {
        super(context);
        init();
    }

    /**
     * Both values are scaled separately, and the result is used as the width limit for the cast
     * line and the subtitle.
     */
    private int getBaseInfoMaxWidth() {
        return DimenUtil.scale(1040) - DimenUtil.scale(28);
    }

    /**
     * Must run from the constructor before setData, since every other method uses the views found
     * here.
     */
    private void init() {
        View root = ResourceManager.getInstance().inflateLayout(R.layout.detail_base_info_view, this, true);
        toolBar = (ToolBarView) root.findViewById(R.id.detail_base_info_toolbar);
        toolBar.blockRightExit();
        toolBar.setLayoutCode();
        toolBar.setBiPageName("DetailHomeActivity");
        selectAppText = (FocusTextView) root.findViewById(R.id.detail_base_info_select_app_text);
        logoImage = (NetFocusImageView) root.findViewById(R.id.detail_base_info_logo);
        posterImage = (NetShadowFocusImageView) root.findViewById(R.id.detail_base_info_poster_img);

        titleText = (FocusTextView) root.findViewById(R.id.detail_base_info_title_tv);
        // 收藏/取消收藏
        collectButton = (DetailHorizontalButtonView) root.findViewById(R.id.detail_base_info_collect_btn);
        subTitleView = (DetailBaseInfoSubTitleView) root.findViewById(R.id.detail_base_info_sub_title_view);

        introText = (FocusTextView) root.findViewById(R.id.detail_base_info_intro_tv);
        // The intro text takes focus itself so it can be reached and clicked with the remote; the
        // focus style keeps scale at 1.0, so focus shows only the drawable and padding.
        introText.setFocusable(true);
        FocusStyles.Builder.create()
                .setFocusDrawable(R.drawable.def_btn_focused_bg)
                .setScale(1.0f, 1.0f)
                .setPadding(16, 6, 16, 36)
                .applyToView(introText);
        introText.setDrawFocusAboveContent(false);
        introText.setLineSpacing(DimenUtil.scale(12), 1.0f);
        // 横向应用按钮区
        appButtonLayout = (FocusScrollLinearLayout) root.findViewById(R.id.detail_base_info_app_button_ll);
        appButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        appButtonLayout.setScrollIngoreEdge(true);
        appButtonLayout.setScrollMode(3);
        appButtonLayout.setPreviewRightLength(DimenUtil.scale(35));

        appButtonLayout.setPreviewLeftLength(DimenUtil.scale(35));

        // setClipChildren(false) lets children draw outside their own bounds, so focus drawables
        // and shadows of the buttons are not cut off.
        setClickable(false);
        setClipChildren(false);
    }

    /**
     * Appended after the visible app buttons when the list is longer than maxVisibleApps. Its tag
     * and id are 4, the same value onButtonClick uses for More, but its own click listener opens
     * the popup directly instead of going through onButtonClick.
     */
    private void addMoreButton() {
        DetailButtonView moreApp = new DetailButtonView(getContext());
        moreApp.setBtnIcon(R.drawable.detail_info_more_button);
        moreApp.setBtnText(getResources().getString(R.string.detail_more));
        moreApp.getBtnIconShadow().setVisibility(View.INVISIBLE);
        moreApp.setTag(4);
        moreApp.setId(4);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DimenUtil.scale(174), DimenUtil.scale(174));
        lp.setMargins(0, 0, DimenUtil.scale(15), 0);
        appButtonLayout.addView(moreApp, lp);
        // The clicked button is stored as the focused view before the popup opens, and the toast
        // check can stop the click there.
        moreApp.setOnClickListener(clickedView -> {
            DetailDataManager.getInstance().setFocusedView(moreApp);
            //如果需要弹出Toast，则不继续后续操作
            if(DetailUtils.showJumpOtherToast()){
                return;
            }
            showMoreAppsPopup();
        });
        moreApp.setOnFocusChangedListener(new DetailButtonFocusListener(this, moreApp));
    }

    /**
     * Picks the label and the normal/focused icon pair from isCollected, so it must be called
     * after any change to that flag.
     */
    final void updateCollectButton() {
        int btnTextRes = R.string.detail_collect;
        if (isCollected) {
            btnTextRes = R.string.detail_collected;
        }
        DetailUtils.logWarn(LOG_TAG, "changeCollectBtnStatus mIsCollected:" + isCollected);

        int bgResNormal = R.drawable.icon_detail_fav_normal;
        int bgResFocus = R.drawable.icon_detail_fav_focused;
        if (isCollected) {
            bgResNormal = R.drawable.icon_detail_faved_normal;
            bgResFocus = R.drawable.icon_detail_faved_focused;
        }
        collectButton.setBtnText(ResourceManager.getInstance().getString(btnTextRes));
        collectButton.setBtnIcons(bgResNormal, bgResFocus);
    }

    /**
     * Undoes what showMoreAppsPopup did: closes the grid, clears the hint state and shows the
     * button row again.
     */
    final void restoreAppButtons() {
        if (moreAppsPopup != null) {
            moreAppsPopup.dismiss();
            moreAppsPopup = null;
            isHintShown = false;
            focusPressCount = 0;
        }
        appButtonLayout.setVisibility(VISIBLE);
        // When a download of one of the visible apps is still in progress, currentAppButton is
        // pointed back at its button by index, so later progress updates land on the right view.
        // Example: downloadingPackage equal to appPackageNames.get(2) selects child 2.
        boolean isShowToast = DetailUtils.showJumpOtherToast();
        if(isShowToast&&!TextUtils.isEmpty(downloadingPackage) && appPackageNames.contains(downloadingPackage)){
            int index = appPackageNames.indexOf(downloadingPackage);
            if(index >=0 && index<appButtonLayout.getChildCount()){
                View view = appButtonLayout.getChildAt(index);
                if (view != null && view instanceof DetailButtonView) {
                    currentAppButton = (DetailButtonView) view;
                }
            }
        }
        // Delayed so the row is laid out again before focus is chosen; false keeps any view that
        // still holds focus.
        postDelayed(()->requestFocusView(false), 150);
    }

    /**
     * 添加应用按钮
     */
    private void addAppButtons() {
        // With no jump infos nothing is added and appPackageNames is left as it was.
        boolean isShow = detailData != null
                && !CollectionUtil.isListEmpty(detailData.jumpInfos);
        if (isShow) {
            appPackageNames = new ArrayList<>();
            int appSize = detailData.jumpInfos.size();
            // Example: 6 jump infos with maxVisibleApps 4 give app buttons at children 0 to 3 and
            // a More button at child 4; with 3 infos only 3 buttons and no More.
            for (int i = 0; i < Math.min(appSize, maxVisibleApps); i++) {
                AppModels.JumpAppInfo appInfo = detailData.jumpInfos.get(i);
                DetailButtonView appButton = new DetailButtonView(getContext());
                appButton.setData(appInfo);
                // Tag 1 marks an app button for onButtonClick and saveState; every app button gets
                // the same tag and id.
                addAppButton(appButton, 1);

                appButton.setTag(R.id.detail_left_border_tag, false);
                appButton.setTag(R.id.detail_expand_default_focus, false);

                // Added in the same loop as the button so the list index and the child index stay
                // equal.
                appPackageNames.add(appInfo.packageName);
            }
            if (appSize > maxVisibleApps) {
                addMoreButton();
            }
            // Event 20 carries the full list, including apps that did not fit in the row.
            sendAction(20, detailData.jumpInfos);
        }
    }

    private void setupIntroText() {
        if (detailData == null) {
            return;
        }
        // Tag 3 is the intro case in onButtonClick, and a click sends event 1.
        introText.setTag(3);
        introText.setTag(R.id.detail_left_border_tag, true);
        introText.setOnClickListener(view -> onButtonClick(view));
        //默认情况下只显示两行
        introText.setMaxLines(2);
        // The placeholder string is written back into detailData itself, not only into the view.
        if (TextUtils.isEmpty(detailData.information)) {
            detailData.information = ResourceManager.getInstance().getString(R.string.detail_intro_info_null);
        }
        List<String> actors = detailData.actors;
        String text = detailData.information;

        if (!CollectionUtil.isListEmpty(actors)) {
            // One line for the cast and two for the intro text.
            introText.setMaxLines(3);
            // 解析逻辑：依次将主演 + " / " 拼接到能显示的长度，成为第一行数据。
            StringBuilder sb = new StringBuilder();
            // The label is the guest string when contentType equals "zongyi", otherwise the cast
            // string; the first actor is always added, even if it alone is wider than the limit.
            sb.append(ResourceManager.getInstance().getString("zongyi".equals(detailData.contentType) ? R.string.detail_guest : R.string.detail_cast));
            sb.append("：");
            sb.append(actors.get(0));
            int size = actors.size();
            if (size > 1) {
                // Widths are measured with the intro text's own paint, so they match the font that
                // draws the line.
                float currentWidth = 0f;
                //确保拼接的演员表不超过能显示的最大宽度
                int maxWidth = getBaseInfoMaxWidth();
                String actor;
                TextPaint tp = introText.getPaint();
                currentWidth += tp.measureText(sb.toString());
                for (int i = 1; i < size; i++) {
                    actor = " / " + actors.get(i);
                    float nextWidth = tp.measureText(actor) + currentWidth;
                    if (nextWidth < maxWidth) {
                        sb.append(actor);
                        currentWidth = nextWidth;
                    }
                }
            }
            // The cast line comes first, followed by a line break and then the intro text.
            text = sb.append("\n").toString() + text;
        }
        introText.setText(text);
        //设置焦点时字体颜色的变化
        introText.setOnFocusChangeListener((view, b) -> {
            if(b){
                introText.setTextColor(ResourceManager.getInstance().getColor(R.color.notif_color));
                introText.setTypeface(Typeface.DEFAULT_BOLD);
            }else{
                introText.setTextColor(ResourceManager.getInstance().getColor(R.color.white_70));
                introText.setTypeface(Typeface.DEFAULT);
            }
        });
    }

    /**
     * Reads detailData.jumpInfos without a null check; it is opened from the More button, which
     * exists only when that list is longer than maxVisibleApps.
     */
    private void showMoreAppsPopup() {
        if (moreAppsPopup != null) {
            moreAppsPopup.dismiss();
            moreAppsPopup = null;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.detail_more_app_view, null);
        TextView cpInfoTv = (TextView) view.findViewById(R.id.tv_cp_info);
        RecyclerView rv = view.findViewById(R.id.rv_detail_more_app);
        // Five columns, matching the five 174 wide cells in the popup width below.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        //设置上下左右的间距
        rv.addItemDecoration(new GridSpacingDecoration(DimenUtil.scale(8), DimenUtil.scale(8),
                DimenUtil.scale(8), DimenUtil.scale(8)));
        rv.setLayoutManager(manager);
        // The grid lists every app, including those already shown in the row, and an empty
        // JumpAppInfo is added as the last cell.
        List<AppModels.JumpAppInfo> mList = new ArrayList<>();
        for (int i = 0; i < detailData.jumpInfos.size(); i++) {
            mList.add(i, detailData.jumpInfos.get(i));
        }
        //末尾添加空数据
        mList.add(new AppModels.JumpAppInfo());
        DetailButtonAdapter adapter = new DetailButtonAdapter(getContext(), mList);
        //给button设置点击事件
        adapter.setListener(new AppKeyActionListener(this, cpInfoTv));
        rv.setAdapter(adapter);
        int cpInfoWeight = DimenUtil.scale(80);
        int itemSpace = 16;
        // Example: 5 cells of scale(174), plus scale(80) for the info text, plus 16 unscaled.
        int popuWindowWeight = DimenUtil.scale(174) * 5 + cpInfoWeight + itemSpace;
        moreAppsPopup = new PopupWindow(this);
        moreAppsPopup.setContentView(view);
        moreAppsPopup.setWidth(popuWindowWeight);
        moreAppsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        moreAppsPopup.setBackgroundDrawable(new ColorDrawable());
        // A focusable popup takes key events while it is open, so the D-pad moves focus inside the
        // grid.
        moreAppsPopup.setFocusable(true);
        moreAppsPopup.setOnDismissListener(new PopupDismissListener(this));
        // The row is hidden while the grid is open; restoreAppButtons shows it again.
        appButtonLayout.setVisibility(GONE);
        moreAppsPopup.showAsDropDown(selectAppText, 0, 0);
        // Posted on the RecyclerView 200 ms after the popup is shown, so the task runs after the
        // grid has been shown.
        rv.postDelayed(new FirstChildFocusTask(this, rv), 200);
    }

    /**
     * Runs before the children get the key. It can consume the key to keep focus inside the block,
     * and it also drives the hidden app-info hint and closes popups on BACK. Apart from the UP
     * check, the branches do not look at the key action, so both down and up events of a press go
     * through them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int currentId = FocusLayoutUtil.getFocusDirection(event.getKeyCode());
        int keyCode = event.getKeyCode();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        FocusManagerLayout focusManagerLayout = DetailDataManager.getInstance().getFocusManagerLayout();
        View currentFocusView = null;
        if (focusManagerLayout != null) {
            currentFocusView = focusManagerLayout.getFocusedView();
        }
        if (currentFocusView != null
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Records the id of the button that was left as the intro text's down target.
            if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                if (currentFocusView instanceof DetailButtonView) {
                    introText.setNextFocusDownId(currentFocusView.getId());
                }
            }
        }
        // 连按菜单键后再按左键，弹出当前应用的信息
        if(currentFocusView!=null&&KeyEvent.KEYCODE_DPAD_LEFT==keyCode){
            Log.d("statfs","dispatchKeyEvent:3331 33334333333"+(System.currentTimeMillis()-lastKeyTime));
            // A LEFT within 2000 ms of the last counted key keeps the series alive; a slower LEFT
            // resets the counter to 0.
            if(System.currentTimeMillis()-lastKeyTime<2000) {
                lastKeyTime = System.currentTimeMillis();
                Log.d("statfs", "dispatchKeyEvent:3331 " + (System.currentTimeMillis() - lastKeyTime));
                // At 8 a focused DetailButtonView arms the hint. The popup opens only when the
                // app name differs from the last one shown.
                if (focusPressCount == 8 && currentFocusView instanceof DetailButtonView) {
                    isHintShown = true;
                    DetailButtonView currentFocusViewT = (DetailButtonView) currentFocusView;
                    AppModels.JumpAppInfo jumpAppInfo1=currentFocusViewT.getAppData();
                    if(jumpAppInfo1!=null&&!lastAppName.equals(jumpAppInfo1.appName)) {
                        showAppInfoPopup(currentFocusView,jumpAppInfo1);
                        lastAppName=jumpAppInfo1.appName;
                    }
                }
            }else{
                focusPressCount=0;
            }
        }

        // While the hint is armed, every key event keeps the series alive and refreshes the popup
        // when focus is on an app button with another app name. Any other case closes the info
        // popup.
        if (isHintShown && (currentFocusView instanceof DetailButtonView) && !TextUtils.isEmpty(lastAppName)) {
            lastKeyTime = System.currentTimeMillis();
            DetailButtonView currentFocusViewT = (DetailButtonView) currentFocusView;
            if(currentFocusViewT.isFocusable()) {
                AppModels.JumpAppInfo jumpAppInfo1 = currentFocusViewT.getAppData();
                if (jumpAppInfo1 != null && !lastAppName.equals(jumpAppInfo1.appName)) {
                    showAppInfoPopup(currentFocusView, jumpAppInfo1);
                    lastAppName = jumpAppInfo1.appName;
                }
            }
        }else{
           if(appInfoPopup!=null){
               appInfoPopup.dismiss();
               appInfoPopup=null;
           }
        }
        if(currentFocusView!=null&&KeyEvent.KEYCODE_MENU==keyCode){
            // MENU events less than 1000 ms apart raise the counter by one up to 8, and more
            // presses at 8 show a toast asking for the left key. A slower MENU starts a new series
            // at 1.
            if(System.currentTimeMillis()-lastKeyTime<1000){
                if(focusPressCount==8){
                    Toast.makeText(getContext(),"请按左键",Toast.LENGTH_SHORT).show();
                }else{
                    focusPressCount++;
                }
                lastKeyTime = System.currentTimeMillis();
            }else{
                lastKeyTime = System.currentTimeMillis();
                focusPressCount=1;
            }
            // MENU always returns here, so the edge checks below never see it.
            return super.dispatchKeyEvent(event);
        }

        // BACK first closes the info popup and disarms the hint, and the key is consumed so the
        // page stays open.
        if(currentFocusView!=null&&KeyEvent.KEYCODE_BACK==keyCode){
           if(appInfoPopup!=null){
               appInfoPopup.dismiss();
               appInfoPopup=null;
               isHintShown=false;
               focusPressCount=0;
               return true;
           }
        }
        // BACK on the grid popup closes it but does not consume the key.
        if (moreAppsPopup != null && KeyEvent.KEYCODE_BACK == keyCode) {
            moreAppsPopup.dismiss();
            moreAppsPopup = null;
        }

        // 最后一个按钮右键无效
        if (currentFocusView == appButtonLayout.getChildAt(appButtonLayout.getChildCount() - 1)
                && KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            return true;
        }
        // 第一个按钮左键无效
        if (currentFocusView == appButtonLayout.getChildAt(0)
                && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            return true;
        }
        //收藏按钮上键无效
        if(collectButton.getVisibility()==VISIBLE
                && currentFocusView== collectButton && KeyEvent.KEYCODE_DPAD_UP ==keyCode){
            return true;
        }
        //简介信息右键无效
        if(collectButton.getVisibility()!=VISIBLE
                && currentFocusView== introText && KeyEvent.KEYCODE_DPAD_RIGHT==keyCode){
            return true;
        }
        // The key reaches the children only when no earlier branch returned.
        boolean isEvent = super.dispatchKeyEvent(event);
        if (!isEvent && currentId != -1 && findNextFocusView(currentId) != null) {
        }
        return isEvent;
    }

    /**
     * Clears the toolbar layout setup that prepareToolBar applies.
     */
    public void pauseToolBar() {
        toolBar.clearLayoutConfig();
    }

    /**
     * Called from setData, and can be called again to set the layout code and the current sid on
     * the toolbar.
     */
    public void prepareToolBar() {
        toolBar.setLayoutCode();
        toolBar.setBiSid(DetailDataManager.getInstance().getSid());
    }

    /**
     * Rebuilds the row from the current detailData and then forces focus onto its first child or
     * the intro text.
     */
    public void refreshAppButtons() {
        appButtonLayout.removeAllViews();
        addAppButtons();
        postDelayed(() -> requestFocusView(true), 150);
    }

    /**
     * Updates with a null or empty package name are ignored. Status 5 only chooses the target
     * button; statuses 1 to 3 update that button, and a status outside 1 to 5 does nothing.
     */
    public void setAppDownloadInfo(AppDownloadInfo appData) {
        DetailUtils.logWarn(LOG_TAG, "setAppDownloadInfo appDownloadInfo : " + (appData == null ? "is null!" : appData.toString()));
        if (appData != null && !TextUtils.isEmpty(appData.packageName)) {
            switch (appData.appStatus) {
                // Chooses the row button whose index in appPackageNames matches the package; a
                // package that is not in the row leaves currentAppButton unchanged.
                case 5:
                    if (appButtonLayout == null || appButtonLayout.getChildCount() <= 0
                            || CollectionUtil.isListEmpty(appPackageNames)) {
                        return;
                    }
                    if (!appPackageNames.contains(appData.packageName)) {
                        return;
                    }
                    int index = appPackageNames.indexOf(appData.packageName);
                    DetailUtils.logWarn(LOG_TAG, "setAppDownloadInfo STATUS_INIT_DOWNLOADING index : " + index);
                    if(index >=0 && index<appButtonLayout.getChildCount()){
                        View view = appButtonLayout.getChildAt(index);
                        if (view != null && view instanceof DetailButtonView) {
                            currentAppButton = (DetailButtonView) view;
                        }
                    }
                    break;
                // Progress is remembered by package even when no button is chosen yet, so
                // restoreAppButtons can bind it later.
                case 1:
                    downloadingPackage = appData.packageName;
                    if (currentAppButton != null) {
                        currentAppButton.showProgressBar(true);
                        currentAppButton.setDownloadProgress(appData.progress);
                    }
                    break;
                // Finished download: the stored package is cleared and the progress bar hidden.
                case 2:
                    downloadingPackage = "";
                    if (currentAppButton != null) {
                        currentAppButton.showProgressBar(false);
                    }
                    // Install runs only when the detail page is on top and the package has a jump
                    // code, using the package name plus ".apk" as the file name.
                    boolean isDetailDialog = DetailUtils.isDetailHomeOnTop();
                    if (isDetailDialog) {
                        if (DetailUtils.hasJumpCode(appData.packageName)) {
                            CommonUtil.installApk(appData.packageName + ".apk");
                        }
                    }
                    break;
                // Failed download: the progress bar is hidden and an error toast is shown when an
                // activity is available.
                case 3:
                    if (currentAppButton != null) {
                        currentAppButton.showProgressBar(false);
                    }
                    if (DetailDataManager.getInstance().getActivity() != null) {
                        CustomToast.getInstance(DetailDataManager.getInstance().getActivity(),
                                ResourceManager.getInstance().getString(R.string.detail_app_download_error), Toast.LENGTH_SHORT).showWithDelay();
                    }
                    break;
                // Writes a history record for this detail and package, only when DetailDataManager
                // is enabled.
                case 4:
                    if (DetailDataManager.getInstance().enabled) {
                        AppStorage.HistoryRecord info = DetailUtils.toHistoryRecord(detailData, appData.packageName);
                        DbManager.getInstance().addHistory(info);
                    }
                    break;
            }
        }
    }

    /**
     * Takes effect once per view: after the first non-null data, later calls are ignored, even
     * with different data. A null detailData is ignored and does not use up that first call.
     */
    public void setData(DetailInfo detailData, boolean restoringFocus) {
        if (detailData != null
                && !isDataSet) {
            // Clears state left over from an earlier app list before the buttons are built again.
            currentAppButton = null;
            appPackageNames = null;
            isDataSet = true;

            this.detailData = detailData;
            logoImage.setVisibility(View.GONE);
            // The same drawable is passed three times, once for each image-loading state the call
            // accepts.
            Drawable workingDrawable = VodTemplateHelper.createBackgroundDrawable();
            posterImage.loadImageWithDrawables(this.detailData.verticalIcon, DetailConstants.smallSpacing, workingDrawable, workingDrawable, workingDrawable);
            prepareToolBar();
            // 替换掉括号为半角
            String realTitle = this.detailData.title
                    .replace("\\（", "(")
                    .replace("\\）", ")")
                    .replace("（", " (")
                    .replace("）", ")");
            // String.replace is literal, so the first two calls match only a backslash followed by
            // a full-width bracket. The last two turn full-width brackets into ASCII, with a space
            // before the opening one; for example "Show（Part 2）" becomes "Show (Part 2)".
            titleText.setText(realTitle);
            int baseInfoMaxWidth = getBaseInfoMaxWidth();
            subTitleView.setData(this.detailData, baseInfoMaxWidth);

            setupIntroText();
            appButtonLayout.removeAllViews();
            addAppButtons();
            // A grid popup from earlier data would list outdated apps, so it is closed.
            if (moreAppsPopup != null) {
                moreAppsPopup.dismiss();
                moreAppsPopup = null;
            }
            if (DetailDataManager.getInstance().enabled) {
                collectButton.setTag(2);
                // The collect state arrives asynchronously through collectStateListener.
                DbManager.getInstance().queryCollect(this.detailData.sid, collectStateListener);
                collectButton.setOnClickListener(view -> onButtonClick(view));
            }
            // INVISIBLE rather than GONE, so the layout keeps the collect button's space when
            // collecting is off.
            collectButton.setVisibility(DetailDataManager.getInstance().enabled ? View.VISIBLE : View.INVISIBLE);
            // With restoringFocus true, this method requests no default focus.
            if (!restoringFocus) {
                postDelayed(() -> {
                    requestFocusView(false);
                }, 150);
            }
            //第一个应用按钮向上时焦点移到简介
            if(appButtonLayout.getChildCount()>0){
                // Only the first app button gets this up target; focus moving up from the others
                // is left to the default search.
                View appButton=appButtonLayout.getChildAt(0);
                appButton.setNextFocusUpId(R.id.detail_base_info_intro_tv);
            }
        }
    }

    /**
     * Dispatches on the integer tag: 1 app button, 2 collect, 3 intro, 4 More. A view whose tag is
     * not an Integer fails at the cast.
     */
    final void onButtonClick(View clickedView) {
        if (clickedView == null && clickedView.getTag() instanceof Integer) {
            return;
        }
        int type = (Integer) clickedView.getTag();
        switch (type) {
            case 1:
                // 点击应用按钮
                if (clickedView instanceof DetailButtonView) {
                    DetailButtonView button = (DetailButtonView) clickedView;
                    AppModels.JumpAppInfo appInfo = button.getAppData();
                    if (appInfo != null) {
                        // Keeping the clicked button lets later download status updates show
                        // progress on it.
                        currentAppButton = button;
                        appInfo.extraInfo = detailData.sid;
                        sendAction(21, appInfo);
                    }
                }
                break;
            case 3: {
                sendAction(1, null);

                break;
            }
            case 2: {
                // The label is read before the flag is toggled, so analytics gets the label the
                // button showed when it was clicked.
                String label = isCollected ? ResourceManager.getInstance().getString(R.string.detail_collected) : ResourceManager.getInstance().getString(R.string.detail_collect);
                isCollected = !isCollected;
                AppStorage.CollectRecord mVideoInfo = DetailUtils.toCollectRecord(detailData);
                // The database is updated first, then the button and the toast follow the new
                // state.
                DbManager.getInstance().setCollect(mVideoInfo, isCollected);
                updateCollectButton();
                int collectRes = isCollected ? R.string.detail_collect_success_toast : R.string.detail_cancel_collect_toast;

                if (DetailDataManager.getInstance().getActivity() != null) {
                    CustomToast.getInstance(DetailDataManager.getInstance().getActivity(),
                            ResourceManager.getInstance().getString(collectRes), Toast.LENGTH_SHORT).showWithDelay();
                }
                DetailAnalytics.trackButtonClick(label, detailData.sid, detailData.title);
                break;
            }
            // 更多Button
            case 4:
                // Event 30 is sent and any open app-info popup is closed.
                sendAction(30, null);
                if (appInfoPopup != null) {
                    appInfoPopup.dismiss();
                    appInfoPopup = null;
                }
                break;
        }
    }

    /**
     * Returns null for -1 or when nothing focused lies inside a BaseInfoView; otherwise the
     * platform FocusFinder searches in the given direction from the focused view, within this
     * layout.
     */
    private View findNextFocusView(int currentId) {
        if (currentId == -1) return null;
        // ViewFinder checks that the focused view has a BaseInfoView ancestor before any search is
        // made.
        View root = FocusLayoutUtil.findFocusedView(this);
        View layout = ViewFinder.findParentByClass(root, BaseInfoView.class);
        View next = null;
        if (layout != null) {
            next = FocusFinder.getInstance().findNextFocus(this, root, currentId);
        }
        return next;
    }

    /**
     * Focus is stored in one of two forms: a toolbar marker plus the toolbar's own state, or the
     * focused button's integer tag.
     */
    @Override
    public void saveState(Bundle outState) {
        if (toolBar.hasFocus()) {
            toolBar.saveFocusState(outState);
            outState.putString("key_focus_memory_tag", "base_info_toolbar");
        } else {
            // Assumes a focus manager with a focused view whenever the toolbar does not have
            // focus.
            FocusManagerLayout focusManagerLayout = DetailDataManager.getInstance().getFocusManagerLayout();
            View focusBtn = focusManagerLayout.getFocusedView();
            if (focusBtn.getTag() != null) {
                outState.putInt(KEY_FOCUS_MEMORY_BTN_TAG, (Integer) focusBtn.getTag());
            }
        }
    }

    /**
     * The same value serves as tag, for onButtonClick and focus memory, and as view id, for
     * next-focus targets. Every button is 174 by 174 scaled with a 15 scaled right margin.
     */
    private void addAppButton(DetailButtonView button, int tag) {
        button.setTag(tag);
        button.setId(tag);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                DimenUtil.scale(174), DimenUtil.scale(174));
        lp.setMargins(0, 0, DimenUtil.scale(15), 0);
        appButtonLayout.addView(button, lp);
        // When DetailUtils.showJumpOtherToast returns true the click stops there, as in the More
        // button.
        button.setOnClickListener(clickView -> {
            if(DetailUtils.showJumpOtherToast()){
                return;
            }
            onButtonClick(clickView);
        });
    }
    /**
     * 实时动态绑定AppData参数
     */
    void bindAppInfoText(AppModels.JumpAppInfo jumpAppInfo, TextView item_subTitle) {
        // The text view is made visible before the text is set.
        item_subTitle.setVisibility(View.VISIBLE);
        List<OcpInfo> ocpInfoList = OtaUpdateManager.getInstance().getOcpInfos();
        // Matches by app name against the OTA list and overwrites package, download URL and md5 on
        // the given object itself. When several entries match, the last one wins.
        if(ocpInfoList!=null) {
            for (int i = 0; i < ocpInfoList.size(); i++) {
                if(jumpAppInfo!=null&&jumpAppInfo.appName.equals(ocpInfoList.get(i).applyName)){
                    jumpAppInfo.packageName=ocpInfoList.get(i).manufacturerName;
                    jumpAppInfo.downloadUrl=ocpInfoList.get(i).downloadAddress;
                    jumpAppInfo.md5Url = ocpInfoList.get(i).md5;
                    Log.e("md5Url","initPopuWindow: 应用名："+jumpAppInfo.appName+"\n包名："+jumpAppInfo.packageName+"\n"+"md5:"+jumpAppInfo.md5Url);
                }
            }
        }

        // The text lists name, package and md5 on three lines, after any overwrite above.
        item_subTitle.setText("应用名："+jumpAppInfo.appName+"\n包名："+jumpAppInfo.packageName+"\n"+"md5:"+jumpAppInfo.md5Url);
    }

    /**
     * Every outgoing action goes through DetailDataManager as an event number plus an optional
     * value.
     */
    private void sendAction(int action, Object value) {
        DetailDataManager.getInstance().sendEvent(action, value);
    }

    /**
     * Chooses the default focus: the first child of the row, whether an app or the More button,
     * and the intro text when the row is empty.
     */
    public void requestFocusView(boolean isForceFocus) {
        DetailUtils.logWarn(LOG_TAG, "requestFocusView isForceFocus : " + isForceFocus);
        FocusManagerLayout focusManagerLayout = DetailDataManager.getInstance().getFocusManagerLayout();
        if (focusManagerLayout == null) {
            DetailUtils.logWarn(LOG_TAG, "requestFocusView FocusManagerLayout is null");
            return;
        }
        View currentFocusView = DetailDataManager.getInstance().getFocusedView();
        DetailUtils.logWarn(LOG_TAG, "requestFocusView current focusView : " + currentFocusView);
        // Without force, a view that still holds focus keeps it; refreshAppButtons passes true to
        // move focus anyway.
        if (currentFocusView != null && currentFocusView.hasFocus() && !isForceFocus) {
            return;
        }
        // While the grid popup is open, focus belongs to it and is left alone.
        if (moreAppsPopup != null && moreAppsPopup.isShowing()) {
            return;
        }
        if (appButtonLayout.getChildCount() > 0) {
            View defChildView = appButtonLayout.getChildAt(0);
            if (defChildView != null) {
                DetailDataManager.getInstance().setFocusedView(defChildView);
            }
        } else if(introText!=null){
            DetailDataManager.getInstance().setFocusedView(introText);
        }
    }
    /**
     * app应用详情、apk中包，对应MD5
     *
     */
    private void showAppInfoPopup(View itemView , AppModels.JumpAppInfo appData) {
        // At most one info popup exists; the old one is closed before a new one is built.
        if(appInfoPopup!=null){
            appInfoPopup.dismiss();
            appInfoPopup=null;
        }
        // Same overwrite by app name as in bindAppInfoText, so the popup shows the package and md5
        // from the OTA list when the name matches.
        List<OcpInfo> ocpInfoList = OtaUpdateManager.getInstance().getOcpInfos();
        if(ocpInfoList!=null) {
            for (int i = 0; i < ocpInfoList.size(); i++) {
                if(appData!=null&&appData.appName.equals(ocpInfoList.get(i).applyName)){
                    appData.packageName=ocpInfoList.get(i).manufacturerName;
                    appData.downloadUrl=ocpInfoList.get(i).downloadAddress;
                    appData.md5Url = ocpInfoList.get(i).md5;
                    Log.e("md5Url","initPopuWindow: 应用名："+appData.appName+"\n包名："+appData.packageName+"\n"+"md5:"+appData.md5Url);
                }
            }
        }

        // The size 350 by 130 below is in raw pixels and is not scaled like the rest of this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_data_details, null);
        appInfoText =  view.findViewById(R.id.tv);
        appInfoText.setText("应用名："+appData.appName+"\n包名："+appData.packageName+"\n"+"md5:"+appData.md5Url);

        // 参数：内容view、宽、高
        appInfoPopup = new PopupWindow(view, 350, 130);
        // 设置背景
        Resources resource = this.getResources();
        // The popup background is the window_big drawable.
        Drawable drawable = resource.getDrawable(R.drawable.window_big);
        appInfoPopup.setBackgroundDrawable(drawable);

        appInfoPopup.setOutsideTouchable(true);
        appInfoPopup.setAnimationStyle(R.style.showPopupAnimation);
        appInfoPopup.update();
        // Shown below the focused button, 20 pixels lower.
        appInfoPopup.showAsDropDown(itemView, 0, 20);
    }
    /**
     * Does nothing without a focus manager. It reads the same keys saveState writes.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (DetailDataManager.getInstance().getFocusManagerLayout() == null) {
            return;
        }
        // A missing marker gives an empty string, which matches neither branch.
        String focusedViewTag = savedInstanceState.getString("key_focus_memory_tag", "");
        if (getFocusMemoryTag().equals(focusedViewTag)) {
            int btnTag = savedInstanceState.getInt(KEY_FOCUS_MEMORY_BTN_TAG, -1);
            boolean hasFocus = false;
            // The first row child whose tag equals the saved one gets focus; as all app buttons
            // share tag 1, a saved 1 goes to child 0. Example: a saved 4 finds the More button,
            // while a saved 2 from the collect button finds no match.
            for (int index=0,childCount=appButtonLayout.getChildCount();index < childCount;index++) {
                View view = appButtonLayout.getChildAt(index);
                if (btnTag == (Integer) view.getTag()) {
                    DetailDataManager.getInstance().getFocusManagerLayout().setFocusedView(view, 0);
                    hasFocus = true;
                    break;
                }
            }
            // With no match, focus falls back to the first row child.
            if (!hasFocus) {
                DetailDataManager.getInstance().getFocusManagerLayout().setFocusedView(appButtonLayout.getChildAt(0), 0);

            }
        } else if ("base_info_toolbar".equals(focusedViewTag)) {
            toolBar.restoreFocusState(savedInstanceState);
        }
    }

    /**
     * Key under which this block's focus memory is matched in restoreState.
     */
    @Override
    public String getFocusMemoryTag() {
        return "base_info";
    }
}
