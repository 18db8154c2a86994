/*
 * Reads app_config.json through TextFiles, either from the APK assets or from the app's private
 * "config" directory, and returns the text as a String.
 */
package com.star.android.config.util;

import android.content.Context;

import app.io.TextFiles;

public class ConfigFiles {
    public static final String CONFIG_FILE_NAME = "app_config.json";

    public static String readDefaultConfig(Context context) {
        //load from assets
        String configJson = TextFiles.readAssetText(context,CONFIG_FILE_NAME);
        return configJson;
    }

    public static String readSubdirConfig(Context context) {
        return TextFiles.readPrivateFile(context,"config", CONFIG_FILE_NAME);
    }

}
