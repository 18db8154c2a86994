/*
 * Reports whether this app holds write external storage or read phone state. On API 23 and above,
 * an app that targets 23 or higher asks checkSelfPermission. Otherwise PermissionChecker is used,
 * which also requires the permission's app op to be allowed. A null context, or any Throwable
 * thrown during the check, gives false.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.time.util.AppInfoUtils;

public class PermissionUtils {

    public static boolean hasWriteExternalStorage(Context context) {
        boolean bret = false;
        // Any error, even an Error, is swallowed and the answer stays false.
        try {
            bret = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Throwable e) {
        }
        return bret;
    }

    public static boolean hasReadPhoneState(Context context) {
        boolean bret = false;
        try {
            bret = hasPermission(context, Manifest.permission.READ_PHONE_STATE);
        } catch (Throwable e) {
        }
        return bret;
    }

    private static boolean hasPermission(Context context, String permission) {

        if (context == null) {
            return false;
        }

        boolean hasPermission = false;

        // The check depends on the app's target SDK as well as the device's SDK.
        int i = AppInfoUtils.getTargetSdkVersion(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (i >= 23) {
                // apps targeting 23 and above use the runtime permission check
                hasPermission = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                // A legacy-target app on a newer device is checked with PermissionChecker, which
                // also needs the permission's app op to be allowed.
                hasPermission = PermissionChecker.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

            }
        } else {
            // Before API 23, PermissionChecker finds no op for a permission and grants it whenever
            // the plain permission check passes.
            hasPermission = PermissionChecker.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        return hasPermission;
    }

}
