package app.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Checks permissions together with the app ops that guard them.
 */
final class PermissionChecker {

    /**
     * Distinct from PERMISSION_DENIED (-1) and PERMISSION_GRANTED (0).
     */
    private static final int PERMISSION_DENIED_APP_OP = -2;

    /**
     * Checks whether a given caller is granted a permission and its app op.
     *
     * @param context     Context for accessing resources.
     * @param permission  The permission to check.
     * @param pid         The process id from which the call is coming from.
     * @param uid         The uid of the caller on behalf of which the check is being performed.
     * @param packageName The package name for which to do the check. If <code>null</code>
     *                    the first package of the uid is used.
     * @return 0 if granted, -1 if the permission is denied, -2 if the app op is not allowed.
     */
    public static int checkPermission(Context context,
                                      String permission, int pid, int uid, String packageName) {
        // The manifest permission comes first; a denial returns -1 without touching app ops.
        if (context.checkPermission(permission, pid, uid)
                == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = AppOpsHelper.permissionToOp(permission);
        // Without an op for this permission, as always before M, the manifest check alone decides.
        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        // Null means the first package of the uid, and a uid with no packages is denied.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }

        // This notes the op as well as checking it, so every call is recorded.
        int mode = AppOpsHelper.noteProxyOp(context, op, packageName);
        // Any mode but allowed, including ignored and default, counts as an app-op denial.
        if (mode != AppOpsManager.MODE_ALLOWED) {
            return PERMISSION_DENIED_APP_OP;
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether this process is granted a permission.
     *
     * @param context    Context for accessing resources.
     * @param permission The permission to check.
     * @return 0 if granted, -1 if the permission is denied, -2 if the app op is not allowed.
     */
    public static int checkPermission(Context context, String permission) {
        // Checks the calling process under its own pid, uid and package.
        return checkPermission(context, permission, Process.myPid(),
                Process.myUid(), context.getPackageName());
    }
}
