package com.lanrensms.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks.
 */
public final class PermissionHelper {

    /**
     * True when every permission is granted; null or none counts as granted.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionHelper() {
    }
}
