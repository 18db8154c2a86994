/*
 * Starts downloads and byte writes, collapsing concurrent requests for the same URL into one
 * transfer. Each public call registers its listener under the URL. Only the first caller for a URL
 * with no pending entry builds a DownloadRequest and hands a chain of steps to the app's event
 * helper. DownloadEventListener later removes the URL's entry and notifies every listener in it.
 */
package app.download;

import android.text.TextUtils;

import app.core.AppBootstrap;
import com.lib.trans.event.EventParams;
import com.lib.trans.event.http.Step;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public class FileDownloader
{
    public static final String TAG = "fileDownLoad";

    /**
     * registerListener adds entries and DownloadEventListener removes them when a chain reports
     * back, so an entry marks a transfer in progress.
     */
    static Hashtable<String, Set<DownloadListener>> pendingListeners = new Hashtable<String, Set<DownloadListener>>();

    private static EventParams.EventFeedback eventCallback = new DownloadEventListener();

    public static void downloadFile(String url, String filePath,
            DownloadListener listener)
    {
        startDownload(false, 0, url, filePath, null, listener);
    }

    public static void downloadFileWithMd5(String url, String filePath,
            String md5, DownloadListener listener)
    {
        startDownload(false, 0, url, filePath, md5, listener);
    }

    public static void downloadFileWithType(int type, String url,
            String filePath, DownloadListener listener)
    {
        startDownload(true, type, url, filePath, null, listener);
    }

    public static void downloadFileWithTypeAndMd5(int type, String url,
            String filePath, String md5, DownloadListener listener)
    {
        startDownload(true, type, url, filePath, md5, listener);
    }

    public synchronized static void startDownload(boolean unzip, int type,
            String url, String filePath, String md5, DownloadListener listener)
    {
        // 在下载前进行了全部监听器注册
        if (registerListener(url, listener)) {
            DownloadRequest downloadRequest = new DownloadRequest(md5, url,
                    filePath, type);
            // Caching is on only when an MD5 is given, so an existing file is reused only after it
            // matches; downloadFile passes null and so downloads every time.
            if (!TextUtils.isEmpty(md5)) {
                downloadRequest.setCacheable(true);
            }
            downloadRequest.setUnzip(unzip);

            dispatchRequest(downloadRequest);
        }
    }
    public synchronized static void enqueueRequest(DownloadRequest request, DownloadListener listener) {
        if (registerListener(request.getUrl(), listener)) {
            dispatchRequest(request);
        }
    }

    public synchronized static void downloadWithCallback(String url,
            String checksum, String filePath, String md5, boolean isCache,
            DownloadListener listener, DownloadCallback callback)
    {
        if (registerListener(url, listener)) {
            DownloadRequest downloadRequest = new DownloadRequest(md5, url,
                    filePath);
            // With a file path and no unzip flag, this gets a download step followed by
            // LoadFileTask, leaving the bytes on the request.
            downloadRequest.setLoadToMemory(true);
            downloadRequest.setChecksum(checksum);
            downloadRequest.setCacheable(isCache);
            downloadRequest.setCallback(callback);
            dispatchRequest(downloadRequest);
        }
    }

    public synchronized static void downloadWithSize(String url, long size,
            DownloadListener listener)
    {
        if (registerListener(url, listener)) {
            // This constructor leaves filePath null, so dispatch chooses HttpDownloadTask, which
            // succeeds only when the fetched length equals size.
            DownloadRequest request = new DownloadRequest(url, size);
            request.setLoadToMemory(true);
            dispatchRequest(request);
        }
    }

    public synchronized static void writeBytes(byte[] bytes, String filePath,
            String md5, DownloadListener listener)
    {
        if (registerListener(filePath, listener)) {
            DownloadRequest fileLoadObject = new DownloadRequest(bytes,
                    filePath, md5);

            // Skips dispatchRequest: the only step writes the given bytes to disk.
            ArrayList<Step> steps = new ArrayList<Step>();
            steps.add(new FileWriteTask());

            EventParams params = new EventParams(steps, fileLoadObject,
                    eventCallback, EventParams.EventPriority.NORMAL);

            AppBootstrap.getEventHelper().executeLinkedEvent(params);
        }
    }

    private synchronized static void dispatchRequest(
            DownloadRequest downloadRequest)
    {
        ArrayList<Step> steps = new ArrayList<Step>();
        // A file path gets the download step, followed by unzipping if unzip is set, or else by
        // loading into memory if loadToMemory is set. Without a file path, only loadToMemory adds
        // a step, the in-memory HTTP fetch; otherwise the list stays empty.
        if (downloadRequest.getFilePath() != null) {
            steps.add(new ResourceDownloadTask());
            if(downloadRequest.getUnzip()) {
                steps.add(new UnzipTask());
            } else if (downloadRequest.getLoadToMemory())
            {
                steps.add(new LoadFileTask());
            }
        } else if (downloadRequest.getLoadToMemory())
        {
            steps.add(new HttpDownloadTask());
        }

        EventParams params = new EventParams(steps, downloadRequest,
                eventCallback, EventParams.EventPriority.NORMAL);
        AppBootstrap.getEventHelper().executeLinkedEvent(params);
    }

    private synchronized static boolean registerListener(String url,
            DownloadListener listener)
    {
        // The sets are HashSets, so a listener registered twice for one URL is kept once, and a
        // null listener is kept and then skipped when notifying.
        Set<DownloadListener> existing = pendingListeners.get(url);
        if (existing != null) {
            existing.add(listener);// url已经存在时，只注册listener
            return false;
        } else {
            Set<DownloadListener> listeners = new HashSet<DownloadListener>();
            pendingListeners.put(url, listeners);
            listeners.add(listener);
            return true;
        }
    }
}
