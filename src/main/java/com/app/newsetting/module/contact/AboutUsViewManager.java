/*
 * Shows a fixed contact image on the about-us page and routes Back to the parent. bindView must
 * run first to find the image view; setData then loads the drawable whatever data is passed, and
 * onStop clears it. On release of Back it emits MSG_BACK_TO_PARENT with the about-us title and
 * consumes the event; every other key returns false.
 */
package com.app.newsetting.module.contact;

import android.view.KeyEvent;
import android.view.View;

import app.drawable.ResourceManager;
import app.ui.theme.KeyUtils;

import com.app.newsetting.model.SettingConstants;
import com.lib.trans.page.bus.ViewManager;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public class AboutUsViewManager extends ViewManager {
    private NetFocusImageView infoImage;

    @Override
    public void bindView(View mainView) {
        super.bindView(mainView);
        infoImage = (NetFocusImageView) mainView.findViewById(R.id.view_about_us_img_info);
    }

    @Override
    public <T> void setData(T data) {
        infoImage.setImageDrawable(ResourceManager.getInstance().getDrawable(R.drawable.settings_img_contactus));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once cleared, the image stays empty until setData runs again.
        infoImage.setImageDrawable(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyUtils.getKeyType(event);
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            if (KeyUtils.getKeyType(event) == KeyEvent.KEYCODE_BACK) {
                listener.onEvent(getViewManagerId(), SettingConstants.MSG_BACK_TO_PARENT,
                        ResourceManager.getInstance().getString(R.string.setting_title_about_us));
                return true;
            }
        }
        return false;
    }
}
