/*
 * Holds the log tag and the codes that page loading failures are logged with.
 */
package com.app.channel.vod;

public class VodErrorCodes {
    public static String TAG = "VodErrorCode";
    public static String errorTreeSite = "007-001-0001";
    public static String errorSiteTreeNull = "007-001-0002";
    public static String errorTreeSiteMissing = "007-001-0003";
}
