/*
 * Computes MD5 over a file, streamed in 8 KB chunks so the file is never held whole in memory, or
 * over a string's UTF-8 bytes. The 16-byte digest comes back as 32 lowercase hex characters.
 */
package app.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex, for the download checks and the cached-home comparison.
 */
public class Md5Util {

    public static String md5File(File file) throws IOException {
        MessageDigest digest = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    public static String md5Text(String text) {
        return toHex(newDigest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest newDigest() {
        try {
            // Every Java platform must provide MD5, so the checked exception is rethrown unchecked
            // rather than passed to callers.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf drops the sign extension of a negative byte: 0xAB (-85) shifts to
            // -6, masks to 10 and prints "a", then 0xB prints "b".
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
