/*
 * Downloads the package file for one install record and checks it against the record's MD5. When
 * run as a Step, isSuccess loads the record from AppManager's shared map by key, settles the file
 * name and target path, and reuses an existing file whose hash matches. Otherwise it makes up to
 * MAX_RETRY requests, applying each result to a fresh HttpResponse that getOutput exposes.
 * Progress goes out through ProgressForwarder, and the end or error goes out through the
 * AppStatusListener. The record's state moves from DOWNLOADING to DOWNLOADED.
 */
package com.app.tools.app.download;

import android.text.TextUtils;

import app.io.Md5Util;
import app.net.http.HttpApi;
import app.net.http.HttpClientConfig;
import app.net.http.HttpClientFactory;
import app.net.http.HttpResult;
import app.net.http.RequestConfig;

import com.app.tools.app.AppManager;
import com.app.tools.app.listener.AppStatusListener;
import com.app.tools.app.model.AppInstallInfo;
import com.app.tools.app.model.AppInstallState;
import com.lib.trans.event.http.HttpResponse;
import com.lib.trans.event.http.Step;

import java.io.File;
import java.io.IOException;

public class ApkDownloadTask extends Step {
    /**
     * The install record for itemKey, fetched again from AppManager's map on each run and changed
     * in place, so state, fileName and filePath updates are visible to other holders of the same
     * record.
     */
    AppInstallInfo item;
    private String itemKey;
    /**
     * A new HttpResponse is made before every request attempt and filled from that attempt's
     * result, so getOutput returns the last attempt, or null when no request ran.
     */
    private HttpResponse taskHandle;
    /**
     * This counts total attempts, not extra retries: a value of 2 means at most two downloads.
     */
    static final int MAX_RETRY = 2;
    AppStatusListener callback;
    /**
     * Built once for this task and passed to every request, so progress is tagged with whatever
     * item the task holds at that moment.
     */
    private HttpApi.ProgressListener progressListener = new ProgressForwarder(this);

    public ApkDownloadTask(String str, AppStatusListener appStatusListener) {
        this.itemKey = str;
        this.callback = appStatusListener;
    }

    private void download() {
        this.item = AppManager.getInstance().installInfoMap.get(itemKey);
        this.item.state = AppInstallState.DOWNLOADING;
        if (this.item.useDefaultName) {
            // For example, packageName "com.a" with versionName "1.2" gives "com.a-1.2.apk".
            this.item.fileName = this.item.packageName + "-" + this.item.versionName + ".apk";
        } else if (TextUtils.isEmpty(this.item.fileName)) {
            notifyFailure("\u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        }
        // If a file with the expected MD5 already exists, skip the request
        if (isFileValid()) {
            onDownloadComplete();
            return;
        }
        String errorMessage = "";
        boolean isSuccessful = false;
        for (int i = 0; i < MAX_RETRY; i++) {
            this.item.state = AppInstallState.DOWNLOADING;
            RequestConfig usage = new RequestConfig();
            usage.setUrl(this.item.downloadUrl);
            usage.setJsonBody(false);
            taskHandle = new HttpResponse();
            HttpClientConfig httpClientConfig = new HttpClientConfig();
            // Set the target file path
            httpClientConfig.getExtraOptions().setFilePath(this.item.filePath);
            HttpResult result = HttpClientFactory.create(httpClientConfig).downloadWithProgress(usage, progressListener);
            taskHandle.applyResult(result);
            if (result.getStatus() == 200) {
                if (isFileValid()) {
                    isSuccessful = true;
                } else {
                    errorMessage = "md5 error....";
                }
                if (isSuccessful) {
                    break;
                }
            } else {
                errorMessage = result.getMessage();
            }
        }
        if (!isSuccessful) {
            notifyFailure(errorMessage);
        } else {
            onDownloadComplete();
        }
    }

    private HttpResult request() {
        item.state = AppInstallState.DOWNLOADING;
        RequestConfig usage = new RequestConfig();
        usage.setUrl(this.item.downloadUrl);
        usage.setJsonBody(false);

        this.taskHandle = new HttpResponse();
        HttpClientConfig httpClientConfig = new HttpClientConfig();
        // Set the target file path
        httpClientConfig.getExtraOptions().setFilePath(this.item.filePath);
        HttpResult result = HttpClientFactory.create(httpClientConfig).downloadWithProgress(usage, progressListener);
        taskHandle.applyResult(result);
        return result;
    }

    /**
     * Marks the record DOWNLOADED, widens the file's permissions, then reports onDownloadEnd with
     * the package name.
     */
    private void onDownloadComplete() {
        if (this.item != null) {
            this.item.state = AppInstallState.DOWNLOADED;
        }

        chmodFile(this.item.filePath);
        AppStatusListener appStatusListener = this.callback;
        if (appStatusListener != null) {
            appStatusListener.onDownloadEnd(this.item.packageName);
        }
    }


    /**
     * Builds the path filesDir/rec/fileName, creating the rec directory when it is absent, and
     * stores that path in item.filePath. Requests write to filePath, so this must run before them.
     * It returns true only when the file exists and its MD5 equals item.md5, ignoring case. A hash
     * mismatch deletes the file; an IO error while hashing returns false and leaves the file.
     */
    private boolean isFileValid() {
        File str = new File(AppManager.getInstance().context.getFilesDir() + File.separator + "rec" + File.separator + item.fileName);
        if (!str.getParentFile().exists()) {
            str.getParentFile().mkdirs();
            chmodFile(str.getParentFile().getAbsolutePath());
        }
        this.item.filePath = str.getAbsolutePath();
        if (!str.exists()) {
            return false;
        }

        String str2;
        try {
            str2 = Md5Util.md5File(str);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (str2.equalsIgnoreCase(this.item.md5)) {
            return true;
        }
        str.delete();
        return false;
    }

    @Override
    public <TResult> TResult getOutput() {
        return (TResult) this.taskHandle;
    }

    @Override
    public boolean isSuccess() {
        this.item = AppManager.getInstance().installInfoMap.get(itemKey);
        if (this.item == null) {
            return false;
        }
        this.item.state = AppInstallState.DOWNLOADING;
        if (this.item.useDefaultName) {
            this.item.fileName = this.item.packageName + "-" + this.item.versionName + ".apk";
        } else if (TextUtils.isEmpty(this.item.fileName)) {
            notifyFailure("\u6587\u4ef6\u540d\u4e0d\u80fd\u4e3a\u7a7a");
        }
        // If a file with the expected MD5 already exists, skip the request
        if (!isFileValid()) {
            String str2 = "";
            boolean requestIsSuccessful = false;
            // With MAX_RETRY at 2: a 200 with a matching hash ends the loop. A 200 with a bad hash
            // records "md5 error...." and tries again, after isFileValid has already deleted the
            // file. Any other status keeps the result's message. Only the last attempt's message
            // reaches notifyFailure.
            for (int i = 0; i < MAX_RETRY; i++) {
                this.item.state = AppInstallState.DOWNLOADING;
                RequestConfig usage = new RequestConfig();
                usage.setUrl(this.item.downloadUrl);
                usage.setJsonBody(false);
                this.taskHandle = new HttpResponse();
                HttpClientConfig httpClientConfig = new HttpClientConfig();
                // Set the target file path
                httpClientConfig.getExtraOptions().setFilePath(this.item.filePath);
                HttpResult result = HttpClientFactory.create(httpClientConfig).downloadWithProgress(usage, progressListener);
                taskHandle.applyResult(result);
                if (result.getStatus() == 200) {
                    if (isFileValid()) {
                        requestIsSuccessful = true;
                    } else {
                        str2 = "md5 error....";
                    }
                    if (requestIsSuccessful) {
                        break;
                    }
                } else {
                    str2 = result.getMessage();
                }
            }
            if (!requestIsSuccessful) {
                notifyFailure(str2);
                return true;
            }
        }
        onDownloadComplete();
        return true;
    }

    /**
     * Gives read and execute to everyone on the given path; a SecurityException is printed and
     * ignored.
     */
    private static void chmodFile(String str) {
        try {
            File file = new File(str);
            file.setReadable(true, false);
            file.setExecutable(true, false);
            // Clearing write for all users and then granting it back to the owner alone leaves the
            // owner with read-write access and others with read-only.
            file.setWritable(false, false);
            file.setWritable(true, true);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the file at the rec path for the current fileName before reporting onError, so a
     * partial or mismatched download is not reused by the next run's hash check.
     */
    private void notifyFailure(String errorMessage) {
        // If it fails, delete it directly
        File file = new File(AppManager.getInstance().context.getFilesDir() + File.separator + "rec" + File.separator + item.fileName);
        file.delete();
        if (this.callback != null) {
            this.callback.onError(this.item.packageName, errorMessage);
        }
    }

    @Override
    public <T> void setInput(T t) {
    }

}
