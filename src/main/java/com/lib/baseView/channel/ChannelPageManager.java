/*
 * Page manager for a two-column channel screen. addViewManager takes the left manager first and
 * the right second, tags them with ids 1 and 2, and routes events from both into the abstract
 * handleEvent, which gets the id to tell the sides apart. bindActivity looks up the root layout
 * and the background image, and onStop detaches both listeners.
 */
package com.lib.baseView.channel;

import android.app.Activity;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.BasicTokenPageManager;
import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

public abstract class ChannelPageManager extends BasicTokenPageManager<ViewManager> {
    public static final int LEFT_VIEW_MANAGER_ID = 1;
    public static final int RIGHT_VIEW_MANAGER_ID = 2;
    public ViewManager leftViewManager;
    public ViewManager rightViewManager;
    protected FocusManagerLayout rootLayout;
    protected NetFocusImageView bgImage;

    /**
     * Method reference to handleEvent; both managers register this same object.
     */
    protected BasePageManager.EventListener eventHandler = this::handleEvent;

    public abstract <T> void handleEvent(int viewMgrId, int what, T obj);

    public ChannelPageManager() {
    }

    @Override
    public void addViewManager(ViewManager... views) {
        super.addViewManager(views);
        // At least two managers are required; any further entries go to the base class only.
        this.leftViewManager = views[0];
        this.rightViewManager = views[1];
        this.leftViewManager.setViewManagerId(LEFT_VIEW_MANAGER_ID);
        this.rightViewManager.setViewManagerId(RIGHT_VIEW_MANAGER_ID);
        this.leftViewManager.registerEventListener(this.eventHandler);
        this.rightViewManager.registerEventListener(this.eventHandler);

    }

    @Override
    public void bindActivity(Activity activity) {
        // The activity layout must contain poster_root, and poster_bg_img must sit inside it.
        this.rootLayout = activity.findViewById(R.id.poster_root);
        this.bgImage = this.rootLayout.findViewById(R.id.poster_bg_img);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Nulled once stopped, so a later addViewManager would register null.
        this.eventHandler = null;
        this.leftViewManager.registerEventListener(null);
        this.rightViewManager.registerEventListener(null);
    }

}
