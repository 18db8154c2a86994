/*
 * Process-wide key/value store for play-order strings, backed by a private SharedPreferences file
 * that a lazily built singleton opens once. Writes use apply, so they land in memory at once and
 * reach disk in the background. clear drops every key in that file.
 */
package com.app.detail.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.star.android.AppApplication;

public class PlayOrderStore {

    private volatile static PlayOrderStore instance;

    private static final String PREFS_NAME = "app_play_order";

    private SharedPreferences prefs;

    private PlayOrderStore(){
        prefs = AppApplication.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PlayOrderStore getInstance(){
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock keeps two threads from both
        // creating one.
        if (instance == null) {
            synchronized (PlayOrderStore.class) {
                if (instance == null) {
                    instance = new PlayOrderStore();
                }
            }
        }

        return instance;
    }

    public void put(String key, String value){
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Only the first default is used; with none given, a missing key returns the empty string.
     */
    public String getString(String key, String... defValue){
        if(defValue.length > 0){
            return prefs.getString(key, defValue[0]);
        }else {
            return prefs.getString(key, "");
        }
    }

    public void clear(){
        prefs.edit().clear().apply();
    }
}
