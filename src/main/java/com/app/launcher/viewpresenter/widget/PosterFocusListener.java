/*
 * Handles click and focus events for poster cards in the content list. A click posts a card update
 * and calls onCardSelected. A focus change finds the PosterView (the view itself or its direct
 * parent) and posts a CardItem. When focus is gained, it also sets homeView.focusPending, records
 * the poster as the right view's last selection and scrolls the navigation to match.
 */
package com.app.launcher.viewpresenter.widget;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.focus.FocusFinder2;
import app.launcher.carditem.CardItem;
import app.launcher.cardcallback.CardUpdateDispatcher;

import app.daldadex.listener.RowItemListener;

import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.view.widget.navi.INaviItemView;

/**
 * Callback invoked when a poster card receives click or focus-change events.
 */
class PosterFocusListener implements RowItemListener {

    final HomeView homeView;

    PosterFocusListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Always returns false, so every key goes to default handling.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (!(view instanceof PosterView)) {
            return;
        }
        PosterView posterView = (PosterView) view;
        CardUpdateDispatcher.notifyCardUpdate(
                new CardItem(2, posterView.getData(), posterView.getCurrentCardInfo(), view));
        if (homeView.itemSelectListener != null) {
            homeView.itemSelectListener.onCardSelected(posterView.getCurrentCardInfo());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // This check runs on every focus change, before the view is checked: when the globally
        // focused view is a navigation item, rightContentView's ignore-idle flag is cleared.
        View focusedView = FocusFinder2.getInstance().getFocusedView();
        if (focusedView instanceof INaviItemView) {
            homeView.rightContentView.setIgnoreIDLE(false);
        }
        // Focus may land on a child of the poster, so the parent is checked one level up only.
        // Anything else is ignored.
        PosterView posterView = view instanceof PosterView
                ? (PosterView) view
                : (view.getParent() instanceof PosterView ? (PosterView) view.getParent() : null);
        if (posterView == null) {
            return;
        }
        int eventType = hasFocus ? 0 : 1;
        CardItem cardItem = new CardItem(eventType, posterView.getData(), posterView.getCurrentCardInfo(), view);
        // While focus stays in the content (the flag is already set), the event is tagged 1 for a
        // new navigation target and 0 otherwise. The first poster focused after the navigation
        // gets 2.
        if (homeView.focusPending) {
            cardItem.setViewType(homeView.isNewNaviTarget(view) ? 1 : 0);
        } else {
            cardItem.setViewType(2);
        }
        CardUpdateDispatcher.notifyCardUpdate(cardItem);
        if (!hasFocus) {
            return;
        }
        // Only the first poster focus after the navigation invalidates the right view and sets the
        // flag.
        if (!homeView.focusPending) {
            homeView.getRightView().postInvalidate();
            homeView.focusPending = true;
        }
        homeView.getRightView().setLastSelectedView(posterView);
        // Removing any queued message 1 first means that during rapid focus moves only the latest
        // poster's navigation scroll runs.
        homeView.messageHandler.removeMessages(1);
        // If the navigation list is still scrolling, the scroll is retried after 100 ms through
        // ViewMessageHandler, which routes message 1 to scrollNaviToItem.
        if (homeView.leftNaviView.getRecycleView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            homeView.scrollNaviToItem(view);
        } else {
            homeView.messageHandler.sendMessageDelayed(Message.obtain(homeView.messageHandler, 1, view), 100L);
        }
    }
}
