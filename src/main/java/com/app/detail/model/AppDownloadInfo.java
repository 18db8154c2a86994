/*
 * Plain holder for one app download's status, package, progress and error text, with toString
 * printing every field for logging.
 */
package com.app.detail.model;

public class AppDownloadInfo {
    public int appStatus;               //下载状态
    public String packageName;
    public float progress;              //下载进度
    public String errorInfo;            //错误提示


    @Override
    public String toString(){
        return "AppDownloadBean{" +
                "appStatus=" + appStatus +
                ", packageName='" + packageName + '\'' +
                ", progress=" + progress +
                ", errorInfo='" + errorInfo + '\'' +
                '}';
    }
}
