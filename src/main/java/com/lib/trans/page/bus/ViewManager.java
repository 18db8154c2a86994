package com.lib.trans.page.bus;

import android.view.KeyEvent;
import android.view.View;

/**
 * 所有管理器
 */
public abstract class ViewManager {

    /**
     * Set by registerEventListener and cleared by unRegistEventListener or onDestroy. It may be
     * null, so check it before calling onEvent.
     */
    public BasePageManager.EventListener listener;
    /**
     * 由页面主管理器分配
     */
    private int viewManagerId = -1;

    /**
     * Returns -1 until setViewManagerId is called, so -1 means no id has been assigned yet.
     */
    public int getViewManagerId() {

        return viewManagerId;
    }

    /**
     * 设置填充数据的同时需要绑定View
     *
     * @param data
     */
    public abstract <T> void setData(T data);

    /**
     * 展示View的方式
     *
     * @param parent
     */
    public void bindView(View parent) {

    }

    public void unBindView(View parent) {

    }

    /**
     * 消息处理
     */
    public <T> void handleMessage(int msg, T body) {

    }

    /***
     * use Bundle instead when in native call on Activity
     * {@link Activity#onSaveInstanceState(Bundle)}
     *
     * @param outState
     */
    public <T> void onSaveBundle(T outState) {

    }

    /***
     * use Bundle instead when in native call on Activity
     * {@link Activity#onRestoreInstanceState(Bundle)}
     *
     * @param outState
     */
    public <T> void onRevertBundle(T outState) {

    }


    /**
     * 绑定焦点View
     *
     * @param view
     */
    @Deprecated
    public void bindFocusView(View view) {

    }

    /**
     * activity input事件回调
     * {@link Activity#dispatchKeyEvent(KeyEvent)}
     *
     * @param event keyevent指针
     * @return
     */
    public boolean dispatchKeyEvent(KeyEvent event) {


        // By default the key event is not consumed.
        return false;
    }

    public void onDestroy() {

        // Drops the listener so no events are sent after destroy. Subclasses that override
        // onDestroy must call super to keep this.
        unRegistEventListener();
    }

    public void setViewManagerId(int id) {

        this.viewManagerId = id;
    }

    /**
     * 注册消息监听器
     *
     * @param listener
     */
    public void registerEventListener(BasePageManager.EventListener listener) {

        // A null argument is ignored and does not clear the current listener; use
        // unRegistEventListener to clear it.
        if (listener != null) {

            this.listener = listener;
        }
    }

    /**
     * 注销消息监听器
     */
    public void unRegistEventListener() {

        if (null != listener) {

            this.listener = null;
        }
    }

    /**
     * 绑定当前页面PageId
     *
     * @param pageId
     */
    public void bindPageId(String pageId) {

    }

    public void onStart() {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * 绑定当前页面原生Token，以及额外参数
     *
     * @param pageToken
     * @param <T>
     */
    public <T> void bindPageToken(T pageToken) {

    }
}
