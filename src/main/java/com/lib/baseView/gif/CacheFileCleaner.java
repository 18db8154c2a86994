/*
 * Download callback that trims a folder: if the files directly under filePath total over 5 MB, the
 * one with the oldest modification time is deleted unless it is the file at cachePath; at most one
 * file goes per call.
 */
package com.lib.baseView.gif;

import app.download.DownloadCallback;

import java.io.File;

//删除旧文件
final class CacheFileCleaner implements DownloadCallback {


    @Override
    public void onFinished(boolean isSuccess, String filePath, String cachePath) {
        try {
            File[] files = new File(filePath).listFiles();
            long total = 0;
            File old = null;
            for (File f : files) {
                total += f.length();
                if (old == null || old.lastModified() > f.lastModified()) {
                    old = f;
                }
            }
            // Example: files of 3 MB and 2.5 MB total 5.5 MB, which is over 5,242,880 bytes, so
            // the older one is deleted.
            if (total > 5 * 1024 * 1024 && old != null && !old.getAbsolutePath().equals(cachePath)) {
                old.delete();
            }
        } catch (Exception e) {
        }
    }

}
