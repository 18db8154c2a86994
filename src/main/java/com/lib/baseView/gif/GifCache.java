/*
 * Keeps downloaded animations in a "gifDir" folder under the app cache directory. The folder path
 * is resolved once and kept in static state shared by every caller. getGifPath makes sure the
 * folder exists and maps each url to a file in it. loadGif hands the url, the folder and that
 * target file to FileDownloader, passing CacheFileCleaner as the DownloadCallback that trims the
 * folder.
 */
package com.lib.baseView.gif;

import android.content.Context;

import app.download.DownloadCallback;
import app.download.DownloadListener;
import app.download.FileDownloader;

import java.io.File;

/**
 * 动画图片缓存
 */
public class GifCache {

    /**
     * 存储路径名称
     */
    private static final String GIF_DIR_NAME = "gifDir";

    /**
     * 动画缓存路径
     */
    private static String cacheDir;

    /**
     * gif清理处理器, 文件夹总大小超过5MB时删除最旧的文件
     */
    private static DownloadCallback cleaner = new CacheFileCleaner();

    /**
     * 确保创建缓存路径
     */
    private static synchronized void ensureCacheDir(Context context) {

        // Only the first call creates the folder; later calls reuse the stored path.
        if (cacheDir == null) {
            File dir = new File(context.getCacheDir(), GIF_DIR_NAME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            cacheDir = dir.getAbsolutePath();
        }
    }


    /**
     * 生成保存路径
     */
    public static String getGifPath(Context context, String url) {
        ensureCacheDir(context);
        // Names the file by url.hashCode(), e.g. "-1234.gif"; urls with equal hashes share one
        // file.
        return new File(cacheDir, url.hashCode() + ".gif").getAbsolutePath();
    }

    public static void loadGif(Context context, String url, String key, DownloadListener listener) {
        FileDownloader.downloadWithCallback(url, cacheDir, GifCache.getGifPath(context, url), null, true, listener, cleaner);
    }
}
