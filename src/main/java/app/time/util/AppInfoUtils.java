/*
 * Reads the app's target SDK level from its ApplicationInfo.
 */
package app.time.util;

import android.content.Context;

public class AppInfoUtils {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }
}
