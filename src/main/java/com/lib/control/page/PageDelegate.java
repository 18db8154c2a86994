/*
 * Runs one page inside a shared SingleActivity host and drives its lifecycle from a PageRecord.
 * The final methods create, start, resume, pause, stop and destroy each log, call the matching
 * abstract hook, record the new PageState on the record, and then notify the record's cache server
 * if one exists. destroy also tears down the cache and drops the record. setPageRecord must be
 * called before create, and setSingleActivity before any of the Activity forwarders, which pass
 * calls straight to the host so a page can use Activity-style APIs.
 */
package com.lib.control.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import app.log.Logger;
import app.page.DatabaseManager;
import app.page.PageRecord;
import app.page.PageRecord.PageState;

import com.lib.control.activity.SingleActivity;

import java.io.File;

public abstract class PageDelegate {

    /**
     * Holds the page's id, bundle, state and cache; it is null before setPageRecord and again
     * after destroy(), which is what getPageState and getRouterUri check.
     */
    protected PageRecord pageRecord;
    /**
     * Host Activity that every forwarder below delegates to; set through setSingleActivity.
     */
    protected SingleActivity singleActivity;

    /**
     * Called from create() with the record's bundle, before the state becomes created; subclasses
     * set up their views and fields here.
     */
    protected abstract void initPage(Bundle bundle);

    /**
     * Receives the empty Bundle that saveInstanceState has just stored on the record; whatever is
     * put into it is what initPage later gets from that record.
     */
    protected abstract void onPageSaveState(Bundle outState);

    /**
     * create章节处理
     */
    public final void create() {
        Logger.getInstance().log(getTag(), "create");
        // State is set only after the hook returns, so getPageState still reports the previous
        // state while initPage runs.
        initPage(pageRecord.getBundle());
        Logger.getInstance().log(getTag(), "created");
        pageRecord.setState(PageState.created);
        // Unlike destroy, this dereferences pageRecord.cache without a null check, so the record
        // must carry a cache before create; the same holds for start, resume, pause and stop.
        if (pageRecord.cache.server != null) {
            pageRecord.cache.server.onCreate();
        }
    }

    /**
     * destroy章节处理
     */
    public final void destroy() {
        Logger.getInstance().log(getTag(), "destroy");
        // 各页面的destroy
        onPageDestroy();
        Logger.getInstance().log(getTag(), "destroyed");
        pageRecord.setState(PageState.destroyed);
        // Teardown order matters: the server is told onDestroy and then released, and the
        // attributes map is emptied before the reference is dropped, so any other holder of the
        // same cache object sees it cleared.
        if (pageRecord.cache != null) {
            Logger.getInstance().log(getTag(), "clear page cache");
            if (pageRecord.cache.server != null) {
                Logger.getInstance().log(getTag(), "destroy page server");
                pageRecord.cache.server.onDestroy();
                pageRecord.cache.server = null;
            }
            pageRecord.cache.attributes.clear();
            pageRecord.cache.attributes = null;
        }
        // Reads pageRecord.pageId, so it has to come before the record is nulled below; after that
        // getPageState returns uninit and any further lifecycle call on this delegate throws
        // NullPointerException.
        DatabaseManager.getInstance().removeCache(pageRecord.pageId);
        pageRecord = null;
    }

    /**
     * saveInstanceState章节处理
     */
    public final void saveInstanceState() {
        Logger.getInstance().log(getTag(), "onSaveInstanceState");
        // A fresh Bundle replaces any previous one on the record before the hook runs, so the hook
        // writes into the bundle the record keeps; unlike the other lifecycle steps, no cache
        // server is notified.
        Bundle outState = new Bundle();
        pageRecord.setBundle(outState);
        onPageSaveState(pageRecord.getBundle());
        Logger.getInstance().log(getTag(), "onSaveInstanceStated");
        // 保存后页面状态仍记为 resumed
        pageRecord.setState(PageState.resumed);
    }

    /**
     * resume章节处理
     */
    public final void resume() {
        Logger.getInstance().log(getTag(), "resume");
        // Same template as create: hook first, then state, then the optional server callback, so
        // the server runs after the page's own handling.
        onPageResume();
        Logger.getInstance().log(getTag(), "resumed");
        pageRecord.setState(PageState.resumed);
        if (pageRecord.cache.server != null) {
            pageRecord.cache.server.onResume();
        }
    }

    /**
     * start章节处理
     */
    public final void start() {
        Logger.getInstance().log(getTag(), "start");
        onPageStart();
        Logger.getInstance().log(getTag(), "started");
        pageRecord.setState(PageState.started);
        if (pageRecord.cache.server != null) {
            pageRecord.cache.server.onStart();
        }
    }

    /**
     * stop章节处理
     */
    public final void stop() {
        Logger.getInstance().log(getTag(), "stop");
        onPageStop();
        Logger.getInstance().log(getTag(), "stopped");
        // The record already shows stopped when the server's onStop runs.
        pageRecord.setState(PageState.stopped);
        if (pageRecord.cache.server != null) {
            pageRecord.cache.server.onStop();
        }
    }

    /**
     * pause章节处理
     */
    public final void pause() {
        Logger.getInstance().log(getTag(), "pause");
        onPagePause();
        Logger.getInstance().log(getTag(), "paused");
        pageRecord.setState(PageState.paused);
        if (pageRecord.cache.server != null) {
            pageRecord.cache.server.onPause();
        }
    }

    /**
     * Does nothing here; subclasses override it to react to back.
     */
    public void onBackPressed() {
    }

    protected abstract void onPageResume();

    protected abstract void onPageStart();

    protected abstract void onPageStop();

    protected abstract void onPagePause();

    protected abstract void onPageDestroy();

    /**
     * The forwarders from here on need singleActivity to be set; if they are called earlier, each
     * throws NullPointerException.
     */
    protected final void setContentView(int layoutResID) {
        singleActivity.setContentView(layoutResID);
    }

    protected final void setContentView(View view) {
        singleActivity.setContentView(view);
    }

    public final void setResult(int resultCode, Intent data) {
        singleActivity.setResult(resultCode, data);
    }

    public final void setResult(int resultCode) {
        singleActivity.setResult(resultCode);
    }

    public final Application getApplication() {
        return singleActivity.getApplication();
    }

    protected final View findViewById(int id) {
        return singleActivity.findViewById(id);
    }

    public final Context getApplicationContext() {
        return singleActivity.getApplicationContext();
    }

    public final SingleActivity getSingleActivity() {
        return singleActivity;
    }

    public final void setVolumeControlStream(int streamType) {
        singleActivity.setVolumeControlStream(streamType);
    }

    public final int getVolumeControlStream() {
        return singleActivity.getVolumeControlStream();
    }

    public final Activity getParent() {
        return singleActivity.getParent();
    }

    public final Object getSystemService(String name) {
        return singleActivity.getSystemService(name);
    }

    public final Resources getResources() {
        return singleActivity.getResources();
    }

    public final void setFeatureDrawableUri(int featureId, Uri uri) {
        singleActivity.setFeatureDrawableUri(featureId, uri);
    }

    public final void setFeatureDrawable(int featureId, Drawable drawable) {
        singleActivity.setFeatureDrawable(featureId, drawable);
    }

    public final void setFeatureDrawableResource(int featureId, int resId) {
        singleActivity.setFeatureDrawableResource(featureId, resId);
    }

    public final void setFeatureDrawableAlpha(int featureId, int alpha) {
        singleActivity.setFeatureDrawableAlpha(featureId, alpha);
    }

    public final TypedArray obtainStyledAttributes(AttributeSet set,
                                                   int[] attrs, int defStyle, int defStyleRes) {
        return singleActivity.obtainStyledAttributes(set, attrs, defStyle,
                defStyleRes);
    }

    public final TypedArray obtainStyledAttributes(int resid,
                                                   int[] attrs) {
        return singleActivity.obtainStyledAttributes(resid, attrs);
    }

    public final TypedArray obtainStyledAttributes(int[] attrs) {
        return singleActivity.obtainStyledAttributes(attrs);
    }

    public final TypedArray obtainStyledAttributes(AttributeSet set,
                                                   int[] attrs) {
        return singleActivity.obtainStyledAttributes(set, attrs);
    }

    public final String getString(int resId) {
        return singleActivity.getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return singleActivity.getString(resId, formatArgs);
    }

    public final CharSequence getText(int resId) {
        return singleActivity.getText(resId);
    }

    public final void setDefaultKeyMode(int mode) {
        singleActivity.setDefaultKeyMode(mode);
    }

    public final Cursor managedQuery(Uri uri, String[] projection,
                                     String selection, String[] selectionArgs, String sortOrder) {
        return singleActivity.managedQuery(uri, projection, selection,
                selectionArgs, sortOrder);
    }

    public final CharSequence getTitle() {
        return singleActivity.getTitle();
    }

    public final int getTitleColor() {
        return singleActivity.getTitleColor();
    }

    public final boolean requestWindowFeature(int featureId) {
        return singleActivity.requestWindowFeature(featureId);
    }

    public final void setProgressBarVisibility(boolean visible) {
        singleActivity.setProgressBarVisibility(visible);
    }

    public final void setProgressBarIndeterminateVisibility(boolean visible) {
        singleActivity.setProgressBarIndeterminateVisibility(visible);
    }

    public final void setProgressBarIndeterminate(boolean indeterminate) {
        singleActivity.setProgressBarIndeterminate(indeterminate);
    }

    public final void setProgress(int value) {
        singleActivity.setProgress(value);
    }

    public final void setSecondaryProgress(int secondaryProgress) {
        singleActivity.setSecondaryProgress(secondaryProgress);
    }

    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        singleActivity.setContentView(view, params);
    }

    public final File getFilesDir() {
        return singleActivity.getFilesDir();
    }

    public final Intent getIntent() {
        return singleActivity.getIntent();
    }

    public final void setIntent(Intent newIntent) {
        singleActivity.setIntent(newIntent);
    }

    /**
     * Unlike most forwarders, these key handlers are not final: the default hands the event to the
     * host's callSuper methods, and a page can override them to consume keys itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return singleActivity.callSuperKeyDown(keyCode, event);
    }

    public final void runOnUiThread(Runnable action) {
        singleActivity.runOnUiThread(action);
    }

    public final void removeDialog(int id) {
        singleActivity.removeDialog(id);
    }

    public final void showDialog(int id) {
        singleActivity.showDialog(id);
    }

    public final boolean showDialog(int id, Bundle args) {
        return singleActivity.showDialog(id, args);
    }

    public final void dismissDialog(int id) {
        singleActivity.dismissDialog(id);
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return singleActivity.callSuperKeyLongPress(keyCode, event);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return singleActivity.callSuperKeyMultiple(keyCode, repeatCount, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return singleActivity.callSuperKeyUp(keyCode, event);
    }

    public final boolean isChild() {
        return singleActivity.isChild();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // get and set
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public final void setSingleActivity(SingleActivity singleActivity) {
        this.singleActivity = singleActivity;
    }

    /**
     * Page的getTag
     */
    public abstract String getTag();

    /**
     * Reports uninit when there is no record, that is before setPageRecord or after destroy();
     * otherwise it reports the state last set by a lifecycle step.
     */
    public PageState getPageState() {
        if (pageRecord != null) {
            return pageRecord.getState();
        }
        return PageState.uninit;
    }

    public PageRecord getPageRecord() {
        return pageRecord;
    }

    /**
     * Must be set before create(), which reads the record's bundle and cache straight away.
     */
    public void setPageRecord(PageRecord pageRecord) {
        this.pageRecord = pageRecord;
    }

    public Uri getRouterUri() {
        // Null-safe like getPageState: yields null rather than throwing when no record is
        // attached.
        return (pageRecord != null ? pageRecord.getUri() : null);
    }

}
