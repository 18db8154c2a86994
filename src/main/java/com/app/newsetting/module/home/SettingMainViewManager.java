/*
 * View manager for the top-level settings list. bindView makes a list click, or the right key on
 * the selected row, send that row's SettingEntry to the listener as event (2, 512), which
 * SettingMainEventListener turns into a sub-page. setData shows a section's title and entries,
 * creating the adapter on the first call and refreshing it on later ones, then posts a step that
 * restores focus to focusedIndex. The focused row is saved to a Bundle and read back from it so it
 * survives a rebuild.
 */
package com.app.newsetting.module.home;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;
import app.log.LogRegistry;
import app.ui.theme.KeyUtils;

import com.app.newsetting.adapter.SettingListAdapter;
import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.helper.SettingDataHelper;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class SettingMainViewManager extends BaseSettingViewManager {
  private static final String KEY_LIST_FOCUSED_INDEX = "list_focused_index_key";
  private final String tag = "SettingMainViewManager";
  private FocusManagerLayout focusManager;
  private SettingListAdapter adapter;
  private Context context;

  @Override
  public void bindView(View view) {
    // The root of the inflated layout must be a FocusManagerLayout. It is kept so the focus step
    // can be posted on it.
    this.focusManager = (FocusManagerLayout) view;
    this.context = view.getContext();

    // find subviews and bind listener
    titleView = (FocusTextView) view.findViewById(R.id.common_list_layout_title);
    listView = (FocusListView) view.findViewById(R.id.common_list_layout_listview);
    listView.setOnItemClickListener((parent, view1, position, id) -> {
        // A click with no adapter is dropped. A null item is still forwarded, without setting its
        // index or logging, and case 2 ignores it because it is not a SettingEntry.
        if (parent == null || parent.getAdapter() == null) return;
        SettingConstants.SettingEntry item = (SettingConstants.SettingEntry) parent.getAdapter().getItem(position);
        if (item != null) {
            item.index = position;
            LogRegistry.getLogger().debug(tag, "On Item Click :: " + item.title);
        }
        listener.onEvent(2, 512, item);
    });
    // super.bindView runs last because it sets up listView, which is only found above.
    super.bindView(view);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Pressing right on the selected row acts like a click and consumes the key, but item.index is
    // not set on this path.
    if (event.getAction() == KeyEvent.ACTION_DOWN && KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT && adapter != null
            && adapter.getItem(listView.getSelectedItemPosition()) != null) {
        SettingConstants.SettingEntry item = (SettingConstants.SettingEntry) this.adapter.getItem(this.listView.getSelectedItemPosition());
        listener.onEvent(2, 512, item);
        return true;
    }
    return super.dispatchKeyEvent(event);
  }

    @Override
    public <T> void handleMessage(int msgId, T data) {
        super.handleMessage(msgId, data);
    }

    @Override
    public <T> void onSaveBundle(T savedBundle) {
        super.onSaveBundle(savedBundle);
        // Saves the selected row. onRevertBundle reads it back into focusedIndex, which the next
        // setData applies.
        if (savedBundle instanceof Bundle) {
            ((Bundle)savedBundle).putInt(KEY_LIST_FOCUSED_INDEX, this.listView.getSelectedItemPosition());
        }
    }

    @Override
    public <T> void onRevertBundle(T savedBundle) {
        super.onRevertBundle(savedBundle);
        if (savedBundle instanceof Bundle) {
            Bundle bundle = (Bundle)savedBundle;
            // If the key is missing, focusedIndex keeps its current value.
            if (bundle.get(KEY_LIST_FOCUSED_INDEX) != null) {
                this.focusedIndex = (Integer)bundle.get(KEY_LIST_FOCUSED_INDEX);
            }
        }
    }

    @Override
    public <T> void setData(T data) {
        super.setData(data);
        if (!(data instanceof SettingConstants.SettingSection)) {
            return;
        }
        SettingConstants.SettingSection settingSection = (SettingConstants.SettingSection)data;
        this.title = settingSection.title;
        // On the main page the check icon style is turned off. Other titles leave it as it is.
        if (ResourceManager.getInstance().getString(R.string.setting_main_pagetitle).equals(this.title)) {
            SettingDataHelper.getInstance().setCheckIconStyle(false);
        }
        this.titleView.setText(settingSection.title);
        // The first call on this instance creates the adapter. Later calls reuse it through
        // refresh.
        if (this.adapter == null) {
            this.adapter = new SettingListAdapter(this.context, settingSection);
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.refresh(settingSection);
        }
        // Posting runs the selection later on the UI thread's message queue, after setData
        // returns. For example, focusedIndex 7 selects row 7 and places it 5 * (ITEM_HEIGHT +
        // ITEM_GAP) from the top.
        focusManager.post(() -> {
          listView.setSelectionFromTop(focusedIndex, getScrollOffset(focusedIndex));
          focusManager.setFocusedView(listView, 0);
        });
    }
}
