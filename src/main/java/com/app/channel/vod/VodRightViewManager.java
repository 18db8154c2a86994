/*
 * Drives the right side of the page by choosing a content manager for each item's template and
 * forwarding work to it. Managers are created lazily, one per key (page layout or default), cached
 * in a map and reused; switching sends MSG_ATTACH_VIEW to a manager that takes over from another.
 * A content response selects the manager, binds it to the content view, registers the event
 * listener and then passes the item on. Pause, stop and destroy reach every cached manager, resume
 * only the current one, and save and restore carry the template code and toolbar focus state.
 */
package com.app.channel.vod;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.log.LogRegistry;
import app.model.AppModels;
import app.ui.theme.DimenUtil;
import app.ui.theme.KeyUtils;

import com.app.channel.rec.manager.RecViewManager;
import com.app.channel.vod.normal.VodRightNormalViewManager;
import com.lib.baseView.channel.ChannelRightViewManager;
import com.lib.baseView.toolbar.ToolBarView;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

import java.util.HashMap;
import java.util.Map;

public class VodRightViewManager extends ChannelRightViewManager {

    public static final int MSG_RESPONSE_CONTENT = 0x100;//响应内容
    public static final int MSG_SET_CONTENT_VISIBLE = 0x101;//显示or隐藏
    public static final int VIEW_MANAGER_NORMAL = 258;//常规模板
    public static final int VIEW_MANAGER_REC = 259;//推荐模板
    public static final int MSG_TYPE_272 = 0x110;
    public static final int MSG_CLEAR_VIEWS = 0x107;
    public static final int MSG_ATTACH_VIEW = 0x108;
    public static final int MSG_LAYOUT_1280 = 0x500;
    public static final int MSG_SET_CONTENT_TYPE = 0x501;
    public static final String FOCUS_TOOLBAR_FOCUSED_KEY = "KEY_FOCUS_TOOLBAR_FOCUSED";
    private static final String TAG = "VodRightViewManager";

    /**
     * Null until the first content response or bundle restore; dispatchKeyEvent returns false
     * until then.
     */
    ViewManager currentManager;
    /**
     * Holds the manager last made current in switchManager; comparing it with currentManager
     * decides whether MSG_ATTACH_VIEW is sent.
     */
    ViewManager defaultManager;
    final private BasePageManager.EventListener pageListener =
            new RightPageListener(this);
    /**
     * Set to currentManager when it implements FocusRestorable and to null otherwise, on every
     * switch.
     */
    FocusRestorable focusable;
    /**
     * Holds at most one manager per key, TEMPLATE_LAYOUT_PAGE or STYLE_DEFAULT, so returning to a
     * template reuses the same instance instead of creating a new one.
     */
    Map<String, ViewManager> managers = new HashMap<String, ViewManager>();
    /**
     * Raw templateCode of the last item; any value other than TEMPLATE_LAYOUT_PAGE, including "",
     * maps to the default manager.
     */
    String currentTemplate = "";
    private ToolBarView toolBar;
    private View leftView;

    static final String CURRENT_MANAGER_KEY = "KEY_CURRENT_MANAGER";

    @Override
    public void bindView(View view) {
        // The base class is bound to the inner content layout, while the toolbar and left view are
        // looked up in the outer view.
        super.bindView(view.findViewById(R.id.poster_right_content_layout));
        toolBar = (ToolBarView) view.findViewById(R.id.poster_right_toolbar);
        toolBar.blockRightExit();
        leftView = view.findViewById(R.id.poster_left_view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentManager == null) {
            return false;
        }
        // Back goes to focusable only on key down with focus outside the left view; when restFocus
        // returns false or no manager implements it, the event falls through to the current
        // manager.
        if (!leftView.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN &&
                KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_BACK) {
            if (focusable != null && focusable.restFocus()) {
                return true;
            }
        }
        return currentManager.dispatchKeyEvent(event);
    }

    @Override
    public synchronized <T> void handleMessage(int type, T info) {
        // The base class handles every type first, including types this switch also handles.
        super.handleMessage(type, info);
        switch (type) {
            case VodRightViewManager.MSG_SET_CONTENT_VISIBLE://设置显示or隐藏
                // info must be a non-null Boolean; both branches hide the content view and only
                // the menu title follows the flag.
                Boolean isVisible = (Boolean) info;
                menuTitle.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
                break;
            case VodRightViewManager.MSG_RESPONSE_CONTENT:
                // Info that is not a NaviItem is ignored without changing the manager.
                AppModels.NaviInfo.NaviItem item = info instanceof AppModels.NaviInfo.NaviItem ?
                        (AppModels.NaviInfo.NaviItem) info : null;
                if (null != item) {
                    currentTemplate = item.templateCode;
                    // The manager is switched before binding so the new one gets the content view,
                    // and the listener is registered before the item is forwarded so events raised
                    // while handling it reach pageListener.
                    applyTemplateLayout(currentTemplate);
                    currentManager.bindView(contentView);
                    currentManager.registerEventListener(pageListener);
                    contentView.setVisibility(View.VISIBLE);
                    contentView.bringToFront();
                    currentManager.handleMessage(MSG_RESPONSE_CONTENT, item);
                    LogRegistry.getInstance().info(TAG, "handle response_content message, begin to show right content..");
                }
                break;
            case VodRightViewManager.MSG_CLEAR_VIEWS:
                if (currentManager != null) {
                    currentManager.handleMessage(MSG_CLEAR_VIEWS, null);
                }
                break;
            case VodRightViewManager.MSG_SET_CONTENT_TYPE:
                // Expects a Bundle whose "contentType" string is passed to the toolbar.
                final Bundle params = (Bundle) info;
                toolBar.setLayoutCode();
                toolBar.setBiChannelType(params.getString("contentType"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (managers != null) {
            // Every cached manager is destroyed, not only the current one.
            for (ViewManager manager : managers.values()) {
                manager.onDestroy();
            }
        }
        toolBar.clearLayoutConfig();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (managers != null) {
            for (ViewManager manager : managers.values()) {
                manager.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the current manager resumes, while pause and stop reach every cached manager.
        if (currentManager != null) {
            currentManager.onResume();
        }
    }

    @Override
    public <T> void onRevertBundle(T objBundle) {
        super.onRevertBundle(objBundle);
        Bundle bundle = (Bundle) objBundle;
        // A missing key gives "", which selects the default manager, so after a restore
        // currentManager is never null even though bindView was not called on it.
        currentTemplate = bundle.getString(CURRENT_MANAGER_KEY, "");
        applyTemplateLayout(currentTemplate);
        if (null != currentManager) {
            currentManager.onRevertBundle(objBundle);
        }
        toolBar.restoreFocusState(bundle);
    }

    @Override
    public <T> void onSaveBundle(T objBundle) {
        super.onSaveBundle(objBundle);
        Bundle bundle = (Bundle) objBundle;
        bundle.putString(CURRENT_MANAGER_KEY, currentTemplate);
        if (null != currentManager) {
            currentManager.onSaveBundle(objBundle);
        }
        // The flag is written only when saveFocusState returns true; restore reads the toolbar
        // state through restoreFocusState instead.
        if (toolBar.saveFocusState(bundle)) {
            bundle.putBoolean(FOCUS_TOOLBAR_FOCUSED_KEY, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (managers != null) {
            for (ViewManager manager : managers.values()) {
                manager.onStop();
            }
        }
    }

    private void applyTemplateLayout(String template) {
        // The default layout keeps dp(290) left padding; the page layout template replaces it with
        // dp(150) top padding and no left padding.
        contentView.setPadding(DimenUtil.dp(290), 0, 0, 0);
        String newManagerKey = VodTemplateHelper.STYLE_DEFAULT;
        if (VodTemplateHelper.TEMPLATE_LAYOUT_PAGE.equals(template)) {
            newManagerKey = VodTemplateHelper.TEMPLATE_LAYOUT_PAGE;
            contentView.setPadding(0, DimenUtil.dp(150), 0, 0);
        }
        switchManager(newManagerKey);
    }

    /**
     * Example: a first default item creates the normal manager and records it, with no attach; a
     * page-layout item then creates the rec manager, which gets MSG_ATTACH_VIEW; switching back
     * reuses the cached normal manager, which gets MSG_ATTACH_VIEW again.
     */
    private void switchManager(String newManagerId) {
        if (managers.get(newManagerId) != null) {
            currentManager = managers.get(newManagerId);
        } else {
            if (newManagerId.equals(VodTemplateHelper.TEMPLATE_LAYOUT_PAGE)) {
                currentManager = new RecViewManager();
                currentManager.setViewManagerId(VIEW_MANAGER_REC);
                managers.put(VodTemplateHelper.TEMPLATE_LAYOUT_PAGE, currentManager);
            } else if (newManagerId.equals(VodTemplateHelper.STYLE_DEFAULT)) {
                currentManager = new VodRightNormalViewManager();
                currentManager.setViewManagerId(VIEW_MANAGER_NORMAL);
                managers.put(VodTemplateHelper.STYLE_DEFAULT, currentManager);
            }
            // Page id and token are bound only when a manager is created; cached managers keep the
            // values from that first binding.
            currentManager.bindPageId(pageId);
            currentManager.bindPageToken(pageToken);
            // On the first creation defaultManager equals currentManager, so no MSG_ATTACH_VIEW is
            // sent.
            if (defaultManager == null) {
                defaultManager = currentManager;
            }
        }
        if (currentManager instanceof FocusRestorable) {
            this.focusable = (FocusRestorable) currentManager;
        } else {
            this.focusable = null;
        }

        LogRegistry.getInstance().debug(TAG, "handleViewManager key=" + newManagerId);
        // When the selected manager differs from the recorded one, the selected manager gets
        // MSG_ATTACH_VIEW and becomes the recorded one.
        if (defaultManager != null && defaultManager != currentManager) {
            currentManager.handleMessage(MSG_ATTACH_VIEW, null);
            defaultManager = currentManager;
        }
    }
}
