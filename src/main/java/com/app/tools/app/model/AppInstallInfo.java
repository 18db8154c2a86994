/*
 * Mutable record of one app download. The constructor fixes what to fetch (file name, version,
 * package, URL, checksum), and the remaining public fields are flags and status changed directly
 * by the code that runs the download.
 */
package com.app.tools.app.model;

/**
 * One apk download and install that AppManager runs, keyed by package name. filePath is set when
 * the download task places the file under files/rec.
 */
public class AppInstallInfo {
    public String fileName;
    public String versionName;
    public String packageName;
    public String downloadUrl;
    public String md5;
    public int versionCode;
    public String filePath;
    /**
     * Every record starts NOT_INSTALLED, whatever is on the device.
     */
    public AppInstallState state = AppInstallState.NOT_INSTALLED;
    /**
     * These three flags all start true and must be cleared explicitly.
     */
    public boolean autoInstall = true;
    public boolean notifyOnFinish = true;
    public boolean showProgress = true;
    /**
     * False until set.
     */
    public boolean pendingInstall;
    /**
     * The file is named "package-versionName.apk" instead of fileName.
     */
    public boolean useDefaultName;

    public AppInstallInfo(String fileName, String versionName, String packageName, String downloadUrl,
                          String md5, int versionCode) {
        this.fileName = fileName;
        this.versionName = versionName;
        this.packageName = packageName;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.versionCode = versionCode;
    }
}
