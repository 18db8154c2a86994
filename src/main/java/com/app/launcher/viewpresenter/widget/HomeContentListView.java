/*
 * Handles D-pad keys that the base content list leaves unconsumed. On such a key-down, LEFT asks
 * FocusFinder2 for the next focus leftward from HomeView's navi list and, if one exists, moves
 * focus there through the focus manager layout. RIGHT, UP and DOWN are swallowed, so focus cannot
 * leave the content area in those directions.
 */
package com.app.launcher.viewpresenter.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import app.focus.FocusFinder2;
import app.ui.theme.FocusLayoutUtil;
import app.ui.theme.KeyUtils;

import com.lib.baseView.rowview.baseview.ContentListView;

class HomeContentListView extends ContentListView {
    final HomeView homeView;

    HomeContentListView(HomeView view, Context context) {
        super(context);
        this.homeView = view;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsumed = super.dispatchKeyEvent(event);
        if (!isConsumed) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View focused = FocusFinder2.getInstance().findNextFocus(
                            homeView.leftNaviView, null, View.FOCUS_LEFT);
                    if (focused != null) {
                        FocusLayoutUtil.getFocusManagerLayout(homeView).setFocusedView(focused, View.FOCUS_LEFT);
                        return true;
                    }
                } else if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                } else if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                } else if (KeyUtils.getKeyCode(event) == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
            }
        }
        // A LEFT press with no target found ends here and returns false, letting the key continue
        // to the parent.
        return isConsumed;
    }
}
