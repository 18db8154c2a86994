/*
 * Coordinates the VOD channel page between the left site list and the right content area.
 * initViews takes the content type, tree site and site code from the current route's linkValue, or
 * keeps the values restored from a bundle, and then loads the site list through VodDataLoader.
 * Events from the left switch the selected item and load its first content page; events from the
 * right load other pages or show the empty view. Static PageStateHolder fields mirror the current
 * content type, tree site and site code.
 */
package com.app.channel.vod;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;
import app.focus.FocusFinder2;
import app.log.LogRegistry;
import app.model.AppModels;
import app.page.PageManager;
import app.pagestate.PageStateHolder;

import com.app.channel.vod.normal.VodRightNormalViewManager;
import com.app.channel.vod.parser.VodDataLoader;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.alert.AnimatedDialog;
import com.lib.baseView.channel.ChannelPageManager;
import com.lib.baseView.widget.CommonErrorView;
import com.lib.router.AppRouterUtil;
import com.lib.router.BackPressHelper;
import com.lib.trans.event.EventParams;
import com.star.tv.R;

import java.util.Map;

/**
 * 频道页控制类
 */
public class VodPageManager extends ChannelPageManager {

    private static final String LOG_TAG = "VodPageManager";

    static final String CONTENT_TYPE_KEY = "KEY_CONTENT_TYPE";
    static final String TREE_SITE_TYPE_KEY = "KEY_TREE_SITE_TYPE";
    static final String SITE_CODE_TYPE_KEY = "KEY_SITE_CODE_TYPE";

    /**
     * View manager ids used to route events in handleEvent.
     */
    private static final int PAGE_LEFT = 1;
    private static final int PAGE_RIGHT = 2;
    private static final int PAGE_NONE = 0;
    Activity activity;
    /**
     * Set by onRevertBundle and cleared by onSaveBundle, or 800 ms after resetRestoreFlags locks;
     * it decides whether initViews reads the route.
     */
    boolean restoredFromBundle = false;
    /**
     * While this is true, every key event is consumed.
     */
    boolean restoreLocked = false;
    FocusManagerLayout focusLayout;
    String contentType = "";
    String siteCode = "";
    String treeSite = "";

    /**
     * Count of left events that cleared pageHandler. It starts at -1, so the first such event
     * makes it 0; a restore sets it to 1.
     */
    int leftChangeCount = -1;
    boolean destroyed = false;
    @Override
    public void bindActivity(Activity activity) {
        super.bindActivity(activity);
        this.activity = activity;
        focusLayout = activity.findViewById(R.id.poster_root);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (restoreLocked) {
            return true;
        }
        // Key events reach the view managers only once an item is selected, the left one first;
        // keys they leave unhandled fall to the base class.
        if (selectedItem != null) {
            if (leftViewManager != null && leftViewManager.dispatchKeyEvent(event)) {
                return true;
            }
            if (rightViewManager != null && rightViewManager.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public <T> void handleEvent(int viewPageType, int eventType, T event) {
        LogRegistry.getLogger().log(LOG_TAG, "handleEvent event=" + eventType + ", viewPageId=" + viewPageType);
        switch (viewPageType) {
            case PAGE_NONE: {
                break;
            }
            case PAGE_LEFT:
                // MSG_SELECT_ITEM neither clears pageHandler messages nor counts as a left change.
                if (eventType != VodLeftViewManager.MSG_SELECT_ITEM) {
                    pageHandler.removeMessages(0);
                    leftChangeCount++;
                    LogRegistry.getLogger().log(LOG_TAG, "handleEvent event=" + eventType + ", mLeftChangeCount=" + leftChangeCount);
                }
                switch (eventType) {
                    // setSelectedItem must run before loadContentAt, which reads selectedItem, and
                    // the load always starts at page 1.
                    case VodLeftViewManager.MSG_FOCUS_SWITCH:
                        rightViewManager.handleMessage(VodRightViewManager.MSG_SET_CONTENT_VISIBLE, false);
                        setSelectedItem(event);
                        selectedIndex = 1;
                        loadContentAt(selectedIndex, 2);
                        break;
                    // Forwarded to the right area as MSG_SET_CONTENT_TYPE.
                    case VodLeftViewManager.MSG_SELECT_ITEM:
                        rightViewManager.handleMessage(VodRightViewManager.MSG_SET_CONTENT_TYPE, event);
                        break;
                }

                break;

            case PAGE_RIGHT:
                switch (eventType) {
                    case VodRightNormalViewManager.MSG_SUB_PAGE:
                        // The right area sends the wanted page number as an Integer, which becomes
                        // selectedIndex before the page is loaded.
                        selectedIndex = ((Integer) event).intValue();
                        loadContentAt(selectedIndex, 2);
                        break;
                    case 1280:
                        // Shows the empty view and asks the left list to move focus left.
                        emptyView.setVisibility(View.VISIBLE);
                        leftViewManager.handleMessage(VodLeftViewManager.MSG_LIST_SCROLL, null);
                        break;
                }
                break;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        loadingBar = focusLayout.findViewById(R.id.poster_loading_bar);
        emptyView = focusLayout.findViewById(R.id.poster_right_content_empty_layout);
        errorView = focusLayout.findViewById(R.id.view_right_error_view);
        errorView.setData(1,ResourceManager.getInstance().getString(R.string.content_empty),null);
        // A fresh page reads linkValue from the route; a restored page keeps the bundle values.
        if (!restoredFromBundle) {
            String specialAttribute = AppRouterUtil.getCurrPageRouteUri().
                    getQueryParameter("linkValue");

            Map<String, String> attributeMap = AppRouterUtil.speAttributeConvertToMap(specialAttribute);
            // linkValue has two formats. In the first, key-value attributes supply treeSite,
            // contentType and siteCode, each used only if non-empty. In the second, a bare value
            // becomes the tree site and is split on underscores, and exactly two parts give the
            // content type. Example: movie_site gives tree site movie_site and content type site,
            // while a value with three parts leaves the content type unchanged.
            if (attributeMap.keySet().size() > 0) {
                String treeSite = attributeMap.get("treeSite");
                String contentTypeCode = attributeMap.get("contentType");
                String siteCode = attributeMap.get("siteCode");
                if (!TextUtils.isEmpty(contentTypeCode)) {
                    contentType = contentTypeCode;
                }
                if (!TextUtils.isEmpty(treeSite)) {
                    this.treeSite = treeSite;
                }
                if (!TextUtils.isEmpty(siteCode)) {
                    this.siteCode = siteCode;
                }
            } else {
                if (!TextUtils.isEmpty(specialAttribute)) {
                    treeSite = specialAttribute;
                    String[] treeSiteInfo = treeSite.split("_");
                    //以contentType的下划线分割参数
                    if (treeSiteInfo.length == 2) {
                        contentType = treeSiteInfo[1];
                    }
                }
            }

            // Falls back to movie when neither format supplied a content type.
            if (TextUtils.isEmpty(contentType)) {
                contentType = "movie";
            }

            // Published for HeadClickListener, which copies these values onto routed items.
            PageStateHolder.contentType = contentType;
            PageStateHolder.treeSite = treeSite;
        } else {
            // After a restore the layout does not pick its own first focus; the left manager
            // places it.
            focusLayout.setFindFirstFocusEnable(false);
        }

        loadContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        rightViewManager.onDestroy();
        eventListener = null;
        // The PageStateHolder tree site and site code are reset here, while contentType is left as
        // it is.
        FocusFinder2.release();
        PageStateHolder.treeSite = "";
        PageStateHolder.siteCode = "";
    }

    @Override
    public <T> void onRevertBundle(T bundle) {
        super.onRevertBundle(bundle);
        restoredFromBundle = true;
        leftChangeCount = 1;
        Bundle temp = (Bundle) bundle;
        // Defaults apply when keys are missing: movie, movie_site and an empty site code. The
        // child managers then read their own keys from the same bundle.
        contentType = temp.getString(CONTENT_TYPE_KEY, "movie");
        treeSite = temp.getString(TREE_SITE_TYPE_KEY, "movie_site");
        siteCode = temp.getString(SITE_CODE_TYPE_KEY, "");
        leftViewManager.onRevertBundle(bundle);
        rightViewManager.onRevertBundle(bundle);
    }

    @Override
    public <T> void onSaveBundle(T bundle) {
        super.onSaveBundle(bundle);
        restoredFromBundle = false;
        Bundle temp = (Bundle) bundle;
        temp.putString(CONTENT_TYPE_KEY, contentType);
        temp.putString(TREE_SITE_TYPE_KEY, treeSite);
        temp.putString(SITE_CODE_TYPE_KEY, siteCode);
        leftViewManager.onSaveBundle(bundle);
        rightViewManager.onSaveBundle(bundle);
        FocusFinder2.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        rightViewManager.onStop();
        eventListener = null;
    }

    final void resetRestoreFlags() {
        // Acts once per restore: if the page was restored and is not already locked, keys are
        // blocked for 800 ms, after which both flags clear. Calls made during the lock, or without
        // a layout, do nothing.
        if (!(restoredFromBundle && !restoreLocked) || focusLayout == null) {
            return;
        }
        restoreLocked = true;
        focusLayout.postDelayed(() -> {
            restoredFromBundle = false;
            restoreLocked = false;
        }, 800);
    }


    final void showLoadFailDialog() {
        // Dismissing the dialog triggers a back press.
        new AnimatedDialog.Builder(PageManager.getInstance().getTopActivity())
                .setTitle(ResourceManager.getInstance().getString(R.string.dialog_title_prompt))
                .setMessage(ResourceManager.getInstance().getString(R.string.dialog_failed_get_content_try_again))
                .setNeutralButton(ResourceManager.getInstance().getString(R.string.dialog_back_btn), null)
                .setOnDismissListener(dialog -> {
                    BackPressHelper.handleBackPressed();
                })
                .show();
    }

    /**
     * 加载数据
     */
    private void loadContent() {
        // Results arrive through eventListener, tagged with PAGE_LEFT and this page's id.
        VodDataLoader.loadProgramSite(contentType, eventListener, PAGE_LEFT, pageId);
    }

    /**
     * 选中数据
     */
    private void setSelectedItem(Object event) {
        // Shows the loading bar and hides the empty view while the new item loads.
        loadingBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        AppModels.NaviInfo.NaviItem tempItem = (AppModels.NaviInfo.NaviItem) event;
        if (selectedItem != null) {
            //切换Site需要通知右区
            if (tempItem.siteCode != selectedItem.siteCode) {
                rightViewManager.handleMessage(VodRightViewManager.MSG_CLEAR_VIEWS, false);
            }
        }
        selectedItem = tempItem;
        PageStateHolder.siteCode = selectedItem.siteCode;
    }

    private void loadContentAt(int pageIndex, int requestType) {
        // Reads selectedItem, so setSelectedItem must run first; every call shown here passes
        // request type 2.
        VodDataLoader.openProgramItem(focusLayout.getContext(), contentType, selectedItem,
                pageIndex, eventListener, requestType, pageId);
    }

    @SuppressLint("HandlerLeak")
    final Handler pageHandler = new PageKeyHandler(this);
    AppModels.NaviInfo.NaviItem selectedItem;
    /**
     * Current content page: 1 after a left switch, otherwise the page the right area asked for.
     */
    int selectedIndex;

    View loadingBar;
    View emptyView;
    private CommonErrorView errorView;

    /**
     * Feedback for VodDataLoader requests. It is set to null in onStop and onDestroy, so loads
     * started after that pass null.
     */
    private EventParams.EventFeedback eventListener = new PageEventListener(this) ;
}
