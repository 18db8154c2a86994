/*
 * Shows one settings section as a title over a plain list. setData takes a SettingSection, sets
 * the title and builds the list adapter on its first call, then refreshes that same adapter on
 * later calls. The release of BACK asks the listener to return to the parent level, passing the
 * stored title.
 */
package com.app.newsetting.module.moreinfo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.ui.theme.KeyUtils;

import com.app.newsetting.adapter.SettingPlainAdapter;
import com.app.newsetting.model.SettingConstants;
import com.app.newsetting.module.home.BaseSettingViewManager;
import com.telvino.lib.uisdk.widget.FocusListView;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

/**
 * 更多信息
 */
public class MoreInfoViewManager extends BaseSettingViewManager {

    /**
     * Null until the first SettingSection arrives; after that it is reused, so the list keeps a
     * single adapter.
     */
    private SettingPlainAdapter adapter = null;

    private Context context;

    @Override
    public void bindView(View rootView) {
        // Kept so setData can build the adapter.
        context = rootView.getContext();
        titleView = (FocusTextView) rootView.findViewById(R.id.common_list_layout_title);
        listView = (FocusListView) rootView.findViewById(R.id.common_list_layout_listview);
        listView.setFocusable(false);
        super.bindView(rootView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The base class sees every key first, but its result is discarded; only the release of
        // BACK is consumed here.
        super.dispatchKeyEvent(event);
        int keyCode = KeyUtils.getKeyCode(event);
        // BACK acts once on release. The press returns false.
        if (KeyEvent.ACTION_UP == event.getAction()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // MSG_BACK_TO_PARENT: hide this child level
                    listener.onEvent(getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT, title);
                    return true;
            }
        }
        return false;
    }

    @Override
    public <T> void setData(T t) {
        // Any other data type is ignored, leaving the title and the list unchanged.
        if (t instanceof SettingConstants.SettingSection) {
            SettingConstants.SettingSection settingSection = (SettingConstants.SettingSection) t;
            title = settingSection.title;
            titleView.setText(title);
            if (adapter == null) {
                adapter = new SettingPlainAdapter(context, (SettingConstants.SettingSection) t);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(settingSection);
            }
        }
    }
}
