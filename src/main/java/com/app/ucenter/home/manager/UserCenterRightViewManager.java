/*
 * Runs the right pane of the user center: it binds the title, menu icon and content container,
 * picks a child view manager from the tab's template code, and forwards keys, messages, lifecycle
 * calls and saved state to that child. A MSG_BIND_DATA from the page manager selects the child,
 * binds it to the content view, registers a ManagerEventRelay so the child's events reach this
 * manager's listener, and hands it the NaviItem. Children are cached per template tag, and the
 * lifecycle methods and most forwarded messages expect a child to have been chosen by
 * MSG_BIND_DATA or onRevertBundle first.
 */
package com.app.ucenter.home.manager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;
import app.ucenter.RestFocusable;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import com.app.ucenter.home.category.UCenterPosterViewManager;
import com.app.ucenter.home.navi.NaviItem;
import com.telvino.lib.uisdk.widget.FocusFrameLayout;
import com.telvino.lib.uisdk.widget.FocusImageView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

import java.util.HashMap;
import java.util.Map;

public class UserCenterRightViewManager extends BasicTokenViewManager {

    /**
     * Id given to the poster child; ManagerEventRelay forwards only events whose target is this
     * id.
     */
    public static final int POSTER_MANAGER_ID = 512;
    public static final int SECONDARY_MANAGER_ID = 513;
    public static final int MSG_TITLE_STATE = 256;
    public static final int MSG_BIND_DATA = 257;
    /**
     * 左右manager 切换
     */
    public static final int MSG_FOCUS_LEFT = 258;
    /**
     * The numbers 514 to 519 are passed on unchanged to the child; 514 and 515 are also used by
     * switchManager to hide the previous child and show the new one.
     */
    public static final int MSG_HIDE_CONTENT = 514;
    public static final int MSG_SHOW_CONTENT = 515;
    public static final int MSG_DELETE_SELECTED = 516;


    public static final int MSG_DELETE_ALL = 517;
    public static final int MSG_FORWARD_518 = 518;
    public static final int MSG_FORWARD_519 = 519;

    /**
     * Bundle key that holds the template code, not the manager itself.
     */
    public static final String KEY_CURRENT_MANAGER = "KEY_CURRENT_MANAGER";
    /**
     * Tags are the keys of managerMap; template codes map to them in applyTemplateCode.
     */
    public static final String TYPE_TAG = "tag";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_TIME_LINE = "time_line";

    protected FocusFrameLayout rootView;
    protected FocusFrameLayout contentView;
    protected FocusImageView menuIconView;
    protected FocusTextView menuTitleView;
    private View leftView;
    RestFocusable restFocusable;
    private String currentTemplateCode;
    private ViewManager currentManager;
    private ViewManager lastManager;
    private Map<String, ViewManager> managerMap = new HashMap<>();
    private NaviItem naviItem;

    @Override
    public void bindView(View view) {
        rootView = (FocusFrameLayout) view;
        rootView.setClipChildren(false);

        menuIconView = (FocusImageView) view.findViewById(R.id.poster_right_menu_icon_view);
        menuIconView.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.common_icon_menu));

        menuTitleView = (FocusTextView) view.findViewById(R.id.poster_right_menu_title);

        contentView = (FocusFrameLayout) view.findViewById(R.id.poster_right_content_view);
        contentView.setClipChildren(false);

        menuTitleView.setText(ResourceManager.getInstance().getString(R.string.ucenter_tip_menu_info_normal));

        // Looked up from the root view, so it can lie outside this pane; dispatchKeyEvent reads
        // it, so bindView must run before keys arrive.
        leftView = FocusLayoutUtil.findRootView(contentView).findViewById(R.id.poster_left_view);
    }

    /**
     * Ignores the argument; data arrives as the NaviItem of MSG_BIND_DATA.
     */
    @Override
    public <T> void setData(T _data) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // BACK on key down, with focus outside the left view, is consumed only when restFocus
        // returns true; otherwise it goes on like any other key.
        if (!leftView.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (KeyUtils.getKeyCode(event)) {
                case KeyEvent.KEYCODE_BACK:
                    if (restFocusable != null && restFocusable.restFocus()) {
                        return true;
                    }
                default:
                    break;
            }
        }
        if (currentManager != null) {
            return currentManager.dispatchKeyEvent(event);
        }
        // Reached only while no child has been chosen.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public <T> void handleMessage(int action, T extra) {
        super.handleMessage(action, extra);
        switch (action) {
            case MSG_TITLE_STATE:
                boolean showTitle = (Boolean) extra;
                menuTitleView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
                menuIconView.setVisibility(showTitle ? View.VISIBLE : View.INVISIBLE);
                // Content is hidden for both true and false; MSG_BIND_DATA shows it again.
                contentView.setVisibility(View.INVISIBLE);
                break;
            case MSG_BIND_DATA:
                // A non-NaviItem extra keeps the previous item, so the first bind needs a
                // NaviItem.
                if (extra instanceof NaviItem) {
                    naviItem = (NaviItem) extra;
                }
                currentTemplateCode = naviItem.templateCode;
                applyTemplateCode(currentTemplateCode);
                updateTitleText();
                // The child is bound to contentView and given the listener on every bind, also
                // when it was reused from managerMap.
                currentManager.bindView(contentView);
                currentManager.registerEventListener(eventListener);
                contentView.setVisibility(View.VISIBLE);
                contentView.bringToFront();
                currentManager.handleMessage(257, naviItem);
                break;
            case MSG_HIDE_CONTENT: {
                ViewManager manager = currentManager;
                if (manager != null) {
                    // Unlike the other forwards, this one is null-checked, so it can arrive before
                    // any bind.
                    manager.handleMessage(514, naviItem);
                }
                break;
            }
            case MSG_DELETE_SELECTED:
                currentManager.handleMessage(516, null);
                break;
            case MSG_DELETE_ALL:
                currentManager.handleMessage(517, null);
                break;
            case MSG_FORWARD_518:
                currentManager.handleMessage(518, null);
                break;
            case MSG_FORWARD_519:
                currentManager.handleMessage(519, null);
                break;
            case UCenterMenuViewManager.ACTION_CANCEL:
                // Cancel reaches the child as 1041 and then falls into the empty default case.
                currentManager.handleMessage(1041, null);
            default:
                break;
        }
    }

    private void updateTitleText() {
        if (naviItem != null) {
            String str = "";
            // Indexes 1, 2 and 3 pick a title; any other index sets an empty title.
            switch (naviItem.index) {
                case 1:
                    str = ResourceManager.getInstance().getString(R.string.tip_menu_program_history);
                    break;
                case 2:
                    str = ResourceManager.getInstance().getString(R.string.tip_menu_program_collect);
                    break;
                case 3:
                    str = ResourceManager.getInstance().getString(R.string.tip_menu_subject_collect);
                    break;
            }
            menuTitleView.setText(str);
        }
    }

    /**
     * 板式代码
     */
    private void applyTemplateCode(String templateCode) {
        contentView.setPadding(0, 0, 0, 0);
        String tag;
        // Comparing from the literal handles null: a missing or unknown code, such as one restored
        // as null, maps to TYPE_NORMAL.
        if ("template_code_tag".equals(templateCode)) {
            tag = TYPE_TAG;
        } else if ("template_time_line".equals(templateCode)) {
            tag = TYPE_TIME_LINE;
        } else {
            tag = TYPE_NORMAL;
        }
        switchManager(tag);
    }

    private void switchManager(String tag) {
        if (managerMap.get(tag) != null) {
            currentManager = managerMap.get(tag);
        } else {
            if (TYPE_NORMAL.equals(tag)) {
                currentManager = new UCenterPosterViewManager();
                currentManager.setViewManagerId(POSTER_MANAGER_ID);
                managerMap.put(TYPE_NORMAL, currentManager);
            }
            // Only a newly created child gets setData(this), and lastManager is set only on that
            // first creation.
            currentManager.setData(this);
            if (lastManager == null) {
                lastManager = currentManager;
            }
        }

        /*此处设置一个焦点恢复的接口*/
        if (currentManager instanceof RestFocusable) {
            restFocusable = (RestFocusable) currentManager;
        } else {
            restFocusable = null;
        }

        // On the first switch lastManager is the same as currentManager, so that child gets 514
        // and then 515; later switches hide the old child and show the new one.
        if (lastManager != null) {
            lastManager.handleMessage(514, null);
            currentManager.handleMessage(515, null);
            lastManager = currentManager;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Lifecycle calls go to the child after this manager's own handling.
        currentManager.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        currentManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        currentManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentManager.onDestroy();
    }

    @Override
    public <T> void onSaveBundle(T saveState) {
        super.onSaveBundle(saveState);
        // The template code and the child's state share one bundle, so onRevertBundle can rebuild
        // the child before it restores.
        if (saveState instanceof Bundle) {
            ((Bundle) saveState).putString(KEY_CURRENT_MANAGER, currentTemplateCode);
            if (currentManager != null) {
                currentManager.onSaveBundle(saveState);
            }
        }
    }

    @Override
    public <T> void onRevertBundle(T revertState) {
        super.onRevertBundle(revertState);
        if (revertState instanceof Bundle) {
            currentTemplateCode = ((Bundle) revertState).getString(KEY_CURRENT_MANAGER);
            applyTemplateCode(currentTemplateCode);
            // applyTemplateCode must run first so currentManager points at the child that saved
            // the state.
            currentManager.onRevertBundle(revertState);
        }
    }

    /**
     * Built once per instance and registered with the chosen child on each MSG_BIND_DATA.
     */
    private BasePageManager.EventListener eventListener = new ManagerEventRelay(this);

    /**
     * Unlike MSG_TITLE_STATE, this leaves the content view as it is.
     */
    public void setTitleViewState(boolean isVisiable) {
        if (isVisiable) {
            menuIconView.setVisibility(View.VISIBLE);
            menuTitleView.setVisibility(View.VISIBLE);
        } else {
            menuIconView.setVisibility(View.INVISIBLE);
            menuTitleView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isFocus() {
        if (contentView != null) {
            return contentView.hasFocus();
        }
        // False before bindView has set contentView.
        return false;
    }

    public void makeLeftManagerFocused() {
        // Reports MSG_FOCUS_LEFT to the registered listener under this manager's id;
        // PageEventListener answers it from VIEW_ID_RIGHT by showing the empty state.
        listener.onEvent(getViewManagerId(), MSG_FOCUS_LEFT, null);
    }

}
