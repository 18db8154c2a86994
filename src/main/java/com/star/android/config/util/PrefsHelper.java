/*
 * Stores strings and images in shared preferences. putString and getString use the default
 * preferences file, while saveDrawable and loadDrawable use the separate "set" file, so a key
 * written by one pair is not seen by the other. Images are kept as Base64 text of a JPEG and
 * decoded back into a Drawable on load.
 */
package com.star.android.config.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PrefsHelper {
    private static final String PREFS_NAME = "set";

    /**
     * Commits synchronously, and any failure is silently swallowed, so callers cannot tell whether
     * the value was written.
     */
    public static void putString(Context context, String keyString,
                                 String valueString) {
        try {
            SharedPreferences.Editor editor = PreferenceManager
                    .getDefaultSharedPreferences(context).edit();
            editor.putString(keyString, valueString);
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns "" both when the key is absent and when reading fails.
     */
    public static String getString(Context context, String keyString) {
        String robotIdString = "";
        try {
            SharedPreferences shpf = PreferenceManager
                    .getDefaultSharedPreferences(context);
            robotIdString = shpf.getString(keyString, "");

        } catch (Exception e) {
            robotIdString = "";
        }
        return robotIdString;
    }




    /**
     * Throws for null preferences or a null or empty key; both callers catch this and report
     * failure.
     */
    private static void checkArguments(SharedPreferences p, String k) {
        if (p == null)
            throw new IllegalArgumentException();
        if (TextUtils.isEmpty(k))
            throw new IllegalArgumentException();
        return;
    }

    /**
     * Only a BitmapDrawable can be saved. Any other type fails the cast before the editor exists,
     * so the result is false, as it is for a null context or an empty key. JPEG quality 50 loses
     * detail in the stored image.
     */
    public static boolean saveDrawable(Context ctx, String key, Drawable d) {
        boolean result = false;
        SharedPreferences.Editor editor = null;
        if (ctx != null) {
            try {
                SharedPreferences p = ctx
                        .getSharedPreferences(PREFS_NAME, 0x00000000);
                checkArguments(p, key);

                final Bitmap initSaveBitmap = ((BitmapDrawable) d)
                        .getBitmap();
                final ByteArrayOutputStream drawableCover = new ByteArrayOutputStream();
                initSaveBitmap.compress(Bitmap.CompressFormat.JPEG, 50, drawableCover);
                final String encodeCoverData = new String(Base64.encode(drawableCover.toByteArray(), 0));
                editor = p.edit();
                editor.putString(key, encodeCoverData);
                drawableCover.close();
                drawableCover.reset();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        result = editor != null && editor.commit();
        return result;
    }


    // load drawable
    public static Drawable loadDrawable(Context ctx, String key) {
        Drawable d = null;
        String bitmapCache = "";
        if (ctx != null) {
            try {
                SharedPreferences p = ctx
                        .getSharedPreferences(PREFS_NAME, 0x00000000);
                checkArguments(p, key);
                // An absent key gives "", which leads to a null return below. Bytes that do not
                // decode as an image make createFromStream yield null, so the method also returns
                // null.
                bitmapCache = p.getString(key, "");
                final byte[] decodeCover = Base64.decode(bitmapCache.getBytes(), 0);
                if (TextUtils.isEmpty(bitmapCache)) {
                    return null;
                }

                d = Drawable.createFromStream(new ByteArrayInputStream(decodeCover), "");
                if (d != null) {
                    return d;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
