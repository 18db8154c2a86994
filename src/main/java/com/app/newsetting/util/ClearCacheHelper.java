/*
 * Empties the app's internal and external cache directories by walking each tree depth-first and
 * deleting only files. Directories, emptied subfolders included, are left in place.
 */
package com.app.newsetting.util;

import android.app.Activity;

import java.io.File;

/**
 * Clears the app's cache: deletes every file under its cache folders (images, GIFs, web cache).
 * The folders themselves stay, because the caches keep their paths.
 */
public class ClearCacheHelper {

    public static void clearCache(Activity activity) {
        deleteFiles(activity.getCacheDir());
        deleteFiles(activity.getExternalCacheDir());
    }

    private static void deleteFiles(File dir) {
        // A null directory, such as external storage being unavailable, or an unreadable one
        // yields null and ends this branch quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursion clears nested folders first, and the folders themselves stay.
                deleteFiles(file);
            } else {
                // The result of delete() is not checked, so a file that stays is not reported.
                file.delete();
            }
        }
    }
}
