/*
 * Thin singleton front for the auto-start switch. setAutoStart writes the stored flag and
 * isAutoStart reads it back. Because nothing is held in the instance, reset loses no setting.
 */
package com.app.newsetting.helper;

import android.text.TextUtils;

import app.core.AppBootstrap;

/**
 * Auto-start switch stored as "1" or "0" under KEY_AUTO_START through
 * AppBootstrap.getStorageManager(), not in the instance.
 */
public class SettingAutoStartConfig {
    private static final String KEY_AUTO_START = "key_auto_start";

    private static SettingAutoStartConfig instance = null;

    public static SettingAutoStartConfig getInstance() {
        // Double-checked creation, so only one instance is made even under concurrent first calls.
        if(instance == null) {
            synchronized (SettingAutoStartConfig.class) {
                if(instance == null) {
                    instance = new SettingAutoStartConfig();
                }
            }
        }
        
        return instance;
    }
    
    public static void reset() {
        instance = null;
    }
    
     
    /** 
     * 设置自启动开关。
     * @param isOpen 
     *    boolean
     */
    public void setAutoStart(boolean isOpen) {
        saveValue(KEY_AUTO_START, isOpen ? "1" : "0");
    }
    

    /**
     * 是否开启自启动。
     */
    public boolean isAutoStart() {
        // A key that was never written reads as "", so auto-start counts as off until it has been
        // set on.
        return loadValue(KEY_AUTO_START).equals("1");
    }
    
    private void saveValue(String key, String value) {
        AppBootstrap.getStorageManager().putValue(key, value);
    }
    
    private static String loadValue(String key) {
        // Asks storage for an empty-string default and casts the result to String.
        String value = (String)AppBootstrap.getStorageManager().getValue(key, "");
        if(!TextUtils.isEmpty(value)) {
            return value;
        }
        
        return "";
    }
    
}
