/*
 * Reads the bundled default home table JSON through ResourceManager's asset stream and returns it
 * as one string, or null when opening or reading fails.
 */
package app.launcher.homedata;

import android.content.Context;

import app.drawable.ResourceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DefaultJsonReader {

    public static String readDefaultJson(Context paramContext) {
        return readAsset(paramContext, "assets/tablesdefault.json");
    }

    private static String readAsset(Context paramContext, String fileName) {
        String str;
        try {
            int i= 34;
            InputStream inputStream = ResourceManager.getInstance().openAsset(i, fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    // readLine drops line endings, so the lines are joined with no separator
                    // between them.
                    stringBuilder.append(line);
                    continue;
                }
                // Both streams are closed here, once the end of input has been reached.
                bufferedReader.close();
                inputStream.close();
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            // Any failure, such as an asset that cannot be opened, gives null to the caller.
            e.printStackTrace();
            str = null;
        }
        return str;
    }

}
