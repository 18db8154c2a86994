/*
 * Calls the API 23 AppOpsManager methods for mapping a permission to its app op and noting an op
 * for another package.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;

/**
 * The class-based getSystemService and these AppOpsManager calls need API 23.
 */
@TargetApi(23)
class AppOpsCompat23 {
    public static String permissionToOp(final String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    public static int noteProxyOp(
            final Context context,
            final String op,
            final String callingPackage) {
        AppOpsManager appops = context.getSystemService(AppOpsManager.class);
        return appops.noteProxyOp(op, callingPackage);
    }
}
