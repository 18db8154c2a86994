/*
 * Registers itself on ActivityStack for its lifetime and forwards each lifecycle callback, saved
 * state and key event to a BasePageManager after the platform's own handling. The subclass must
 * assign pageManager in initPageManager, because every lifecycle forwarder dereferences it without
 * a check.
 */
package com.lib.core.acti;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.lib.trans.page.bus.BasePageManager;
import com.lib.trans.page.bus.ViewManager;
import com.lib.view.widget.popup.TopWindowHelper;

public abstract class BaseActivity extends Activity {

    protected BasePageManager<ViewManager> pageManager;

    public abstract void initPageManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 入栈
        ActivityStack.getInstance().push(this);
        // Runs before onRevertBundle so the manager exists to receive the saved state, which is
        // null on a first launch.
        initPageManager();
        pageManager.onRevertBundle(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        pageManager.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageManager.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        pageManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageManager.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageManager.onSaveBundle(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageManager.onDestroy();
        // 出栈
        ActivityStack.getInstance().remove(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key routing order: TopWindowHelper gets the event first, then the page manager, and only
        // keys neither consumes reach the default dispatch.
        if (TopWindowHelper.dispatchKeyEvent(this, event)) {
            return true;
        }
        if (pageManager == null) {
            throw new RuntimeException("请初始化-BasePageManager");
        }
        if (pageManager.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
