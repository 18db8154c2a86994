/*
 * Global mutable flag; because it is static, one setting applies to every displayer in the
 * process.
 */
package com.nostra13.universalimageloader.utils;

/**
 * The project's own switch beside the image library: when set, CornerAdapterBitmapDisplayer shows
 * bitmaps unrounded. ImageLoaderHelper sets it from the rounded setting.
 */
public class UilNoRound {

    public static boolean isNoRound;
}
