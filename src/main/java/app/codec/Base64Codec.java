/*
 * Decodes Base64 text to bytes by handing it straight to the Android decoder.
 */
package app.codec;

import android.util.Base64;

public class Base64Codec {

    /** android.util.Base64.decode; flags as there (2 = NO_WRAP). */
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
