/*
 * Handles click, focus and key events for left navigation items. Clicks and focus changes are
 * posted to CardUpdateDispatcher as CardItems, and clicks also reach homeView.itemSelectListener.
 * A navigation item that newly gains focus is recorded as the left view's last selection, and the
 * content is scrolled to match it. homeView.focusPending is shared with PosterFocusListener: a
 * poster gaining focus sets it, and a navigation item gaining focus clears it here.
 */
package com.app.launcher.viewpresenter.widget;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.focus.FocusFinder2;
import app.launcher.carditem.CardItem;
import app.launcher.cardcallback.CardUpdateDispatcher;
import app.ui.theme.FocusLayoutUtil;

import com.lib.baseView.navi.NaviButtonView;
import com.lib.data.table.TableItemInfo;
import app.daldadex.listener.RowItemListener;
import com.lib.view.widget.navi.INaviItemInfo;
import com.lib.view.widget.navi.INaviItemView;

/**
 * Callback invoked when a navigation item receives focus or is clicked.
 */
class NaviItemListener implements RowItemListener {

    final HomeView homeView;

    NaviItemListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View view) {
        if (!(view instanceof INaviItemView)) {
            return;
        }
        INaviItemView naviItemView = (INaviItemView) view;
        CardUpdateDispatcher.notifyCardUpdate(
                new CardItem(2, view, (TableItemInfo) naviItemView.getItemInfo()));
        if (homeView.itemSelectListener != null) {
            homeView.itemSelectListener.onTableItemSelected((TableItemInfo) naviItemView.getItemInfo());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!(view instanceof INaviItemView)) {
            return;
        }
        INaviItemView naviItemView = (INaviItemView) view;
        INaviItemInfo itemInfo = naviItemView.getItemInfo();
        // Only TableItemInfo items produce a focus card event, with event type 0 when focus is
        // gained and 1 when it is lost.
        if (itemInfo instanceof TableItemInfo) {
            int eventType = hasFocus ? 0 : 1;
            CardItem cardItem = new CardItem(eventType, view, (TableItemInfo) itemInfo);
            // If focusPending is still set from a poster gaining focus, the event is tagged 2;
            // otherwise it is tagged 0.
            if (homeView.focusPending) {
                cardItem.setViewType(2);
            } else {
                cardItem.setViewType(0);
            }
            CardUpdateDispatcher.notifyCardUpdate(cardItem);
        }
        if (!hasFocus) {
            return;
        }
        // Clearing the flag means the next poster that gains focus sets it again and invalidates
        // the right view.
        homeView.focusPending = false;
        // NaviButtonView items still post focus events, but they never change the selection or
        // scroll the content.
        if (view instanceof NaviButtonView) {
            return;
        }
        // Focusing the item that is already selected returns here, so the update and the scroll
        // are not repeated.
        if (homeView.getLeftView().getLastSelectedView() == view) {
            return;
        }
        homeView.getLeftView().setLastSelectedView(view);
        CardUpdateDispatcher.notifyCardUpdate(
                new CardItem(3, view, (TableItemInfo) naviItemView.getItemInfo()));
        homeView.scrollContentToItem(view);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Right moves focus into the content only while it is idle. While it scrolls, the key is
        // consumed and dropped.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (homeView.rightContentView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return true;
            }
            // The search starts from rightContentView with no current focus. If nothing is found,
            // the method falls through and returns false, so the key is not consumed.
            View nextFocus = FocusFinder2.getInstance().findNextFocus(homeView.rightContentView, null, View.FOCUS_RIGHT);
            if (nextFocus != null) {
                FocusLayoutUtil.getFocusManagerLayout(homeView).setFocusedView(nextFocus, View.FOCUS_RIGHT);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left is always consumed, so focus cannot leave the navigation to the left.
            return true;
        }
        return false;
    }
}
