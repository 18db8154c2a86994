/*
 * Base activity that logs its lifecycle callbacks under a subclass-supplied tag, registers with
 * PageManager in onCreate and unregisters in onDestroy. It makes the window format transparent,
 * keeps the screen on, and records whether the window has ever gained focus. It also holds one
 * replaceable destroy listener, which runs after unregistration.
 */
package com.lib.control.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.WindowManager;

import app.log.LogRegistry;
import app.page.PageManager;

public abstract class BaseActivity extends Activity
{
    private String logTag;
    /**
     * Set to true on the first window focus gain and never reset, so it reports whether the window
     * has ever been focused, not whether it is focused now.
     */
    private boolean windowFocused;

    private OnDestroyListener destroyListener;

    public BaseActivity()
    {
        // getLogTag runs from this constructor, before subclass fields are initialized. Overrides
        // must therefore return something that does not depend on instance fields, such as a
        // constant.
        logTag = getLogTag();

        LogRegistry.getLogger().info(logTag, "constructor");
    }

    protected abstract String getLogTag();

    /**
     * Holds a single listener. A new one replaces the old, which is returned so the caller can
     * restore or chain it; passing null removes it.
     */
    public OnDestroyListener setDestroyListener(OnDestroyListener listener)
    {
        OnDestroyListener old = destroyListener;
        destroyListener = listener;
        return old;
    }

    public boolean isWindowFocused()
    {
        return windowFocused;
    }

    @Override
    public void finish() {
        super.finish();

        LogRegistry.getLogger().info(logTag, "finish");
    }

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // Registration happens after super.onCreate, so subclasses that read PageManager after
        // their own super.onCreate already see this activity counted.
        PageManager.getInstance().registerActivity(this);

        // A transparent window format plus keep-screen-on apply to every subclass before its own
        // onCreate code runs.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogRegistry.getLogger().info(logTag, "onCreate");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        LogRegistry.getLogger().info(logTag, "onDestroy");

        // The activity is unregistered before the destroy listener fires, so the listener already
        // sees PageManager without it.
        PageManager.getInstance().unregisterActivity(this);

        if(null != destroyListener)
            destroyListener.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        LogRegistry.getLogger().info(logTag, "onPause");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        LogRegistry.getLogger().info(logTag, "onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        LogRegistry.getLogger().info(logTag, "onRestoreInstanceState");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        LogRegistry.getLogger().info(logTag, "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        LogRegistry.getLogger().info(logTag, "onSaveInstanceState");
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        LogRegistry.getLogger().info(logTag, "onStart");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        LogRegistry.getLogger().info(logTag, "onStop");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // Only a gain is recorded; losing focus leaves windowFocused unchanged.
        if(hasFocus)
            windowFocused = true;

        LogRegistry.getLogger().info(logTag, "onWindowFocusChanged-" + hasFocus);
    }

    public interface OnDestroyListener
    {
        void onDestroy();
    }
}
