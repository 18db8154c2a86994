/*
 * Hosts a PageActivity and routes input to it. Key events go first to TopWindowHelper, then to the
 * page when its state is resumed, and otherwise to the default Activity handling; touches are
 * turned into Enter key presses. The callSuper* methods reach the Activity's default key and back
 * handling without passing through these overrides. onCreate finishes at once when PageManager
 * reports a single registered activity, otherwise it opens a "uri" extra through the router;
 * resume and stop are forwarded to the page.
 */
package com.lib.control.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.core.AppBootstrap;
import app.log.LogRegistry;
import app.page.PageManager;
import app.page.PageRecord;

import com.lib.control.page.PageActivity;
import com.lib.view.widget.popup.TopWindowHelper;

public class SingleActivity extends BaseActivity
{
    private static final String TAG = "SingleActivity";
    /**
     * Target for input and lifecycle forwarding. While it is null, every override falls back to
     * plain Activity behavior.
     */
    private PageActivity pageActivity;

    public void setPageActivity(PageActivity pageActivity) {
        this.pageActivity = pageActivity;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    /**
     * The callSuper* methods go straight to Activity's implementation, skipping the page
     * delegation in the overrides below. A page can use them to get the default handling without
     * the key coming back to itself.
     */
    public boolean callSuperKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    public boolean callSuperKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 忽略home键信号
        if (KeyEvent.KEYCODE_HOME == event.getKeyCode())
        {
            // Returning false marks Home as unhandled, and it reaches neither top windows nor the
            // page.
            return false;
        }

        // Top windows get the first chance at a key; if they consume it, the page never sees it.
        if (TopWindowHelper.dispatchKeyEvent(this, event))
        {
            return true;
        }

        if (pageActivity != null) {
            if (pageActivity.getPageState() == PageRecord.PageState.resumed) {
                // Only a resumed page receives keys; a page in any other state falls through to
                // the default dispatch.
                if (pageActivity.dispatchKeyEvent(event)) {
                    return true;
                }
            }
        }

        // Default dispatch calls the onKey* overrides below, which forward to a resumed page
        // again. So a key the page's dispatchKeyEvent declined still reaches its key callbacks.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down becomes an Enter down, and up or cancel becomes an Enter up; moves and other
        // actions are dropped.
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The synthetic key takes the same path as a real key, including TopWindowHelper
                // and the page.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
        }
        // Since super is never called, the view hierarchy never receives the touch itself.
        return false;
    }

    public boolean callSuperKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    public boolean callSuperKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public void onBackPressed()
    {
        // The page handles back first. The activity performs its own back only if PageManager then
        // has no current page.
        if(null != pageActivity)
        {
            pageActivity.onBackPressed();
            if(null == PageManager.getInstance().getCurrentPage())
                super.onBackPressed();
        }
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // The count is read after super.onCreate has registered this activity. At 1, the activity
        // unregisters itself and finishes without looking at the intent.
        int size = PageManager.getInstance().getActivityCount();
        LogRegistry.getLogger().debug(getLogTag(), "activity size : " + size);
        if (1 == size) {
            PageManager.getInstance().unregisterActivity(this);
            finish();
            return;
        }

        Intent intent = getIntent();
        if(null == intent)
            return;

        // Only a Parcelable "uri" extra is acted on; it is handed to the router with this activity
        // as context.
        if(null != intent.getParcelableExtra("uri"))
        {
            Uri uri = intent.getParcelableExtra("uri");
            AppBootstrap.getRouterManager().openUri(this, uri);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // When the page is resumed, its result is returned as is, with no fallback if it returns
        // false. A page that wants the default behavior calls the matching callSuper* method.
        if (pageActivity != null) {
            if (pageActivity.getPageState() == PageRecord.PageState.resumed)
                return pageActivity.onKeyDown(keyCode, keyEvent);
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (pageActivity != null) {
            if (pageActivity.getPageState() == PageRecord.PageState.resumed)
                return pageActivity.onKeyLongPress(keyCode, event);
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (pageActivity != null) {
            if (pageActivity.getPageState() == PageRecord.PageState.resumed)
                return pageActivity.onKeyMultiple(keyCode, repeatCount, event);
        }

        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (pageActivity != null) {
            if (pageActivity.getPageState() == PageRecord.PageState.resumed)
                return pageActivity.onKeyUp(keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwarded after the Activity's own resume, whatever the page's state.
        if(null != pageActivity)
            pageActivity.onActivityResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page is told onActivityDestroy on every stop, after the Activity's own onStop.
        if(null != pageActivity)
            pageActivity.onActivityDestroy();
    }
}
