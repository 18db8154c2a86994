package app.permission;

import android.content.Context;
import android.os.Build;

/**
 * Helper class to check for app ops permissions.
 */
final class AppOpsHelper {

    /**
     * Chosen once when the class loads, based on the running SDK level.
     */
    private static DefaultImpl impl;

    static {
        // AppOpsCompat23 is reached only through Api23Impl, so its API 23 calls run only on M and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new Api23Impl();
        } else {
            impl = new DefaultImpl();
        }
    }

    public static String permissionToOp(String manifestPermission) {
        return impl.permissionToOp(manifestPermission);
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        return impl.noteProxyOp(context, op, proxiedPackageName);
    }

    /**
     * The default (no-op) implementation.
     */
    private static class DefaultImpl {

        public String permissionToOp(String permission) {
            // There is no AppOps for pre-M, so return null for op.
            return null;
        }

        public int noteProxyOp(Context context, String op, String proxiedPackageName) {
            // 1 equals AppOpsManager.MODE_IGNORED. PermissionChecker never gets here before M,
            // since the null op returns earlier.
            return 1;
        }
    }

    /**
     * The v23 and later implementation.
     */
    private static class Api23Impl extends DefaultImpl {

        @Override
        public String permissionToOp(String permission) {
            return AppOpsCompat23.permissionToOp(permission);
        }

        @Override
        public int noteProxyOp(Context context, String op, String proxiedPackageName) {
            return AppOpsCompat23.noteProxyOp(context, op, proxiedPackageName);
        }
    }
}
