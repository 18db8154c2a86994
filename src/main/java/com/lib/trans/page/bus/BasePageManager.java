package com.lib.trans.page.bus;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * @description：页面通用进程管理器基类
 */
public abstract class BasePageManager<T extends ViewManager> {

    /**
     * 初始化Views
     */
    public abstract void initViews();

    /**
     * 添加一个或者多个Manager
     */
    public abstract void addViewManager(T... manager);

    /**
     * 绑定一个Activity页面到Manager中
     */
    public abstract void bindActivity(Activity activity);

    /**
     * 传递事件监听接口
     */
    public interface EventListener {

        <E> void onEvent(int eventCode, int errorLevel, E event);
    }

    /**
     * activity生命周期回调
     * onStart()相应回调
     */
    public void onStart() {

    }

    /**
     * activity生命周期回调
     * onRestart()相应回调()
     */
    public void onRestart() {

    }

    /**
     * activity生命周期回调
     * onResume()相应回调
     */
    public void onResume() {

    }

    /**
     * activity生命周期回调
     * onPause()相应回调
     */
    public void onPause() {

    }

    /**
     * activity生命周期回调
     * onStop()相应回调
     */
    public void onStop() {

    }

    /**
     * activity生命周期回调
     * onDestroy()相应回调
     */
    public void onDestroy() {

    }

    /**
     * @param outState use Bundle instead when in native call on Activity
     *                 {@link Activity#onSaveInstanceState(Bundle)}
     * @param <E>      存储bundle系列
     */
    public <E> void onSaveBundle(E outState) {

    }

    /**
     * use Bundle instead when in native call on Activity
     * {@link Activity#onRestoreInstanceState(Bundle)}
     *
     * @param savedInstanceState
     * @param <E>                回滚bundle系列
     */
    public <E> void onRevertBundle(E savedInstanceState) {

    }

    /**
     * activity input事件回调
     * {@link Activity#dispatchKeyEvent(KeyEvent)}
     *
     * @param event
     * @return
     */
    public boolean dispatchKeyEvent(KeyEvent event) {

        // All hooks in this base class are empty, and subclasses override only the ones they need.
        // Returning false reports the key event as not consumed.
        return false;
    }

    /**
     * 绑定当前页面PageId
     *
     * @param pageId
     */
    public void bindPageId(String pageId) {


    }

    /**
     * 绑定当前页面原生Token，以及额外参数
     *
     * @param pageToken
     * @param <E>
     */
    public <E> void bindPageToken(E pageToken) {

    }
}
