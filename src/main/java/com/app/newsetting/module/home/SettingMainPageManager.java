/*
 * Page manager for the settings screens. It owns the one active view manager and the root layout
 * it is drawn into. addViewManager finds the root layout and sends a start event to
 * SettingMainEventListener, which replaces viewManager and contentView as the user moves between
 * pages. Lifecycle, key and bundle calls are then forwarded to whichever manager is current.
 * bindActivity must run before addViewManager, because finding the root layout and running the
 * cache task both use activity.
 */
package com.app.newsetting.module.home;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;

import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.helper.SettingDataHelper;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.star.tv.R;

/**
 * 所有设置的入口,通过Activity加载不同的ViewManager
 */
public class SettingMainPageManager extends BasePageManager {

  private static final String TAG = "SettingMainPageManager";

  public static final String VIEW_MANAGER_ID_KEY = "view_manager_id";

  Activity activity;

  ViewManager viewManager;

  View contentView;

  FocusManagerLayout rootLayout;

  /**
   * These helpers get this instance so they can read and replace its package-private fields
   * directly.
   */
  final EventListener viewManagerListener = new SettingMainEventListener(this);
  final Step cacheTask = new SettingMainTask(this);
  final EventParams.EventFeedback toastListener = new CacheClearToastListener(this);

  /**
   * 启动Activity时可以指定进入哪个子界面
   */
  private String viewManagerId;

  public SettingMainPageManager(String viewManagerId) {
    this.viewManagerId = viewManagerId;
  }

  @Override
  public void addViewManager(ViewManager[] viewManagers) {
    this.rootLayout = (FocusManagerLayout) activity.findViewById(R.id.setting_root_layout);
    // 'feedback' and 'upgrade' open those pages directly through case 5 with 1536 and case 6 with
    // 2304. Any other value, including null or empty, starts at the top-level list with message
    // 256 and position data 0.
    if (!TextUtils.isEmpty(viewManagerId) && viewManagerId.equals("feedback")){
        SettingConstants.SettingEntry entry = new SettingConstants.SettingEntry();
        entry.title = ResourceManager.getInstance().getString(R.string.setting_title_feedback);
        viewManagerListener.onEvent(5,1536,entry);
    } else if (!TextUtils.isEmpty(viewManagerId) && viewManagerId.equals("upgrade")){
        SettingConstants.SettingEntry entry = new SettingConstants.SettingEntry();
        entry.title = ResourceManager.getInstance().getString(R.string.setting_title_system_update);
        viewManagerListener.onEvent(6,2304,entry);
    } else {
        viewManagerListener.onEvent(1,256,0);
    }
  }

  @Override
  public void bindActivity(Activity activity) {
    this.activity = activity;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Keys go only to the current manager. When there is none, the event is reported as not
    // handled.
    if (viewManager != null) return viewManager.dispatchKeyEvent(event);
    return false;
  }

  @Override
  public void initViews() {
    SettingConstants.SettingSection settingSection = new SettingConstants.SettingSection();
    settingSection.entries =SettingDataHelper.getInstance().buildItems(SettingConstants.SettingPageType.All_SETTING, null);
    settingSection.title = SettingDataHelper.getInstance().getPageTitle(SettingConstants.SettingPageType.All_SETTING, true);
    // Needs viewManager to be set. It is called after case 1 has created the top-level manager.
    viewManager.setData(settingSection);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewManager != null) viewManager.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (viewManager != null) viewManager.onResume();
  }

  @Override
  public void onRevertBundle(Object savedBundle) {
    super.onRevertBundle(savedBundle);
    // The current manager gets the bundle first. The restored viewManagerId is read only by a
    // later addViewManager call, and it becomes null when the key is absent.
    if (viewManager != null) viewManager.onRevertBundle(savedBundle);
    if (savedBundle instanceof Bundle) {
      Bundle bundle = (Bundle) savedBundle;
      viewManagerId = (String) bundle.get(VIEW_MANAGER_ID_KEY);
    }
  }

  @Override
  public void onSaveBundle(Object savedBundle) {
    super.onSaveBundle(savedBundle);
    if (viewManager != null) viewManager.onSaveBundle(savedBundle);
  }

  @Override
  public void onStop() {
    super.onStop();
    if (viewManager != null) viewManager.onStop();
  }

}
