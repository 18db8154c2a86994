/*
 * Each reader opens its stream, hands it to readAll, and maps any IOException to "", so a missing
 * file, an unreadable file and an empty file all give the same result.
 */
package app.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole text file (UTF-8) from the assets, the app's private directories or a path. A
 * file that is missing or cannot be read gives "".
 */
public class TextFiles {

    public static String readAssetText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in);
        } catch (IOException e) {
            return "";
        }
    }

    /** Reads name in the private directory context.getDir(dir). */
    public static String readPrivateFile(Context context, String dir, String name) {
        // getDir creates the directory when it is absent, and the file inside it is then read by
        // path like any other.
        return readTextFile(new File(context.getDir(dir, Context.MODE_PRIVATE), name).getPath());
    }

    public static String readTextFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            return "";
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // All bytes are collected before decoding, so a multi-byte character split across two
        // reads still decodes correctly, and invalid UTF-8 becomes replacement characters.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
