/*
 * Declares the callbacks a settings component uses to hide or show its panel.
 */
package com.app.newsetting.model;

public class SettingCallbacks {
    public interface SettingCallback {
        void hidePanel();

        void showPanel();
    }
}
